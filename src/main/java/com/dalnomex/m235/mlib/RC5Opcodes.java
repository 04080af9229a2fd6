package com.dalnomex.m235.mlib;

/**
 * RC5 command codes, written as offsets from RC5_0, with the trailing comment giving the hex
 * value. For example, RC5_0+16 is 0x10. Gaps are codes with no name here, and 63 is the largest
 * 6-bit RC5 command.
 */
public interface RC5Opcodes {
	int RC5_0			= 0;				// 0x0000 0000
	int RC5_1			= RC5_0+1;			// 0x0000 0001
	int RC5_2	 		= RC5_0+2;			// 0x0000 0002
	int RC5_3			= RC5_0+3;			// 0x0000 0003
	int RC5_4			= RC5_0+4;			// 0x0000 0004
	int RC5_5			= RC5_0+5;			// 0x0000 0005
	int RC5_6			= RC5_0+6;			// 0x0000 0006
	int RC5_7			= RC5_0+7;			// 0x0000 0007
	int RC5_8			= RC5_0+8;			// 0x0000 0008
	int RC5_9			= RC5_0+9;			// 0x0000 0009
	int RC5_TvControlOn = RC5_0+10;			// 0x0000 000A
	int RC5_TvControlOff= RC5_0+11;			// 0x0000 000B
	int RC5_PowerOff	= RC5_0+12;			// 0x0000 000C
									// common opcodes of DVD and amp
	int RC5_Minus20dB	= RC5_0+13;			// 0x0000 000D
	int RC5_PlasmaTV	= RC5_0+14;			// 0x0000 000E

									// opcodes of Amp
	int RC5_FirstAmpOpcode	= 12;	// easy opcode mapping
	int RC5_VolumeUp	= RC5_0+16;			// 0x0000 0010
	int RC5_VolumeDown	= RC5_0+17;			// 0x0000 0011
	int RC5_BassUp		= RC5_0+22;			// 0x0000 0016
	int RC5_BassDown	= RC5_0+23;			// 0x0000 0017
	int RC5_TrebUp		= RC5_0+24;			// 0x0000 0018
	int RC5_TrebDown	= RC5_0+25;			// 0x0000 0019
	int RC5_BalRight	= RC5_0+26;			// 0x0000 001A
	int RC5_BalLeft		= RC5_0+27;			// 0x0000 001B
	int RC5_SpeakerA	= RC5_0+28;			// 0x0000 001C
	int RC5_SpeakerB	= RC5_0+29;			// 0x0000 001D
	int RC5_XivaRepeatOn= RC5_0+30;			// 0x0000 001E
	int RC5_XivaRepeatOff= RC5_0+31;		// 0x0000 001F
	int RC5_LastAmpOpcode= 29;		// easy opcode mapping

									// opcodes of System
	int RC5_Up			= RC5_0+32;			// 0x0000 0020
	int RC5_Down		= RC5_0+33;			// 0x0000 0021
	int RC5_Programm	= RC5_0+34;			// 0x0000 0022
	int RC5_ShiftUp		= RC5_0+35;			// 0x0000 0023
	int RC5_ShiftDown	= RC5_0+36;			// 0x0000 0024
	int RC5_ShiftLeft	= RC5_0+37;			// 0x0000 0025
	int RC5_ShiftRight	= RC5_0+38;			// 0x0000 0026

									// opcodes of DVD
	int RC5_Play		= RC5_0+40;			// 0x0000 0028
	int RC5_F1_Red		= RC5_0+43;			// 0x0000 002B
	int RC5_F2_Green	= RC5_0+44;			// 0x0000 002C
	int RC5_F3_Yellow	= RC5_0+45;			// 0x0000 002D
	int RC5_F4_Blue		= RC5_0+46;			// 0x0000 002E
	int RC5_Pause		= RC5_0+48;			// 0x0000 0030
	int RC5_Left		= RC5_0+50;			// 0x0000 0032
	int RC5_Right		= RC5_0+52;			// 0x0000 0034
	int RC5_Display		= RC5_0+53;			// 0x0000 0035
	int RC5_Stop		= RC5_0+54;			// 0x0000 0036
	/**
	 * A second power-off code, 61 (0x3D), alongside RC5_PowerOff (12).
	 */
	int RC5_PowerOff_V218	= RC5_0+61;		// 0x0000 003d
	int RC5_Select		= RC5_0+63;			// 0x0000 003f
}
