/*
 * Numeric opcodes that action classes return from getOpcode and that MLib.execute hands to the
 * native exec methods as their first argument. The values cover 0 to 33 with no gaps and no
 * duplicates, but TOGGLE_POWER (33) is listed before RECALL_SCENE (32). Changing a number changes
 * what every action built on that constant sends.
 */
package com.dalnomex.m235.mlib.action;

public interface MLibExecOpcode {
	int MLIB_PRESS_RC_BUTTON			= 0;
	int MLIB_SELECT_RC_SOURCE			= 1;
	int MLIB_JOG_WHEEL					= 2;
	int MLIB_SOFTKEY					= 3;
	int MLIB_LOAD_DISC					= 4;
	int MLIB_SHOW_TIMER_MENU			= 5;
	int MLIB_SHOW_SETUP_MENU			= 6;
	int MLIB_SHOW_AMPLIFIER_MENU		= 7;
	int MLIB_SHOW_PLAYING_MENU			= 8;
	int MLIB_SHOW_SOURCE_MENU			= 9;
	int MLIB_REFRESH_DISPLAY			= 10;
	int MLIB_REFRESH_ROOM_LIST			= 11;
	int MLIB_SET_POWER					= 12;
	int MLIB_SELECT_ROOM				= 13;
	int MLIB_DISPLAY_CLICK				= 14;
	int MLIB_KEYBOARD_CHAR				= 15;
	int MLIB_GET_POWER					= 16;
	int MLIB_SYSTEM_POWER_OFF			= 17;
	int MLIB_PARTY_MODE					= 18;
	int MLIB_SELECT_ROOM_BY_NAME		= 19;
	int MLIB_TIMER_TICK					= 20;
	int MLIB_SELECT_SLAVE				= 21;
	int MLIB_GET_ROOM_BY_NAME			= 22;
	int MLIB_GET_ROOM					= 23;
	int MLIB_GET_ROOM_TYPE				= 24;
	int MLIB_GET_ROOM_IP_ADDRESS		= 25;
	int MLIB_PAINT_DISPLAY				= 26;
	int MLIB_SET_SCALE					= 27;
	int MLIB_SHOW_LOCAL_MENU			= 28;
	int MLIB_COPY_TO_CLIPBOARD			= 29;
	int MLIB_SET_DISPLAY_COLOR			= 30;
	int MLIB_TOGGLE_SOURCE_MENU			= 31;
	int MLIB_TOGGLE_POWER				= 33;	
	int MLIB_RECALL_SCENE				= 32;
}
