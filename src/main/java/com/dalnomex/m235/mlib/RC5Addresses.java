/*
 * Integer addresses of remote-control sources collected in one interface. The values are not in
 * numeric order, and 0xFE, 0xFF and 0x80 lie far above the 0 to 30 range that the others use.
 */
package com.dalnomex.m235.mlib;

public interface RC5Addresses {
	int RC5_TV					=  0;
	int RC5_AUX1				=  7;
	int RC5_VIDEO1				=  3;
	int RC5_VIDEO2				=  4;
	int RC5_VIDEO3				=  5;
	int RC5_VIDEO4				=  6;
	int RC5_VIDEO5				= 10;
	int RC5_VIDEO6				= 11;
	int RC5_AUX2				= 21;
	int RC5_AUX3				= 22;
	int RC5_CD					= 20;
	int RC5_LIGHT				= 30;
	int RC5_AMP					= 16;
	int RC5_TUNER				= 17;
	int RC5_TAPE				= 18;
	int RC5_LOCAL				= 19;
	int RC5_LOCAL1				= 26;
	int RC5_LOCAL2				= 27;
	int RC5_LOCAL3				= 28;
	int RC5_DEFAULT				= 0xFE;
	int RC5_NONE				= 0xFF;
	int RC5_TV_HOLD 		    = 0x80;
}
