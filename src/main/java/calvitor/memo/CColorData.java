/*
 * Maps color slot numbers to background and text colors and square color swatches, and maps memo
 * background IDs to drawable and string resources. getIconList draws one swatch per slot through
 * getImage, which fills a bitmap with getColor's value. getPosByBackColor reverses getColor by
 * searching the slots. Slots run from 0 to getSize() - 1, that is 0 to 10, because getSize adds 2
 * to getMemoBgMax.
 */
package calvitor.memo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public class CColorData {
	/** get Color Data **/
	public static final ArrayList<Drawable> getIconList(Activity mActivity) {
		ArrayList<Drawable> aImg = new ArrayList<Drawable>();
		int size = getSize();
		for (int i = 0; i < size; i++) {
			aImg.add(getImage(mActivity, i));
		}
		return aImg;
	}

	/** =========================================================================== 
		사용되는 배경색의 순서를 정하는곳
	*/
	public static final int getColor(int pos) {
		// Slot 4 and any number outside 0 to 10 have no case and stay white.
		int color = Color.WHITE;
		switch (pos) {
		case 9:	// 하늘색
			color = Color.rgb(153, 204, 255);
			break;
		case 1:	// 붉은색
			color = Color.rgb(255, 210, 210);
			break;
		case 2:	// 녹색
			color = Color.rgb(210, 255, 210);
			break;
		case 3:	// 푸른색
			color = Color.rgb(210, 210, 255);
			break;
		case 5:	// 하늘색
			color = Color.rgb(210, 255, 255);
			break;
		case 6:	// 보라색
			color = Color.rgb(255, 210, 255);
			break;
		case 0:	// 연한 노란색 (기본)
			color = Color.rgb(255, 255, 210);
			break;
		case 7:	// 노란색
			color = Color.YELLOW;
			break;
		case 8:	// 회색
			color = Color.GRAY;
			break;
		case 10://검은색
			color = Color.BLACK;
			break;
		}

		return color;
	}

	public static final Drawable getImage(Activity mActivity, int pos) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The swatch is 200 density-independent pixels on each side, for example 400 pixels at
		// density 2.0.
		int sizeBitmap = (int) (200 * outMetrics.density);

		Bitmap bmp = Bitmap.createBitmap(sizeBitmap, sizeBitmap,
				Bitmap.Config.ARGB_8888);

		// 색 설정
		Canvas can = new Canvas(bmp);
		can.drawColor(getColor(pos));
		return (new BitmapDrawable(bmp));
	}
	/** =========================================================================== 
		사용되는 글자색의 순서를 정하는곳
	*/
	public static final int getFontColor(int pos) {
		// Only slots 5, 7, 8, 9 and 10 change the text color; every other value, including 0 and
		// 1, keeps black.
		int color = Color.BLACK;
		switch (pos) {
		case 9:	// 하늘색
			color = Color.YELLOW;
			break;
		case 5:
			color = Color.GREEN;
			break;
		case 7:
			color = Color.BLUE;
			break;
		case 8:
			color = Color.YELLOW;
			break;
		case 10:	// 검은색
			color = Color.WHITE;
			break;
		case 0:	// 연한 노란색
			break;
		case 1:	// 붉은색
			break;
		}

		return color;
	}
	/**
	 * Returns the first slot whose color equals backColor, or 0 when none does, so an unknown
	 * color falls back to the default light yellow slot.
	 */
	public static final int getPosByBackColor(int backColor) {
		int size = getSize();
		for(int i = 0; i < size; i++){
			if(backColor == getColor(i)){
				return i;
			}
		}
		return 0;
	}
	
	public static final int getSize() {
		return getMemoBgMax() + 2;
	}

	/**
	 * Any ID other than 1 to 9, including 0, gives the sky-blue background;
	 * getMemoBgStringResource uses the same numbering for the matching name.
	 */
	public static final int getMemoBgResource(Context context, int memoBgColorID) {
		int id;
		switch (memoBgColorID) {
		case 1:
			id = R.drawable.memo_blue;
			break;
		case 2:
			id = R.drawable.memo_hotpink;
			break;
		case 3:
			id = R.drawable.memo_pink;
			break;
		case 4:
			id = R.drawable.memo_springgrass;
			break;
		case 5:
			id = R.drawable.memo_yellow;
			break;
		case 6:
			id = R.drawable.memo_purple;
			break;
		case 7:
			id = R.drawable.memo_silver;
			break;
		case 8:
			id = R.drawable.memo_gray;
			break;
		case 9:
			id = R.drawable.memo_black;
			break;
		default:
			id = R.drawable.memo_sky_blue;
			break;
		}
		return id;
	}
	public static final int getMemoBgStringResource(Context context, int memoBgColorID) {
		int id;
		switch (memoBgColorID) {
		case 1:
			id = R.string.popup_memocolor_blue;
			break;
		case 2:
			id = R.string.popup_memocolor_hotpink;
			break;
		case 3:
			id = R.string.popup_memocolor_pink;
			break;
		case 4:
			id = R.string.popup_memocolor_springgrass;
			break;
		case 5:
			id = R.string.popup_memocolor_yellow;
			break;
		case 6:
			id = R.string.popup_memocolor_purple;
			break;
		case 7:
			id = R.string.popup_memocolor_silver;
			break;
		case 8:
			id = R.string.popup_memocolor_gray;
			break;
		case 9:
			id = R.string.popup_memocolor_black;
			break;
		default:
			id = R.string.popup_memocolor_skyblue;
			break;
		}
		return id;
	}
	public static final int getMemoBgMax() {
		return 9;
	}
	
}
