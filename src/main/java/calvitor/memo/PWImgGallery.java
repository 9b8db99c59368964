package calvitor.memo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery adapter over a numbered image set: one image for each position from 0 to max() minus 1.
 */
public class PWImgGallery extends BaseAdapter {
	private Context context;
	private IWImage images;

	public PWImgGallery(Context _context, IWImage _images) {
		context = _context;
		images = _images;
	}

	@Override
	public int getCount() {
		return images.max();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imv = new ImageView(context);
		imv.setImageResource(images.getImageID(position));
		imv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		return imv;
	}
}
