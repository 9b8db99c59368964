/*
 * Supplies square image cells for a Gallery from a list of drawables, each cell size by size
 * pixels.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class PNewTitleImage extends BaseAdapter{
	private int size;
	Context context;
	private ArrayList<Drawable>  aImg;

	public PNewTitleImage(Context _context , ArrayList<Drawable> _aImg,int _size){
		aImg = _aImg;
		context = _context;
		size = _size;
	}

	@Override
	public int getCount() {
		return aImg.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the drawable.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is never reused, so each call
		// allocates a fresh view.
		ImageView imv = new ImageView(context);
		imv.setImageDrawable(aImg.get(position));
		imv.setLayoutParams(new Gallery.LayoutParams(size, size));
		return imv;
	}

}
