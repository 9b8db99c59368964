/*
 * Sorts the device into one of four screen classes by the shorter display side, and every getter
 * maps that class to a layout resource or a pixel size. calculateScreenSize or setScreenSize must
 * be called first; until then screenSize is -1, no case matches, and each getter returns the
 * default set before its switch, which equals its 480-class value.
 */
package calvitor.memo;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class CMultiResolution {
	
	/**
	 * Class codes stored in screenSize; the getters switch on them.
	 */
	static final int SCREEN_SIZE_750 = 0;
	static final int SCREEN_SIZE_480 = 1;
	static final int SCREEN_SIZE_320 = 2;
	static final int SCREEN_SIZE_240 = 3;
	
	private int screenSize = -1;
	
	/**
	 * Using the shorter side keeps the class the same in portrait and landscape. Example: a 720 by
	 * 1280 display gives 720, which is below 750 but at least 480, so SCREEN_SIZE_480.
	 */
	public void calculateScreenSize(Context context) {
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = manager.getDefaultDisplay();
		
		int height = dis.getHeight();
		int width = dis.getWidth();
		
		int screenSmall;
		if (height > width)
			screenSmall = width;
		else
			screenSmall = height;
		
		if (screenSmall >= 750)
			screenSize = SCREEN_SIZE_750;
		else if (screenSmall >= 480)
			screenSize = SCREEN_SIZE_480;
		else if (screenSmall >= 320)
			screenSize = SCREEN_SIZE_320;
		else 
			screenSize = SCREEN_SIZE_240;
	}
	
	/**
	 * Picks the title layout variant for the current class, falling back to the 480 layout.
	 */
	public int getPTitleClassResource() { 
		int r = R.layout.p_title_480;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			r = R.layout.p_title_750;
			break;
		case SCREEN_SIZE_480:
			r = R.layout.p_title_480;
			break;
		case SCREEN_SIZE_320:
			r = R.layout.p_title_320;
			break;
		case SCREEN_SIZE_240:
			r = R.layout.p_title_240;
			break;
		}
		return r;
	}
	
	public int getMemoClassResource() {
		int r = R.layout.memo_480;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			r = R.layout.memo_750;
			break;
		case SCREEN_SIZE_480:
			r = R.layout.memo_480;
			break;
		case SCREEN_SIZE_320:
			r = R.layout.memo_320;
			break;
		case SCREEN_SIZE_240:
			r = R.layout.memo_240;
			break;
		}
		return r;
	}
	
	/**
	 * The size getters share one pattern: the initial value repeats the 480 case so an unset or
	 * unknown class behaves like a 480 screen.
	 */
	public int getPopupIconSize() {
		int size = 70;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 80;
			break;
		case SCREEN_SIZE_480:
			size = 70;
			break;
		case SCREEN_SIZE_320:
			size = 60;
			break;
		case SCREEN_SIZE_240:
			size = 50;
			break;
		}
		return size;	
	}
	
	public int getPopupFontSize() {
		int size = 32;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 48;
			break;
		case SCREEN_SIZE_480:
			size = 32;
			break;
		case SCREEN_SIZE_320:
			size = 26;
			break;
		case SCREEN_SIZE_240:
			size = 18;
			break;
		}
		return size;	
	}
	
	public int getPopupMenuSize() {
		int size = 60;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 70;
			break;
		case SCREEN_SIZE_480:
			size = 60;
			break;
		case SCREEN_SIZE_320:
			size = 40;
			break;
		case SCREEN_SIZE_240:
			size = 26;
			break;
		}
		return size;	
	}
	
	public int getPopupCatSize() {
		int size = 30;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 36;
			break;
		case SCREEN_SIZE_480:
			size = 30;
			break;
		case SCREEN_SIZE_320:
			size = 20;
			break;
		case SCREEN_SIZE_240:
			size = 10;
			break;
		}
		return size;	
	}
	
	public int getPopupTitleIconSize() {
		int size = 110;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 130;
			break;
		case SCREEN_SIZE_480:
			size = 110;
			break;
		case SCREEN_SIZE_320:
			size = 60;
			break;
		case SCREEN_SIZE_240:
			size = 55;
			break;
		}
		return size;	
	}

	/**
	 * Grows fastest of the size getters: the 750 class doubles the 480 value (160 against 80).
	 */
	public int getIconSizeInNewTitle() {
		int size = 80;
		switch (screenSize) {
		case SCREEN_SIZE_750:
			size = 160;
			break;
		case SCREEN_SIZE_480:
			size = 80;
			break;
		case SCREEN_SIZE_320:
			size = 60;
			break;
		case SCREEN_SIZE_240:
			size = 50;
			break;
		}
		return size;	
	}
	
	public int getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(int _screenSize) {
		// Any int is accepted; a value other than the four codes makes every getter return its 480
		// default.
		this.screenSize = _screenSize;
	}
}
