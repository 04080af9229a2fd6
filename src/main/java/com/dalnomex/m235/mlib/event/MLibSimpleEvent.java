/*
 * Base of every event. It holds the opcode given at construction, prints it by name through
 * MLibEventCode.CODE_NAMES, and provides the static factory that maps a code, a byte payload and
 * an int argument to the matching subclass.
 */
package com.dalnomex.m235.mlib.event;

public class MLibSimpleEvent implements MLibEvent {
  /**
   * Set only in the constructor, with no setter; it picks the printed name.
   */
  private int opcode;

  /**
   * Being private, this constructor makes every subclass go through the opcode constructor.
   */
  private MLibSimpleEvent() {
  }

  public MLibSimpleEvent(int cmd) {
    this();
    opcode = cmd;
  }

  public int getOpcode() {
    return opcode;
  }

  public String toString() {
    String name;
    try {
      // Codes outside 0..21, negatives included, throw here; for example opcode 30 prints as
      // Unknown (30), while opcode 5 prints as [MLIB_VOLUME_LEVEL] after the class name.
      name = MLibEventCode.CODE_NAMES[getOpcode()];
    } catch (ArrayIndexOutOfBoundsException aix) {
      name = "Unknown (" + Integer.toString(getOpcode()) + ")";
    }
    return (new StringBuffer()).append(getClass().getName()).append("[").append(name).append("]").toString();
  }

  /**
   * factory method to generate events
   */
  public static MLibSimpleEvent newEvent(int code, byte[]  data, int arg1) {
    // Codes without a case, including MLIB_SWITCH_UI (21), return null, so callers must check the
    // result. data goes to the text and byte events, and arg1 goes to the flag, integer and
    // paired-value events.
    switch (code) {
        case MLIB_ADD_TO_ROOM_LIST : return new MLibEventAddToRoomList(data);
        case MLIB_ADD_TO_SCENE_LIST : return new MLibEventAddToSceneList(data, arg1);
        case MLIB_BITMAP_CHANGED: return new MLibEventBitmapChanged();
        case MLIB_CLEAR_ROOM_LIST: return new MLibEventClearRoomList();
        case MLIB_CLEAR_SCENE_LIST: return new MLibEventClearSceneList();
        case MLIB_ENTIRLY_CONNECTED: return new MLibEventEntirlyConnected(data, arg1);
        case MLIB_JOG_MODE: return new MLibEventJogMode(arg1);
        case MLIB_KEEP_ALIVE: return new MLibEventKeepAlive();
        case MLIB_OPEN_URL: return new MLibEventOpenUrl(data);
        case MLIB_POWER_STATUS: return new MLibEventPowerStatus(arg1);
        case MLIB_ROOM_IP_ADDRESS: return new MLibEventRoomIpAddress(data);
        case MLIB_ROOM_NAME: return new MLibEventRoomName(data, arg1);
        case MLIB_ROOM_TYPE: return new MLibEventRoomType(data, arg1);
        // Here arg1 is the number of bytes to keep from data.
        case MLIB_SEND_STRING: return new MLibEventSendString(data, arg1);
        case MLIB_SHOW_KEYBOARD: return new MLibEventShowKeyboard(arg1);
        case MLIB_SOFTKEY_CHANGED: return new MLibEventSoftkeyChanged(arg1);
        case MLIB_SOURCE_INFO: return new MLibEventSourceInfo(data);
        case MLIB_SOURCE_NAME: return new MLibEventSourceName(data);
        case MLIB_UPDATE_ROOM_LIST: return new MLibEventUpdateRoomList(data, arg1);
        case MLIB_UPDATE_SCENE_LIST: return new MLibEventUpdateSceneList();
        case MLIB_VOLUME_LEVEL: return new MLibEventVolumeLevel(arg1);
        default: return null;
      }
  }
}
