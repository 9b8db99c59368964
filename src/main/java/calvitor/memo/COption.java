/*
 * Holds user settings and ID counters stored as a fixed-order binary record in the app-private
 * file "option", plus a security flag kept separately in SharedPreferences. loadOptionFromFile and
 * saveOptionToFile must read and write the same fields in the same order with the same reserved
 * gaps, so a new field has to be added to both at the same position. Callers such as
 * CMemoData.getEmptyMemoID load the record, change one counter and save the whole record back.
 */
package calvitor.memo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import calvitor.memo.activity.SecurityActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class COption {
	/**
	 * Reserved byte runs: 76 after the first six ints and 68 at the end; the saved file is 24 + 76
	 * + 32 + 68 = 200 bytes, and the loader only needs to skip the first run.
	 */
	static int  OPTION_EXTRA_SIZE1 = 76;
	static int  OPTION_EXTRA_SIZE2 = 68;
	
	static String KEY_OPTION = "key_option";
	static String KEY_ISSECURITY = "key_security";
	
	/**
	 * These initial values are what callers see when no option file exists, because a
	 * FileNotFoundException leaves every field untouched.
	 */
	public int listFont=0;
	public int listSize=1;
	public int memoFont=0;
	public int memoSize=2;	
	public int isShowSecurityScreen=0;		
	public int isAddDateToNewMemo=0;
	public int soltingType=CTitleData.SOLTTYPE_DATE;
	public int layoutType=PListTitle.LAYOUT_TYPE_BOTH;
	/**
	 * Counters with no initial value start at 0 until a saved file is loaded.
	 */
	public int nextMemoNum;
	public int nextTitleNum;
	public int nextCatNum;
	public int nowCatNum;
	public int nowMemoBg;
	public int autoChangeMemoColor=0;
	
	/**
	 * 写入选项
	 * @param context
	 * @param isSecurity 是否是加密
	 */
	public static final void setIsSecurity(Context context, boolean isSecurity) {
		SharedPreferences sp = context.getSharedPreferences(KEY_OPTION, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(KEY_ISSECURITY, isSecurity);	
		
		edit.commit();
	}
	
	public static final boolean getIsSericuty(Context context) {		
		SharedPreferences sp = context.getSharedPreferences(KEY_OPTION, Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_ISSECURITY, false);
	}
	
	/**
	 * Fields are filled one 4-byte read at a time; an exception part way through leaves earlier
	 * fields loaded and later ones at their previous values.
	 */
	public void loadOptionFromFile(Context context) {
		try {
			FileInputStream fis;
	
			fis = context.openFileInput("option");
			if(fis != null){
				byte[] bDate = new byte[4];
				
				fis.read(bDate);
				listFont = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				listSize = CTitleData.byteArrayToInt(bDate);		
				fis.read(bDate);
				memoFont = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				memoSize = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				isShowSecurityScreen = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				isAddDateToNewMemo = CTitleData.byteArrayToInt(bDate);
				fis.skip(OPTION_EXTRA_SIZE1);
				fis.read(bDate);
				soltingType = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				layoutType = CTitleData.byteArrayToInt(bDate);
				
				fis.read(bDate);
				nextTitleNum = CTitleData.byteArrayToInt(bDate);		
				fis.read(bDate);
				nextMemoNum = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				nowMemoBg = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				nextCatNum = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				nowCatNum = CTitleData.byteArrayToInt(bDate);
				fis.read(bDate);
				autoChangeMemoColor = CTitleData.byteArrayToInt(bDate);
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites the whole record each time, replacing the previous file contents.
	 */
	public void saveOptionToFile(Context context) {
		try {
			FileOutputStream fos;
			
			fos = context.openFileOutput("option", Context.MODE_PRIVATE);
			
			byte[] bE1 = new byte[OPTION_EXTRA_SIZE1];
			byte[] bE2 = new byte[OPTION_EXTRA_SIZE2];
			
			fos.write(CTitleData.intToByteArray(listFont));
			fos.write(CTitleData.intToByteArray(listSize));
			fos.write(CTitleData.intToByteArray(memoFont));
			fos.write(CTitleData.intToByteArray(memoSize));
			fos.write(CTitleData.intToByteArray(isShowSecurityScreen));
			fos.write(CTitleData.intToByteArray(isAddDateToNewMemo));
			fos.write(bE1);// 预留字节
			fos.write(CTitleData.intToByteArray(soltingType));
			fos.write(CTitleData.intToByteArray(layoutType));
			
			fos.write(CTitleData.intToByteArray(nextTitleNum));
			fos.write(CTitleData.intToByteArray(nextMemoNum));
			fos.write(CTitleData.intToByteArray(nowMemoBg));
			fos.write(CTitleData.intToByteArray(nextCatNum));
			fos.write(CTitleData.intToByteArray(nowCatNum));
			fos.write(CTitleData.intToByteArray(autoChangeMemoColor));
		
			fos.write(bE2);// 预留字节
			
			fos.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看是否可以显示密码界面
	 * @param context
	 * @return
	 */
	public boolean showSecurityScreen(Context context){
		// Starts SecurityActivity only when the stored flag is true and isShowSecurityScreen is
		// above 0; in every other case it sets the stored flag to true, so a later call with
		// isShowSecurityScreen above 0 will show the screen.
		SharedPreferences sp = context.getSharedPreferences(KEY_OPTION, Context.MODE_PRIVATE);
		
		boolean isShow = false;
		if(sp.getBoolean(KEY_ISSECURITY, false) && isShowSecurityScreen > 0) {//如果是加密的
			isShow = true;
			
			Intent intent = new Intent(context, SecurityActivity.class);
			context.startActivity(intent);
		} else {
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(KEY_ISSECURITY, true);	
			
			edit.commit();
		}
		
		return isShow;
	}
}
