/*
 * Holds one title entry: its name, date string, id, icon, colors, priority and category.
 * CTitleData builds these from title files and writes them back, and its sorts read getDate,
 * getName and getPriority. Constructors that take no date stamp the current time, and priority
 * defaults to 0.
 */
package calvitor.memo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import calvitor.memo.util.LLog;

import java.util.Date;

public class DTitles {
	private static final String TAG = DTitles.class.getSimpleName();
	public String sName;
	private String sDate;
	public int id, icon, backColor, fontColor, catId;
	public int priority;
	
	public DTitles(String _name, String _sDate, int _id, int _icon, int _backColor, int _fontColor, int _priority, int _catId) {
		sName = _name;
		sDate = _sDate;
		id = _id;
		icon = _icon;
		backColor = _backColor;
		fontColor = _fontColor;
		priority = _priority;
		catId = _catId;
	}
	
	/**
	 * Same as the full constructor, with priority set to 0.
	 */
	public DTitles(String _name, String _sDate, int _id, int _icon, int _backColor, int _fontColor, int _catId) {
		sName = _name;
		sDate = _sDate;
		id = _id;
		icon = _icon;
		backColor = _backColor;
		fontColor = _fontColor;
		priority = 0;
		catId = _catId;
	}
	
	/**
	 * id stays 0 and the date is the current time.
	 */
	public DTitles(String _name, int _icon, int _backColor, int _fontColor, int _catId) {
		sName = _name;
		icon = _icon;
		backColor = _backColor;
		fontColor = _fontColor;
		priority = 0;
		catId = _catId;
		sDate = getCurrentDate();
	}
	
	/**
	 * Colors come from a color index through CColorData rather than as raw values; id stays 0.
	 */
	public DTitles(String _name, int _icon, int backColorID, int _catId) {
		sName = _name;
		icon = _icon;
		backColor = CColorData.getColor(backColorID);
		fontColor = CColorData.getFontColor(backColorID);
		priority = 0;
		catId = _catId;
		sDate = getCurrentDate();
	}
	
	private String getZeroForDate(int dayOrMonth) {
		LLog.e(TAG, "getZeroForDate");
		// Pads single digits so every field has two characters; for example, 7 becomes "07".
		if(dayOrMonth<10) {
			return "0"+dayOrMonth;
		} else {
			return ""+dayOrMonth;
		}
	}
	
	private String getCurrentDate() {
		LLog.e(TAG, "getCurrentDate");
		Date dateMemo = new Date();
		// Date counts years from 1900 and months from 0, hence the offsets. The result,
		// "yyyy.MM.dd - HH:mm", is 18 characters for a four-digit year, which fills the date slot
		// of a title file.
		return (1900 + dateMemo.getYear())+"."+getZeroForDate(1 + dateMemo.getMonth())+"."+getZeroForDate(dateMemo.getDate())+" - "+getZeroForDate(dateMemo.getHours())+":"+getZeroForDate(dateMemo.getMinutes());
	}
	
	
	public String getName() {
		return sName;
	}
	public String getDate() {
		return sDate;
	}	
	public int getIcon() {
		return icon;
	}
	/**
	 * Resolves the stored icon index to a resource id through CIconData.
	 */
	public int getIconID(Context context) {
		return CIconData.getImageID(context, icon);
	}
	public Drawable getIconDrawable(Context context) {
		return context.getResources().getDrawable(CIconData.getImageID(context, icon));
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int _priority) {
		priority = _priority;
	}
}
