/*
 * Maps icon positions 0 to 43, plus the ICON_ADD_TITLE code, to drawable resource IDs in
 * getImageID, and every other method builds on that lookup. getIconList walks positions 0 up to
 * getSize() and loads each drawable through getImage, so getSize must equal the last numbered case
 * plus one. getImageFixed resolves the same ID but returns the drawable held by an ImageView laid
 * out as a square gallery cell.
 */
package calvitor.memo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class CIconData {

	/**
	 * Code chosen outside the 0..43 index range so it never collides with a list position;
	 * getImageID maps it to the add icon, and getIconList never reaches it.
	 */
	public final static int ICON_ADD_TITLE = 101;
	
	/**
	 * Index i of the returned list holds icon i; with getSize at 44 the list holds 44 drawables.
	 */
	public static final ArrayList<Drawable> getIconList(Activity mActivity) {
		ArrayList<Drawable> aImg = new ArrayList<Drawable>();

		int iSize = getSize();
		for (int i = 0; i < iSize; i++) {
			aImg.add(getImage(mActivity, i));
		}

		return aImg;
	}
	
	/**
	 * A pos with no case, such as -1 or 44, falls through the switch and keeps the icon00 default,
	 * so callers get a usable ID instead of an error. The context parameter is not read.
	 */
	final static public int getImageID(Context context, int pos) {
		int iImgID = R.drawable.icon00;
		switch (pos) {
		
		case 0:
			
			iImgID = R.drawable.icon00;
			break;
		case 1:
			
			iImgID = R.drawable.icon01;
			break;
		case 2:
			
			iImgID = R.drawable.icon02;
			break;
		case 3:
			
			iImgID = R.drawable.icon03;
			break;
		case 4:
			
			iImgID = R.drawable.icon04;
			break;
		case 5:
			
			iImgID = R.drawable.icon05;
			break;
		case 6:
	
			iImgID = R.drawable.icon06;
			break;
		case 7:

			iImgID = R.drawable.icon07;
			break;
		case 8:

			iImgID = R.drawable.icon08;
			break;
		case 9:

			iImgID = R.drawable.icon09;
			break;
		case 10:

			iImgID = R.drawable.icon10;
			break;
		case 11:
		
			iImgID = R.drawable.icon11;
			break;
		case 12:
			
			iImgID = R.drawable.icon12;
			break;
		case 13:
			
			iImgID = R.drawable.icon13;
			break;
		case 14:
			
			iImgID = R.drawable.icon14;
			break;
		case 15:
		
			iImgID = R.drawable.icon15;
			break;
		case 16:
			
			iImgID = R.drawable.icon16;
			break;
		case 17:
			
			iImgID = R.drawable.icon17;
			break;
		case 18:
			
			iImgID = R.drawable.icon18;
			break;
		case 19:
	
			iImgID = R.drawable.icon19;
			break;
		case 20:

			iImgID = R.drawable.icon20;
			break;
		case 21:

			iImgID = R.drawable.icon21;
			break;
		case 22:

			iImgID = R.drawable.icon22;
			break;
		case 23:

			iImgID = R.drawable.icon23;
			break;
		case 24:
		
			iImgID = R.drawable.icon24;
			break;
		case 25:
			
			iImgID = R.drawable.icon25;
			break;
		case 26:
			
			iImgID = R.drawable.icon26;
			break;
		case 27:
			
			iImgID = R.drawable.icon27;
			break;
		case 28:
		
			iImgID = R.drawable.icon28;
			break;
		case 29:
			
			iImgID = R.drawable.icon29;
			break;
		case 30:
		
			iImgID = R.drawable.icon30;
			break;
		case 31:
		
			iImgID = R.drawable.icon31;
			break;
		case 32:
		
			iImgID = R.drawable.icon32;
			break;
		case 33:

			iImgID = R.drawable.icon33;
			break;
		case 34:

			iImgID = R.drawable.icon34;
			break;
		case 35:

			iImgID = R.drawable.icon35;
			break;
		case 36:

			iImgID = R.drawable.icon36;
			break;
		case 37:

			iImgID = R.drawable.icon37;
			break;
		case 38:

			iImgID = R.drawable.icon38;
			break;
		case 39:

			iImgID = R.drawable.icon39;
			break;
		case 40:

			iImgID = R.drawable.icon40;
			break;
		case 41:

			iImgID = R.drawable.icon41;
			break;
		case 42:

			iImgID = R.drawable.icon42;
			break;
		case 43:

			iImgID = R.drawable.icon43;
			break;

		case ICON_ADD_TITLE:
			
			iImgID = R.drawable.icon_add;
			break;
		}

		return iImgID;
	}

	public static final Drawable getImage(Activity mActivity, int pos) {	
		return mActivity.getResources().getDrawable(getImageID(mActivity, pos));
	}
	
	/**
	 * Must match the numbered cases in getImageID (0 to 43 gives 44); a larger value would make
	 * the extra positions show icon00.
	 */
	public static final int getSize() {
		return 44;
	}
	
	/**
	 * 获得固定大小的图片
	 * @param context
	 * @param pos
	 * @param imgSize
	 * @return
	 */
	final static public Drawable getImageFixed(Context context, int pos, int imgSize) {
		// imgSize becomes both width and height of the layout params, e.g. 80 gives an 80 by 80
		// cell; the returned drawable is the one set by setImageResource.
		int iImgID = getImageID(context, pos);
		ImageView imv = new ImageView(context);
		imv.setImageResource(iImgID);
		imv.setLayoutParams(new Gallery.LayoutParams(imgSize, imgSize));

		
		return imv.getDrawable();
	}
}
