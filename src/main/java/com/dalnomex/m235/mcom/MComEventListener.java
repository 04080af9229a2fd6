/*
 * Callback that MCom invokes synchronously, from within poll(), for each event.
 */
package com.dalnomex.m235.mcom;

public interface MComEventListener {

	public void handleEvent(MComEvent e);

}
