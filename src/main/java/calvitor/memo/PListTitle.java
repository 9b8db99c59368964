/*
 * Fills the title list with one row per DTitles entry, each in the colours stored on that entry. A
 * row shows the icon, name, date and priority mark that the current layout type allows. The
 * constructor draws every icon and the six priority marks once, and it lifts the stored next
 * category number above every catId. Tapping a priority mark opens a six-choice dialog; the choice
 * is written to the title, saved through CTitleData, and the owning TitleActivity then rebuilds
 * its list. The row at position 0 keeps its icon in every mode and never shows a date or accepts a
 * priority tap.
 */
package calvitor.memo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import calvitor.memo.activity.TitleActivity;

import java.util.ArrayList;

public class PListTitle extends BaseAdapter {
	private TitleActivity aT;
    //コンテキスト
    private Context context;
    //画像
    private Drawable[] drawIcon;
    private Drawable[] drawPriority;
    //レイアウト
    private int layout;
    //アイテムリスト
    private ArrayList<DTitles> aList;
    //インフレーター
    private LayoutInflater Inflater;
    public static class CViewHolder{
    	public LinearLayout layout;
    	public ImageView img;
    	public TextView labName;
    	public TextView labDate;
    	public ImageView imgPriority;
    }
    /**
     * Seven display modes numbered 0 to 6. The first four show the icon and the last three hide
     * it, and each adds the date, the priority mark or both as its name says.
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;
    public static final int LAYOUT_TYPE_DATE = 1;
    public static final int LAYOUT_TYPE_PRIORITY = 2;
    public static final int LAYOUT_TYPE_BOTH = 3;
    public static final int LAYOUT_TYPE_HIDE_PIC = 4;
    public static final int LAYOUT_TYPE_HIDE_PIC_DATE = 5;
    public static final int LAYOUT_TYPE_HIDE_PIC_BOTH = 6;
    /**
     * Steps through the modes in order and wraps to LAYOUT_TYPE_NORMAL after
     * LAYOUT_TYPE_HIDE_PIC_BOTH, so 6 gives 0; any value above 6 also gives 0.
     */
    public static int getNextLayoutType(int _layoutType){
    	if(_layoutType < LAYOUT_TYPE_HIDE_PIC_BOTH){
    		return _layoutType + 1;
    	}else{
    		return LAYOUT_TYPE_NORMAL;
    	}
    }
    private CMultiResolution cMR;
    private int layoutType;
    /**
     * Loaded once in the constructor; getView reads the list font and size from it for every row.
     */
    COption cO;
    public PListTitle(TitleActivity _aT , int _layout ,CMultiResolution _cMR , ArrayList<DTitles> _aList,int _layoutType){
    	aT = _aT;
    	context = aT;
    	layout = _layout;
    	aList = _aList;
    	layoutType = _layoutType;
    	cMR = _cMR;
    	cO = new COption();
    	cO.loadOptionFromFile(context);

		// Same check as for categories. nextCatNum is raised to one past the highest catId when it
		// is not above it, then saved.
		int topId = 0;
		for(int i = 0;i < _aList.size();i++){
			if(topId < _aList.get(i).catId){
				topId = _aList.get(i).catId;
			}
		}
		
		if(cO.nextCatNum <= topId){
			cO.nextCatNum = topId+1;
			cO.saveOptionToFile(context);
		}
    	
    	//リソース
    	drawIcon = new Drawable[_aList.size()];
    	// One icon per title, indexed by position and sized when the adapter is built, so the list
    	// must not grow while this adapter is in use.
    	for(int i = 0;i < drawIcon.length;i++){
    		drawIcon[i] = CIconData.getImageFixed(context,aList.get(i).getIcon(),cMR.getPopupIconSize());
    	}
    	// Indexed by priority value 0 to 5; index 0 is the mark of a title without priority.
    	drawPriority = new Drawable[6];
    	for(int i = 0;i < drawPriority.length;i++){
    		drawPriority[i] = CPriorityData.getImageFixed(context, i,cMR.getPopupIconSize());
    	}
    	Inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //サイズとポジション
	@Override
	public int getCount() {
		return aList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the title's name, while getItemId returns the title's stored id rather than the
		// position.
		return aList.get(position).getName();
	}
	@Override
	public long getItemId(int position) {
		return aList.get(position).id;
	}
	//表示
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 Typeface tf = CFontData.getFont(cO.listFont);
		 CViewHolder cVH;
		 if(convertView == null){
			 convertView = Inflater.inflate(layout, parent,false);
			 cVH = new CViewHolder();
			 cVH.layout = (LinearLayout)convertView.findViewById(R.id.layoutPTitle);
			 cVH.img = (ImageView)convertView.findViewById(R.id.imgPTitle);
			 cVH.labName = (TextView)convertView.findViewById(R.id.labPTitle);
			 cVH.labDate = (TextView)convertView.findViewById(R.id.labPDate);
			 cVH.imgPriority = (ImageView)convertView.findViewById(R.id.imgPTitlePriority);
			 convertView.setTag(cVH);
		 }else{
			 cVH = (CViewHolder)convertView.getTag();
		 }
		 // Colours come from each entry and are set on every call, since a recycled row still
		 // carries the previous entry's values.
		 cVH.layout.setBackgroundColor(aList.get(position).backColor);
		 //表示非表示
		 if((layoutType == LAYOUT_TYPE_NORMAL ||
		 	 layoutType == LAYOUT_TYPE_DATE ||
		 	 layoutType == LAYOUT_TYPE_PRIORITY ||
		 	 layoutType == LAYOUT_TYPE_BOTH) || position == 0){
			 // Modes 0 to 3 show the icon, and position 0 keeps its icon in every mode.
			 cVH.img.setVisibility(View.VISIBLE);
			 cVH.img.setImageDrawable(drawIcon[position]);
		 }else{
			 cVH.img.setVisibility(View.GONE);
		 }
		 cVH.labName.setText(aList.get(position).getName());
		 cVH.labName.setTextColor(aList.get(position).fontColor);
		 cVH.labName.setTextSize(TypedValue.COMPLEX_UNIT_PX, CFontData.getFoneSize(cMR, cO.listSize));
		 if(tf != null)cVH.labName.setTypeface(tf);
		 // Dates show in modes 1, 3, 5 and 6 but never for position 0. Every other case hides the
		 // label, so a recycled row cannot keep an old date.
		 if((layoutType == LAYOUT_TYPE_DATE ||
		 	 layoutType == LAYOUT_TYPE_BOTH ||
		 	 layoutType == LAYOUT_TYPE_HIDE_PIC_DATE ||
		 	 layoutType == LAYOUT_TYPE_HIDE_PIC_BOTH) && position > 0){
			 cVH.labDate.setText(aList.get(position).getDate());
			 if(tf != null)cVH.labDate.setTypeface(tf);
			 cVH.labDate.setVisibility(View.VISIBLE);
		 }else{
			 cVH.labDate.setVisibility(View.GONE);
		 }
		 // Priority marks show in modes 2, 3 and 6, again never for position 0.
		 if((layoutType == LAYOUT_TYPE_PRIORITY ||
		 	 layoutType == LAYOUT_TYPE_BOTH ||
		 	 layoutType == LAYOUT_TYPE_HIDE_PIC_BOTH) && position > 0){
			 int mPriority = aList.get(position).getPriority();
			 // Priorities 0 (none) to 5 get a mark to tap; any value outside the array hides it.
			 if(mPriority >= 0 && mPriority < drawPriority.length){
				 cVH.imgPriority.setImageDrawable(drawPriority[mPriority]);
				 cVH.imgPriority.setVisibility(View.VISIBLE);
			 }else{
				 cVH.imgPriority.setVisibility(View.GONE);
			 }
		 }else{
			 cVH.imgPriority.setVisibility(View.GONE);
		 }
		 // The listener is attached to every row, including rows whose mark is hidden. The tag
		 // carries the row position, which onClick reads to find the title.
		 cVH.imgPriority.setOnClickListener(ImageOnClick);
		 cVH.imgPriority.setTag(new Integer(position));
		 return convertView;
	 }
	 /**
	  * Returns the id of the first title whose sName equals the given name, or -1 when no title
	  * matches.
	  */
	 public long getItemId(String sName){
		 for(int i = 0;i < aList.size();i++)if(aList.get(i).sName.equals(sName))return aList.get(i).id;
		 return -1;
	 }
	 /**
	  * Holds the dialog opened by the last tap so that the item click can dismiss it; each tap
	  * replaces it.
	  */
	 private AlertDialog builder = null;
	 View.OnClickListener ImageOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int pos = (Integer)v.getTag();
			if(pos != 0){
				// The index of the chosen item becomes the stored priority: 0 for none, and 1 to 5
				// as shown.
				String[] sItems = new String[6];
				sItems[0] = context.getResources().getString(R.string.priority_None);
				sItems[1] = "1";
				sItems[2] = "2";
				sItems[3] = "3";
				sItems[4] = "4";
				sItems[5] = "5";
				LinearLayout linearLayoutView = new LinearLayout( context);
				ListView listview = new ListView(context);
				ArrayAdapter<String> adpList = new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,sItems);
				listview.setAdapter(adpList);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int posItem,
							long arg3) {
						// Saves the new priority under the title's id and calls resetTitleList so
						// the activity rebuilds the list; only then is the dialog closed.
						aList.get(pos).setPriority(posItem);
						CTitleData.addTitleToFile(context, aList.get(pos), aList.get(pos).id);
						aT.resetTitleList();
						if(builder != null)builder.dismiss();
					}});
				linearLayoutView.setOrientation(LinearLayout.VERTICAL);
				linearLayoutView.addView(listview );
				// The dialog icon is the title's own icon, redrawn at the popup title size.
				int iconSize = cMR.getPopupTitleIconSize();
				Drawable d = aList.get(pos).getIconDrawable(context);
				Bitmap b = Bitmap.createBitmap(iconSize, iconSize,Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(b);
				d.setBounds(0, 0, iconSize, iconSize);
				d.draw(c);
				builder = new AlertDialog.Builder(context)
				.setTitle(aList.get(pos).getName() + "\r\n" + context.getResources().getString(R.string.ask_change_priority))
				.setView(linearLayoutView)
				.setIcon(new BitmapDrawable(b))
				.create();
				builder.show();
			}
		}
		 
	 };
}
