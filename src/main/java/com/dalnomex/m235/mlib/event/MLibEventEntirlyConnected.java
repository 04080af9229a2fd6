/*
 * Text plus int event under MLIB_ENTIRLY_CONNECTED; the factory passes arg1 as the value.
 */
package com.dalnomex.m235.mlib.event;

public class MLibEventEntirlyConnected extends MLibAsciiStringIntegerEvent {
    public MLibEventEntirlyConnected() {
        super(MLIB_ENTIRLY_CONNECTED);
    }

    public MLibEventEntirlyConnected(byte[] data, int arg1) {
        super(MLIB_ENTIRLY_CONNECTED, data, arg1);
    }
}
