/*
 * Maps priority levels 0 to 5 to drawable IDs and builds fixed-size drawables from them in the
 * same way CIconData does for icons.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;
import android.widget.ImageView;

public class CPriorityData {
	/**
	 * A pos outside 0..5 keeps the priority_0 default; the context parameter is not read.
	 */
	final static public int getImageID(Context context, int pos) {
		int iImgID = R.drawable.priority_0;
		
		switch (pos) {
		case 0:
			iImgID = R.drawable.priority_0;
			break;
		case 1:
			iImgID = R.drawable.priority_1;
			break;
		case 2:
			iImgID = R.drawable.priority_2;
			break;
		case 3:
			iImgID = R.drawable.priority_3;
			break;
		case 4:
			iImgID = R.drawable.priority_4;
			break;
		case 5:
			iImgID = R.drawable.priority_5;
			break;
		}
		
		return iImgID;
	}
	
	final static public Drawable getImageFixed(Context context, int pos, int imgSize) {
		// imgSize is used as both width and height of the gallery layout params.
		int iImgID = getImageID(context, pos);
		ImageView imv = new ImageView(context);
		imv.setImageResource(iImgID);
		imv.setLayoutParams(new Gallery.LayoutParams(imgSize, imgSize));

		return imv.getDrawable();
	}
}
