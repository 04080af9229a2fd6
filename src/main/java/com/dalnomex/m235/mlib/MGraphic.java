/*
 * Renders a 240 by 128 unit display into an ARGB bitmap enlarged by SCALE_FACTOR, and every caller
 * coordinate is multiplied by that factor before it reaches the canvas. Text arrives as byte
 * arrays, one char per byte, and is measured and aligned inside a field that is first cleared to
 * the background colour. DisplayImage routes image ids to a rounded softkey shape with a glyph, to
 * large digits or a minus sign, or to bitmap resources from a static id table. DrawImage reads
 * both the static context and the static icon table, so setContext and setIconResourceIds have to
 * run before any bitmap image is drawn; setContext also loads the typeface that all text painting
 * uses.
 */
package com.dalnomex.m235.mlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MGraphic {
	private Bitmap bitmap;
	private Canvas canvas;
	private static Typeface typeface = Typeface.DEFAULT;
	private static Context context = null;
	/**
	 * Both scale helpers read this on every call, but the bitmap size is taken from its value
	 * once, at construction.
	 */
	public static int SCALE_FACTOR = 4; 
	private static final float SMALL_TEXT_SIZE = 10;
	/**
	 * DrawImage indexes this table with the image id minus one.
	 */
	private static int[] iconResourceIds = null;

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int CENTER = 4;
	public static final int SMALL = 8;
	public static final int LARGE = 16;

	private Paint backgroundPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint imagePaint = new Paint();
	private Paint softkeyPaint = new Paint();

	private static int scale(int i) {
		return i * SCALE_FACTOR;
	}
	private float scale(float i) {
		return i * SCALE_FACTOR;
	}


	/**
	 * With the default factor of 4 the bitmap is 960 by 512 pixels, and it starts out filled with
	 * the background colour.
	 */
	public MGraphic(){
		// Set up a Bitmap object for drawing into during the repaint process
		bitmap = Bitmap.createBitmap(scale(240), scale(128), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);

		// set up the paint objects used
		textPaint.setARGB(255, 0, 0, 0);  
		textPaint.setAntiAlias(true);

		softkeyPaint.setARGB(255, 0, 0, 0);  
		softkeyPaint.setAntiAlias(true);
		softkeyPaint.setStyle(Paint.Style.FILL);

		backgroundPaint.setARGB(255, 0xc0, 0xc0, 0xff);  


		ClearRect(0, 0, scale(240), scale(128));
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	// Java bytes are signed, so each byte is masked to get its unsigned
	// value before it is turned into a char.
	private String makeStringFromUTF8Bytes(byte[] b){
		char [] ch = new char[b.length];
		
		// For example, byte -61 masks to 195 and becomes U+00C3, so a multi-byte sequence yields
		// several chars rather than one decoded character.
		for (int i = 0; i < b.length; i++){
			ch[i] = (char) (b[i] & 0xFF);
		}	
		return new String(ch);
	}

	// =======================================================================
	//                        Font
	// =======================================================================
	private static float getTextSize(int flags){
		// TODO: Implement this
		return SMALL_TEXT_SIZE;
	}
    // Methods for drawing into the Bitmap

    public int getTextWidth(int flags, byte[] b){
		return getTextWidth(flags, makeStringFromUTF8Bytes(b));
	}

	/**
	 * The width is measured at the unscaled text size, so it is in display units and can be
	 * compared with the field width in DisplayText.
	 */
	public int getTextWidth(int flags, String text) {
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(getTextSize(flags));

		return Math.round(textPaint.measureText(text));
	}

	public void DisplayText(int x, int y, int w, int flags, byte[] b){
		String text = makeStringFromUTF8Bytes(b);
		
		// The field height equals the rounded text size, and ClearRect erases the whole field so
		// that earlier, longer text does not show through.
		int h = Math.round(getTextSize(flags));
		ClearRect(x, y, w, h);

		// Example: w = 100 and a text width of 40 give extraSpace 60, which becomes 30 for CENTER,
		// so x moves right by 29; RIGHT moves it by 59. Text wider than the field moves x left by
		// 1.
		if (((flags & CENTER) == CENTER) || ((flags & RIGHT) == RIGHT)) {
			// Align text accordingly:
			int extraSpace = w - getTextWidth(flags, text);
			// Make sure we don't get a negative number
			extraSpace = Math.max(0, extraSpace);
			if ((flags & CENTER) == CENTER)
				extraSpace /= 2;

			x += (extraSpace - 1);
		}

		textPaint.setTypeface(typeface);
		// Measuring used the unscaled size, and drawing uses the scaled size, so the drawn width
		// is about the measured width times SCALE_FACTOR.
		textPaint.setTextSize(scale(h));

		// The baseline sits on the last row of the field.
		canvas.drawText(text, scale(x), scale(y + h - 1), textPaint);
	}

	private void DrawSoftkey(int c, int x, int y){
		Path polyPath = new Path();

		// the start x for the softkey character
		int cx;
		// The shape is 15 by 10 units. Odd codes round the left side with a 10 by 10 arc that
		// sweeps from the top through the left to the bottom. Even codes mirror this on the right
		// side.
		if ((c & 1) == 1) {
			// odd codes: the left border is rounded
			cx = x + 4;
			polyPath.moveTo(scale(x + 15), scale(y));
			polyPath.arcTo(new RectF(scale(x), scale(y), scale(x + 10), scale(y + 10)), 270, -180);
			polyPath.lineTo(scale(x + 15), scale(y + 10));
		} else {
			// even codes: the right border is rounded
			cx = x + 2;

			polyPath.moveTo(scale(x), scale(y));
			polyPath.arcTo(new RectF(scale(x + 15 - 10), scale(y), scale(x + 15), scale(y + 10)), 270, 180);
			polyPath.lineTo(scale(x), scale(y + 10));
		}


		// The shape is filled black, and the glyph is then drawn in the background colour so that
		// it shows as a cut-out.
		softkeyPaint.setARGB(255, 0, 0, 0);
		canvas.drawPath(polyPath, softkeyPaint);

		softkeyPaint.setTypeface(typeface);
		softkeyPaint.setTextSize(scale(10));
		softkeyPaint.setARGB(255, 0xc0, 0xc0, 0xff);

		// Get the index of the character for the softkeys
		char character = (char) (0xf000 + ((c - 1) / 2));

		// Codes 1 and 2 map to 0xF000, and codes 3 and 4 map to 0xF001; each pair shares one glyph
		// and differs only in which side is rounded.
		canvas.drawText(new char[] {character}, 0, 1, scale(cx), scale(y+10-2), softkeyPaint);    	
	}

	/**
	 * Clears a 24 by 32 cell and draws one char at size 32 with its baseline at y + 31.
	 */
	private void DrawBigChar(int c, int x, int y){
		ClearRect(x, y, 24, 32);
		textPaint.setTypeface(typeface);
		textPaint.setTextSize(scale(32));

		canvas.drawText(new char[] {(char) c}, 0, 1, scale(x), scale(y + 32 - 1), textPaint);    	
	}

	/**
	 * Only ids of 192 and above arrive here, so the table needs entries at index 191 and above. An
	 * index past the end of the table draws nothing. The resource is decoded again on each call.
	 */
	private void DrawImage(int imgId, int x, int y){
		int id;
		try {
			id = iconResourceIds[imgId - 1];
        } catch (ArrayIndexOutOfBoundsException e) {
        	return;
        } 
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		canvas.drawBitmap(bitmap, scale(x), scale(y), imagePaint);            
	}
	
    public void DisplayImage(int imgId, int x, int y)
    {
    	// Ids 181 to 190 become '0' to '9'; for example, 185 + '0' - 181 gives '4'.
    	if (imgId <= 180)
    		// softkeys in display
    		DrawSoftkey(imgId, x, y);
    	else if (imgId <= 190)
    		// numbers in display
    		DrawBigChar(imgId + '0' - 181, x, y);
    	else if (imgId == 191)
    		// minus in display
    		DrawBigChar('-', x, y);
    	else
    		DrawImage(imgId, x, y);
    }
        
    /**
     * The cleared area reaches one unit past the field on the left, the right and the bottom, so
     * even a zero width clears a strip 2 units wide.
     */
    public void ClearRect(int x, int y, int width, int height) {
    	// Clear an area of the bitmap with the background color
    	canvas.drawRect(
    			scale(x - 1), 
    			scale(y), 
    			scale(x + width + 1), 
    			scale(y + height + 1), 
    			backgroundPaint);
    }



	public static void setContext(Context context) {
		MGraphic.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "Revoxm51.ttf");
	}
	
	// =======================================================================
	//                    Dummy functions
	// =======================================================================
	public void SetDisplayColor(int index, int value) {
	}

	public void SetBacklight(boolean on) {
	}
	
	/**
	 * Origins are returned unchanged, so display coordinates map directly onto the bitmap.
	 */
	public int GetOriginX(int x) {
		return x;
	}
	
	public int GetOriginY(int y) {
		return y;
	}
	
	public void SetScale(int x, int y) {
	}

	public static void setIconResourceIds(int[] iconResourceIds) {
		MGraphic.iconResourceIds = iconResourceIds;
	}
}
