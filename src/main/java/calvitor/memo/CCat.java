/*
 * Stores categories as fixed-size .cat files in CTitleData's category folder and keeps loaded ones
 * in an in-memory list. Each file holds a 1000-byte name field ending at a '§' marker, a 4-byte
 * id, a 4-byte encoding flag and 92 padding bytes, 1100 bytes in all. The flag is 0 for KSC5601
 * and otherwise UTF-8; save always writes 1. load reads every such file into the list, save and
 * delete touch only the files, and addCat touches only the list.
 */
package calvitor.memo;

import android.content.Context;

import calvitor.memo.util.LLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CCat {
	private static final int CAT_HEAD_EXTRA = 92;
	private ArrayList<DCat> aDC;
	
	private static String TAG = CCat.class.getSimpleName();
	
	public CCat() {
		aDC = new ArrayList<DCat>();
	}
	
	public void load(){
		CTitleData.prepareFolder();
		
		File fFolder = new File(CTitleData.sPathCat);
		String sFL[] = fFolder.list();
		String sPath = fFolder.getAbsolutePath();
		
		if(sFL != null){
			for(int i = 0; i < sFL.length; i++){
				File fCat;
				// Joins folder and file name without doubling the slash.
				if (sPath.substring(sPath.length() - 1, sPath.length()).equals(
						"/")) {
					// 입력된 디렉토리에 마지막 Slash가 포함되어있는경우
					fCat = new File(sPath + sFL[i]);
				} else {
					// 입력된 디렉토리에 마지막 Slash가 포함되어있지 않는 경우
					fCat = new File(sPath + "/" + sFL[i]);
				}
				
				if(fCat.isFile()){
					if(sFL[i].substring(sFL[i].length() - 4).equals(".cat")){
						getCatFromFile(fCat);
					}
				}
			}
		}
		
	}
	
	private void getCatFromFile(File fCat){
		LLog.e(TAG, "getCatFromFile");
		try {
			FileInputStream fisCat = new FileInputStream(fCat);
			byte[] bName = new byte[1000];
			byte[] bData = new byte[4];
			
			int id, encoding;

			// 파일 정보 불러오기

			if (fisCat.available() >= 1100) {
				fisCat.read(bName);
				fisCat.read(bData);
				id = CTitleData.byteArrayToInt(bData);
				fisCat.read(bData);
				encoding = CTitleData.byteArrayToInt(bData);
				
				String sName;
				if (encoding == 0) {
					sName = new String(bName, "KSC5601");
				} else {
					sName = new String(bName, "utf-8");
				}
				// The name ends at the '§' marker. If the marker is missing or comes first, the
				// first space is used instead, and failing both, the first 50 characters are kept.
				// A string too short for that cut is caught below and the file is skipped.
				int locEndofStr = sName.indexOf("§");
				if (locEndofStr < 1) {
					locEndofStr = sName.indexOf(" ");
				}
				if (locEndofStr < 1) {
					locEndofStr = 50;
				}
				sName = sName.substring(0, locEndofStr);

				aDC.add(new DCat(sName, id));
			}
			fisCat.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			LLog.e(TAG, "StringIndexOutOfBoundsException - " + e);
		}
	}
	
	public void save(Context context, String sName, int id) {
		if (id < 1) {
			id = getEmptyCatId(context);
		}

		try {
			FileOutputStream fosCat = new FileOutputStream(CTitleData.sPathCat
					+ "/" + id + ".cat");

			// 카테고리 정보를 저장한다. (이름)
			byte[] bName = (sName + "§").getBytes("utf-8");
			// Zero padding fills the name field to exactly 1000 bytes, so the encoded name with
			// its marker must fit within it.
			byte[] bNameSpace = new byte[1000 - bName.length];
			byte[] bExtra = new byte[CAT_HEAD_EXTRA];
			
			fosCat.write(bName);
			fosCat.write(bNameSpace);
			fosCat.write(CTitleData.intToByteArray(id));
			fosCat.write(CTitleData.intToByteArray(1));
			fosCat.write(bExtra);
			
			fosCat.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void delete(int id) {
		File fCat = new File(CTitleData.sPathCat + "/" + id + ".cat");
		if(fCat.exists()){
			fCat.delete();
		}
	}
	
	public void addCat(DCat dCat){
		aDC.add(dCat);
	}
	
	public ArrayList<DCat> getArray(){
		return this.aDC;
	}
	
	/**
	 * Starts from the option file's nextCatNum (at least 1), skips every number whose file exists,
	 * and stores the next number back. With nextCatNum 3 and files 3.cat and 4.cat present, it
	 * returns 5 and saves 6.
	 */
	private int getEmptyCatId(Context context) {
		int num;
		COption cO = new COption();
		cO.loadOptionFromFile(context);
		num = cO.nextCatNum;
		if (num < 1)
			num = 1;
		File fCat = new File(CTitleData.sPathCat + "/" + num + ".cat");
		while (fCat.exists()) {
			fCat = new File(CTitleData.sPathCat + "/" + (++num) + ".cat");
		}
		cO.nextCatNum = num + 1;
		cO.saveOptionToFile(context);
		return num;
	}

}
