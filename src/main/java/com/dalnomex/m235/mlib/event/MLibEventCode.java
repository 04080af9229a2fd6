/*
 * Integer opcodes that every event class gets through interface inheritance, plus a table that
 * turns an opcode back into its constant name for printing.
 */
package com.dalnomex.m235.mlib.event;

public interface MLibEventCode {
    int MLIB_SEND_STRING = 0;
    int MLIB_SOURCE_NAME = 1;
    int MLIB_SOURCE_INFO = 2;
    int MLIB_JOG_MODE = 3;
    int MLIB_POWER_STATUS = 4;
    int MLIB_VOLUME_LEVEL = 5;
    int MLIB_ADD_TO_ROOM_LIST = 6;
    int MLIB_CLEAR_ROOM_LIST = 7;
    int MLIB_UPDATE_ROOM_LIST = 8;
    int MLIB_KEEP_ALIVE = 9;
    int MLIB_SOFTKEY_CHANGED = 10;
    int MLIB_ROOM_NAME = 11;
    int MLIB_ROOM_IP_ADDRESS = 12;
    int MLIB_ROOM_TYPE = 13;
    int MLIB_OPEN_URL = 14;
    int MLIB_BITMAP_CHANGED = 15;
    int MLIB_SHOW_KEYBOARD = 16;
    int MLIB_ENTIRLY_CONNECTED = 17;
    int MLIB_ADD_TO_SCENE_LIST = 18;
    int MLIB_CLEAR_SCENE_LIST = 19;
    int MLIB_UPDATE_SCENE_LIST = 20;
    int MLIB_SWITCH_UI = 21;

    /**
     * Indexed by opcode, so entry i must name the constant whose value is i. The codes run from 0
     * to 21 with no gaps. A new code needs its name appended at the matching index, or toString
     * prints the wrong name or Unknown.
     */
    String[] CODE_NAMES = new String[]{
            "MLIB_SEND_STRING", // 0
            "MLIB_SOURCE_NAME", // 1
            "MLIB_SOURCE_INFO", // 2
            "MLIB_JOG_MODE", // 3
            "MLIB_POWER_STATUS", // 4
            "MLIB_VOLUME_LEVEL", // 5
            "MLIB_ADD_TO_ROOM_LIST", // 6
            "MLIB_CLEAR_ROOM_LIST", // 7
            "MLIB_UPDATE_ROOM_LIST", // 8
            "MLIB_KEEP_ALIVE", // 9
            "MLIB_SOFTKEY_CHANGED", // 10
            "MLIB_ROOM_NAME", // 11
            "MLIB_ROOM_IP_ADDRESS", // 12
            "MLIB_ROOM_TYPE", // 13
            "MLIB_OPEN_URL", // 14
            "MLIB_BITMAP_CHANGED", // 15
            "MLIB_SHOW_KEYBOARD", // 16
            "MLIB_ENTIRLY_CONNECTED", // 17
            "MLIB_ADD_TO_SCENE_LIST", // 18
            "MLIB_CLEAR_SCENE_LIST", // 19
            "MLIB_UPDATE_SCENE_LIST", // 20
            "MLIB_SWITCH_UI", // 21
    };
}
