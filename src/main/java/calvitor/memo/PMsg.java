/*
 * Shows each DMsg as a text row. The row's background comes from the message's colour choice, and
 * its text size and typeface come from the memo settings loaded from the options file when the
 * adapter is built.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PMsg extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<DMsg> aDMsg;
	private LayoutInflater Inflater;
	CMultiResolution cMR;
	private COption cO;
	public static class CViewHolder {
		TextView txtMsg;
		LinearLayout layoutPMemo;
	};
	public PMsg(Context _context , int _layout,CMultiResolution _cMR , ArrayList<DMsg> _aDMsg){
		context = _context;
		layout = _layout;
		aDMsg = _aDMsg;
		cMR = _cMR;
		cO = new COption();
		cO.loadOptionFromFile(context);

		Inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {return aDMsg.size();}

	@Override
	public Object getItem(int position) {return position;}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null font leaves the row's current typeface as it is.
		Typeface tf = CFontData.getFont(cO.memoFont);
		CViewHolder cVH;
		if(convertView == null){
			convertView = Inflater.inflate(layout, parent,false);
			cVH = new CViewHolder();
			cVH.txtMsg = (TextView)convertView.findViewById(R.id.labMsg);
			cVH.layoutPMemo = (LinearLayout)convertView.findViewById(R.id.layoutPMemo);
			convertView.setTag(cVH);
		}else{
			cVH = (CViewHolder)convertView.getTag();
		}
		// Background, text and size are reset on every call, so a recycled row never keeps another
		// message's look. CFontData computes the size from the memo size option, and it is applied
		// in pixels.
		cVH.txtMsg.setBackgroundResource(CColorData.getMemoBgResource(context, aDMsg.get(position).bg()));
		cVH.txtMsg.setText(aDMsg.get(position).sMsg());
		cVH.txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, CFontData.getFoneSize(cMR, cO.memoSize));
		if(tf != null)cVH.txtMsg.setTypeface(tf);
		
		return convertView;
	}

}
