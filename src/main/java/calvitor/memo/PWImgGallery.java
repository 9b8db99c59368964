package calvitor.memo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Gallery adapter over a numbered image set, one image for each position from 0 to max() minus
 * 1, shown at the icon size of the new-title galleries.
 */
public class PWImgGallery extends PNewTitleImage {
	public PWImgGallery(Context context, IWImage images) {
		super(context, getImages(context, images), getSize(context));
	}

	private static ArrayList<Drawable> getImages(Context context, IWImage images) {
		ArrayList<Drawable> aImg = new ArrayList<Drawable>();
		for (int i = 0; i < images.max(); i++) {
			aImg.add(context.getResources().getDrawable(images.getImageID(i)));
		}
		return aImg;
	}

	private static int getSize(Context context) {
		CMultiResolution cMR = new CMultiResolution();
		cMR.calculateScreenSize(context);
		return cMR.getIconSizeInNewTitle();
	}
}
