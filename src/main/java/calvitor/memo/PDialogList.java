/*
 * Backs a dialog list whose rows each show an icon and a line of text, built from CDialogData
 * entries that the caller prepares. Each entry renders its drawable into a square bitmap once,
 * when the entry is built. getView therefore only assigns the stored bitmap and text and applies
 * the font size given to the adapter.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PDialogList extends BaseAdapter{
	private Context context;
	private ArrayList<CDialogData> aCDA;
	private LayoutInflater Inflater;
	private int fontSize;
	
	public static class CViewHolder{
		ImageView imv;
		TextView lab;
	}
	/**
	 * Both constructors draw the resource drawable scaled to fill a sizeImage by sizeImage ARGB
	 * bitmap. They differ only in whether the text comes from a string resource or is passed in
	 * directly.
	 */
	public static final class CDialogData{
		public Bitmap bIcon;
		public String sText;
		public CDialogData(Context context,int _IconResource,int _textResource,int sizeImage){
			Drawable dIcon = context.getResources().getDrawable(_IconResource);
			sText = context.getResources().getString(_textResource);
			bIcon = Bitmap.createBitmap(sizeImage, sizeImage,Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bIcon);
			dIcon.setBounds(0, 0, sizeImage, sizeImage);
			dIcon.draw(c);
		}
		public CDialogData(Context context,int _IconResource,String _sText,int sizeImage){
			Drawable dIcon = context.getResources().getDrawable(_IconResource);
			sText = _sText;
			bIcon = Bitmap.createBitmap(sizeImage, sizeImage,Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bIcon);
			dIcon.setBounds(0, 0, sizeImage, sizeImage);
			dIcon.draw(c);
		}
	}
	
	public PDialogList(Context _context , ArrayList<CDialogData> _aCDA,
			int _fontSize){
		context = _context;
		aCDA = _aCDA;
		fontSize = _fontSize;
		Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return aCDA.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole entry, bitmap and text, for the given position.
		return aCDA.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CViewHolder cVH;
		if(convertView == null){
			convertView = Inflater.inflate(R.layout.dialog_list, parent,false);
			cVH = new CViewHolder();
			cVH.imv = (ImageView)convertView.findViewById(R.id.imvDialogList);
			cVH.lab = (TextView)convertView.findViewById(R.id.labDialogList);
			convertView.setTag(cVH);
		}else{
			cVH = (CViewHolder)convertView.getTag();
		}
		cVH.imv.setImageBitmap(aCDA.get(position).bIcon);
		cVH.lab.setText(aCDA.get(position).sText);
		// COMPLEX_UNIT_PX makes fontSize a raw pixel count, so the user's text scale setting does
		// not change it.
		cVH.lab.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		return convertView;
	}
}
