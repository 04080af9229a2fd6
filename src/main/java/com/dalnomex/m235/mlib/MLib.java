package com.dalnomex.m235.mlib;

import com.dalnomex.m235.mlib.action.MLibAction;
import com.dalnomex.m235.mlib.action.MLibActionGetRoomByName;
import com.dalnomex.m235.mlib.action.MLibActionSelectRoomByName;
import com.dalnomex.m235.mlib.action.MLibSimpleAction;
import com.dalnomex.m235.mlib.event.MLibEvent;
import com.dalnomex.m235.mlib.event.MLibEventListener;
import com.dalnomex.m235.mlib.event.MLibSimpleEvent;

/**
 * Each instance owns one native object, referenced by mlibHandle. A handle of 0 means it has
 * already been freed.
 */
public class MLib {
	// Prevent parallel access to MLib.so.
	// e.g. it can't be accessed during the quit-process by
	// another thread (notification...).
	private Object lock = new Object();
	// reference MLib instance in native code
	private long mlibHandle = newInstance();
	
	// M-listeners:
	private MLibEventListener _mLibEventListener;
	
	public MLib() {
	}
	
	public MLib(MLibEventListener mLibEventListener) {
		this();
		setMLibEventListener(mLibEventListener);
	}

	/**
	 * Frees the native object if close() was never called. close() zeroes the handle, so the
	 * object is not freed twice.
	 */
	@Override
	public void finalize() {
		if (0 != mlibHandle) {
			deleteInstance();
		}
	}
	
	/**
	 * A second call does nothing, because the handle is already 0.
	 */
	public void close() {
		synchronized (lock) {
			if (0 != mlibHandle) {
				deleteInstance();
			}
			// deleteInstance only deletes the Native MLib object.
			// The Java MLib object remains.
			mlibHandle = 0;
		}
	}
	
	private native void deleteInstance();

	public native void packet(byte[] data, long nbytes);

	/**
	 * Sends the whole array, e.g. a 12-byte array passes nbytes = 12. Holds the same lock as
	 * close().
	 */
	public void packet(byte[] data) {
		synchronized (lock) {
			packet(data, data.length);
		}
	}
	
	/**
	 * Create the native MLib instance and return its handle.
	 */
	private native long newInstance();

	private native Object exec(int opcode, int param1, int param2);

	public native int getRoomNumberFromSlot(int slotSelected);
	
	public native void setMGraphic(MGraphic mGraphic);

	/**
	 * Name List is not null terminated.
	 * @param opcode opcode
	 * @param ownName characters of the name
	 */
	private native Object exec(int opcode, char[] ownName);

	public native boolean getPower();

	/**
	 * Holds the same lock as close(). An action that matches none of the branches returns null.
	 */
	public Object execute(MLibAction action) {		
		// And make sure that we do not get in interference with a call to MLib.close()
		// from another thread
		synchronized (lock) {
			Object retval = null;
			
			if (action instanceof MLibActionSelectRoomByName) {
				MLibActionSelectRoomByName actionSelectRoomByName = (MLibActionSelectRoomByName)action;
				retval = exec(actionSelectRoomByName.getOpcode(), actionSelectRoomByName.getChars());
			}
			else if (action instanceof MLibActionGetRoomByName){
				MLibActionGetRoomByName actionGetRoomByName = (MLibActionGetRoomByName)action;
				retval = exec(actionGetRoomByName.getOpcode(), actionGetRoomByName.getChars());
			}
			// The string actions are simple actions too, so SimpleAction
			// has to be checked after the SelectRoomByName and GetRoomByName cases
			else if (action instanceof MLibSimpleAction) {
				MLibSimpleAction simpleAction = (MLibSimpleAction) action;
				retval = exec(simpleAction.getOpcode(), simpleAction.getParam1(), simpleAction.getParam2());
			}
	
			return retval;
		}
	}
	
	/**
	* Use this function to propagate an event to the "event listener"
	*/
	private void fireEvent(MLibEvent mLibEvent) {
		// The listener is read once into a local, so a concurrent setMLibEventListener(null)
		// cannot clear it between the check and the call.
		MLibEventListener listener = _mLibEventListener;
		if (listener != null) {
			listener.handleEvent(mLibEvent);
		}
	}

	public void setMLibEventListener(MLibEventListener mLibEventListener) {
		_mLibEventListener = mLibEventListener;
	}

	public MLibEventListener getMLibEventListener() {
		return _mLibEventListener;
	}

	/**
	 * Events that MLibSimpleEvent.newEvent returns as null are dropped without notifying the
	 * listener.
	 */
	private void handleEvent(int type, byte[] data, int len) {
		MLibSimpleEvent mLibEvent = MLibSimpleEvent.newEvent(type, data, len);
		if (mLibEvent == null) return;

		fireEvent(mLibEvent);
	}
}
