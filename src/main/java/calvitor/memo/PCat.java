/*
 * Supplies category rows to a list from a list of DCat entries and shows each name in the memo
 * font from the saved options. The constructor first keeps the stored next category number above
 * every existing id. It then reorders the list by id in place, so the caller's own list changes,
 * and positions used with getId, getName and getpos refer to that sorted order.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PCat extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<DCat> aDCat;
	private LayoutInflater Inflater;
	private CMultiResolution cMR;
	private COption cO;
	public static class CViewHolder {
		public TextView labCat;
	}
	
	public PCat(Context _context , int _layout , ArrayList<DCat> _aDCat , CMultiResolution _cMR){
		context = _context;
		layout = _layout;
		aDCat = _aDCat;
		cMR = _cMR;
		// Raises the stored next category number when it is not above the highest id, then saves
		// it. For example, ids 1, 4, 2 with nextCatNum 3 or 4 give nextCatNum 5.
		int topId = 0;
		for(int i = 0;i < _aDCat.size();i++){
			if(topId < _aDCat.get(i).id){
				topId = _aDCat.get(i).id;
			}
		}
		cO = new COption();
		cO.loadOptionFromFile(context);
		if(cO.nextCatNum <= topId){
			cO.nextCatNum = topId+1;
			cO.saveOptionToFile(_context);
		}
		Inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		soltCatById();
	}

	@Override
	public int getCount() {
		return aDCat.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the DCat; callers read entries through getId and
		// getName.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null font leaves the row's current typeface as it is.
		Typeface tf = CFontData.getFont(cO.memoFont);
		CViewHolder cVH;
		if(convertView == null){
			convertView = Inflater.inflate(layout, parent,false);
			cVH = new CViewHolder();
			cVH.labCat = (TextView)convertView.findViewById(R.id.labPCat);
			convertView.setTag(cVH);
		}else{
			cVH = (CViewHolder)convertView.getTag();
		}
		cVH.labCat.setText(aDCat.get(position).name);
		if(tf != null)cVH.labCat.setTypeface(tf);
		
		return convertView;
	}
	public int getId(int pos){
		return aDCat.get(pos).id;
	}
	public String getName(int pos){
		return aDCat.get(pos).name;
	}

	/**
	 * Linear search for the first entry with this id. When none matches it returns 0, the same
	 * value as a match in the first row.
	 */
	public int getpos(int id){
		for(int i = 0;i < aDCat.size();i++){
			if(aDCat.get(i).id == id){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Selection sort by ascending id that starts at position 1, so the entry at position 0 never
	 * moves. Each pass moves the smallest id found from i-1 onward to i-1. For ids 9, 5, 2, 7 the
	 * first pass swaps 5 and 2, giving 9, 2, 5, 7. Lists of fewer than three entries are left as
	 * they are.
	 */
	private void soltCatById() {
		for(int i = 2;i < aDCat.size();i++){
			int index = i - 1;
			for(int j = i;j < aDCat.size();j++){
				if(aDCat.get(index).id > aDCat.get(j).id){
					index = j;
				}
			}

			if(index != i - 1){
				DCat dumpDC = aDCat.get(i - 1);
				aDCat.set(i - 1, aDCat.get(index));
				aDCat.set(index, dumpDC);
			}
		}
	}

}
