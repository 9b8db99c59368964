/*
 * Stores memo titles as fixed-layout binary files under the external-storage data folder and keeps
 * an in-memory list of them for display. Each <id>.title file starts with a 1100-byte head holding
 * a name slot, a date, seven big-endian ints and padding; memo ids are appended after the head as
 * 4-byte ints. Static methods write, patch and delete those files, and share intToByteArray and
 * byteArrayToInt for the int fields. Instance methods fill the list from the folder with
 * getTitlesFromSD, then edit or reorder it with setSorting. The constructor and addTitleToFile
 * call prepareFolder so the folder chain exists.
 */
package calvitor.memo;

import android.content.Context;
import android.os.Environment;

import calvitor.memo.util.LLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class CTitleData {
	private static final String TAG = CTitleData.class.getSimpleName();
	public static final String sPathRootUpper = Environment.getExternalStorageDirectory().toString()+"/data";
	public static final String sPathRoot = sPathRootUpper+"/calvitor.memo";
	public static final String sPathTitle = sPathRoot+"/items";
	public static final String sPathMemo = sPathRoot+"/memos";
	public static final String sPathCat = sPathRoot+"/cats";
	
	public static final String ENCODING_KOREAN = "KSC5601";
	public static final String ENCODING_UTF_8 = "utf-8";
	
	/**
	 * The head is a 1000-byte name slot, an 18-byte date, seven 4-byte ints (28) and 54 spare
	 * bytes, which makes 1100; memo ids start at this offset.
	 */
	public static final int TITLE_HEAD_SIZE = 1100;
	public static final int TITLE_HEAD_EXTRA_SIZE = 54;
	
    public static final int SOLTTYPE_DATE = 0;
    public static final int SOLTTYPE_TITLE = 1;
    public static final int SOLTTYPE_PRIORITY = 2;
	
	/**
	 * getArray hands out this list directly, so changes a caller makes show up here and in the
	 * sorts.
	 */
	private ArrayList<DTitles> aDTitles;
	
	public CTitleData() {
		aDTitles = new ArrayList<DTitles>();
		CTitleData.prepareFolder();
	}
	
	/**
	 * SD카드 아래에 폴더가 존재하는지를 검사하고, 없으면 폴더를 만든다.
	 */
	public static final void prepareFolder() {
		// Each mkdir creates only the last path level, so folders are made parent first;
		// reordering these blocks would leave deeper folders uncreated when the parent is missing.
		File fFolder = new File(sPathRootUpper);
		if(!fFolder.exists()) {
			fFolder.mkdir();
		}
		fFolder = new File(sPathRoot);
		if(!fFolder.exists()) {
			fFolder.mkdir();
		}
		fFolder = new File(sPathTitle);
		if(!fFolder.exists()) {
			fFolder.mkdir();
		}
		fFolder = new File(sPathMemo);
		if(!fFolder.exists()) {
			fFolder.mkdir();
		}
		fFolder = new File(sPathCat);
		if(!fFolder.exists()) {
			fFolder.mkdir();
		}
	}
	
	/**
	 * title을 sd카드의 sPathTitle에 저장한다.
	 * id가 존재하면 해당 id에 저장하고 빈 변수라면(-1) 빈 id를 찾아서 저장한다.
	 * @param dT 타이틀 정보를 가지고 있는 DTitles 클래스
	 * @param _id id
	 */
	public static void addTitleToFile(Context context, DTitles dT, int _id) {
		LLog.e(TAG, "addTitleToFile");
		FileOutputStream fosTitle = null;
		FileInputStream fisTitle = null;
		byte[] bMemo = null;
		int id;
		// -1 asks for a fresh id. Otherwise the current file is read first so everything after the
		// head (the appended memo ids) can be written back after the new head.
		if(_id == -1) {
			id = CTitleData.getEmptyTitleID(context);
		} else {
			id = _id;
			try {
				fisTitle = new FileInputStream(sPathTitle+"/"+id+".title");
				// A file no longer than the head has no memo ids, so bMemo stays null and nothing
				// is appended.
				if(TITLE_HEAD_SIZE < fisTitle.available()) {
					bMemo = new byte[fisTitle.available() - TITLE_HEAD_SIZE];
					fisTitle.skip(TITLE_HEAD_SIZE);
					fisTitle.read(bMemo);
				}
				fisTitle.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		CTitleData.prepareFolder();
		try {
		    fosTitle = new FileOutputStream(sPathTitle+"/"+id+".title");
		    // The "§" marker (two bytes in UTF-8) ends the name for getTitleFromFile. The padding
		    // array is 1000 minus the encoded length, so the name plus marker must fit in 1000
		    // bytes.
		    byte[] bName = (dT.getName()+"§").getBytes(CTitleData.ENCODING_UTF_8);
		    byte[] bNameSpace = new byte[1000-bName.length];
		    // The reader takes exactly 18 date bytes, which is the length DTitles' "yyyy.MM.dd -
		    // HH:mm" form has for a four-digit year.
		    byte[] bDate = dT.getDate().getBytes(CTitleData.ENCODING_UTF_8);
		    byte[] bExtra = new byte[CTitleData.TITLE_HEAD_EXTRA_SIZE];
		    
		    fosTitle.write(bName);
		    fosTitle.write(bNameSpace);	//전체 1000byte
		    fosTitle.write(bDate);	// 18byte
		    // Ints are written big-endian in this order, at offsets 1018 (id), 1022 (icon), 1026
		    // (back color), 1030 (font color), 1034 (priority), 1038 (category) and 1042 (encoding
		    // flag).
		    fosTitle.write(intToByteArray(id));
		    fosTitle.write(intToByteArray(dT.icon));
		    fosTitle.write(intToByteArray(dT.backColor));
		    fosTitle.write(intToByteArray(dT.fontColor));
		    fosTitle.write(intToByteArray(dT.priority));
		    fosTitle.write(intToByteArray(dT.catId));
		    // Encoding flag 1 makes getTitleFromFile decode as UTF-8; 0 would select KSC5601.
		    fosTitle.write(intToByteArray(1));
		    fosTitle.write(bExtra);	// 54byte
		    // 전체 1100byte
		    if(bMemo != null) fosTitle.write(bMemo);
		    fosTitle.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 해당 제목파일에 memoID를 붙인다.
	 * @param id 제목ID
	 * @param memoID 붙일 memoID
	 */
	public static void addMemoIDToTitleFile(int id, int memoID) {
		FileOutputStream fosTitle;
		try {
			// Append mode adds the 4-byte id after whatever the file holds, so the head must
			// already be written or the id lands inside the head area.
			fosTitle = new FileOutputStream(sPathTitle+"/"+id+".title", true);
		    fosTitle.write(intToByteArray(memoID));
		    fosTitle.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void changeCat(int id, int catId) {
		try {
			FileInputStream fisTitle = new FileInputStream(sPathTitle+"/"+id+".title");
			byte[] bData = new byte[fisTitle.available()];
			byte[] bCat = intToByteArray(catId);
			// Files shorter than the head are left untouched. Otherwise the whole file is read and
			// rewritten with only the category int replaced.
			if(TITLE_HEAD_SIZE <= fisTitle.available()) {
				fisTitle.read(bData);
				// Bytes 1038 to 1041 hold the category int that addTitleToFile writes, big-endian.
				bData[1038] = bCat[0];
				bData[1039] = bCat[1];
				bData[1040] = bCat[2];
				bData[1041] = bCat[3];
			    FileOutputStream fosTitle = new FileOutputStream(sPathTitle+"/"+id+".title");
			    fosTitle.write(bData);
			    fosTitle.close();
			}
			fisTitle.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 제목파일을 삭제한다.
	 * @param id 제목파일 ID
	 */
	public static void delTitleFile(int id) {
		File fileDel = new File(sPathTitle+"/"+id+".title");
		fileDel.delete();
	}
	
	/**
	 * 빈 파일 아이디를 찾는다.
	 * @return id 새로운 id를 반환
	 */
	public static int getEmptyTitleID(Context context) {
		// Example: with nextTitleNum 5 and files 5.title and 6.title present, the loop returns 7
		// and saves 8 as the next starting point.
		COption cO = new COption();
		cO.loadOptionFromFile(context);
		int num = cO.nextTitleNum;
		File fTitle = new File(sPathTitle+"/"+num+".title");
		while(fTitle.exists()) {
			num++;
			fTitle = new File(sPathTitle+"/"+num+".title");
		}
		cO.nextTitleNum = num+1; 
		cO.saveOptionToFile(context);
		return num;
	}
	
	public static int getNextSorting(int _sortType) {
		// Cycles date, title, priority and back to date. Any value of SOLTTYPE_PRIORITY or more
		// gives SOLTTYPE_DATE.
		if(_sortType < SOLTTYPE_PRIORITY) {
			_sortType++;
		} else {
			_sortType = SOLTTYPE_DATE;
		}
		return _sortType;
	}
	
	public static int byteArrayToInt(byte[] bData) {
	    // Reads the first four bytes big-endian, matching intToByteArray; a shorter array makes
	    // getInt throw BufferUnderflowException.
	    ByteBuffer buff = ByteBuffer.wrap(bData);
	    buff.order(ByteOrder.BIG_ENDIAN);
	    return buff.getInt();
	}

	public static byte[] intToByteArray(int iData){
		byte result[] = new byte[4];

		// Splits the int big-endian, keeping only the low eight bits of each cast. Example: 258
		// gives {0, 0, 1, 2}, and -1 gives four 0xFF bytes.
		result[0] = (byte)(iData >> 24);
		result[1] = (byte)((iData >> 16) & 0xFF);
		result[2] = (byte)((iData >> 8) & 0xFF);
		result[3] = (byte)(iData & 0xFF);
		return result;
	}
	
	/**
	 * 새로운 제목을 배열에 추가한다.
	 * @param dT 추가할 제목 정보가 들어있는 DTitles
	 */
	public void addNewTitle(DTitles dT) {
		aDTitles.add(dT);
	}
	
	/**
	 * 제목 정보가 들어있는 DTitles 리스트를 반환한다.
	 * @return 제목 정보가 들어있는 DTitles 리스트
	 */
	public ArrayList<DTitles> getArray() {
		return aDTitles;
	}
	
	/**
	 * SD카드의 sPathTitle에 존재하는 제목 파일에서 제목과 시간 정보를 읽어 들인다.
	 */
	public void getTitlesFromSD(int catId) {
		// list() returns null when the folder is missing or unreadable, which leaves the list
		// unchanged. Only regular files ending in .title are read.
		File fFolder = new File(sPathTitle);
		File fTitle;
		String[] sFL = fFolder.list();
		if(sFL != null) {
			for (int i = 0; i < sFL.length; i++) {
				if(fFolder.getAbsolutePath()=="/") {
					// 해당 경로의 파일객체 생성
					fTitle = new File(fFolder.getAbsolutePath() + sFL[i]);
				} else {
					fTitle = new File(fFolder.getAbsolutePath() + "/" + sFL[i]);
				}
				if (fTitle.isFile()) {
					if (sFL[i].endsWith(".title")) {
						getTitleFromFile(fTitle, catId);
					}
				}
			}
		}
	}
	
	/**
	 * 제목 정보를 포함한 DTitles에서 해당 id를 가진 녀석을 삭제한다.
	 * @param id 삭제하고자 하는 id
	 */
	public void delTitleInArray(int id) {
		for(int i = 0; i < aDTitles.size(); i++) {
			if(aDTitles.get(i).id == id) { 
				// Only the first entry with that id is removed.
				aDTitles.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 해당 순서의 메모를 DTitles에서 삭제한다.
	 * @param pos
	 */
	public void delTitleInArrayByPos(int pos) {
		// remove throws IndexOutOfBoundsException for a position outside the list.
		aDTitles.remove(pos);
	}
	
	public void setSorting(int sortType) {
		// An unknown sort type leaves the order as it is.
		switch(sortType) {
			case SOLTTYPE_DATE:
				sortByDate();
				break;
				
			case SOLTTYPE_TITLE:
				sortByTitle();
				break;
				
			case SOLTTYPE_PRIORITY:
				sortByPriority();
				break;
				
			default:
				break;
		}
	}

	/**
	 * SD카드에 있는 제목 파일에서 제목과 시간정보를 읽어 DTitles에 저장한다.
	 * @param fTitle 제목 파일 File 클래스
	 */
	private void getTitleFromFile(File fTitle, int _catId) {
		LLog.e(TAG, "getTitleFromFile");
		FileInputStream inputStream;
	    try {
	        inputStream = new FileInputStream(fTitle);
	        byte[] title = new byte[1000];
	        byte[] date = new byte[18];
	        byte[] data = new byte[4];
	        
	        // Files shorter than the 1100-byte head are skipped. Each read follows the field order
	        // that addTitleToFile writes.
	        if(CTitleData.TITLE_HEAD_SIZE <= inputStream.available()) {
		        inputStream.read(title);
		        inputStream.read(date);
		        inputStream.read(data);
		        int id = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int icon = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int backColor = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int fontColor = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int priority = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int catId = CTitleData.byteArrayToInt(data);
		        inputStream.read(data);
		        int encoding = CTitleData.byteArrayToInt(data);
		        
		        String sTitle;
		        String sDate;
		        if(encoding == 0) {
		        	sTitle = new String(title, CTitleData.ENCODING_KOREAN);
		        	sDate = new String(date, CTitleData.ENCODING_KOREAN);
		        } else {
		        	sTitle = new String(title, CTitleData.ENCODING_UTF_8);
		        	sDate = new String(date, CTitleData.ENCODING_UTF_8);
		        }
		        
		        // Cuts the decoded 1000-byte slot at the "§" marker. A marker that is missing or
		        // at index 0 falls back to the first space, then to 50 characters. Example:
		        // "Shopping§" followed by zeros gives "Shopping".
		        int locEndOfStr = sTitle.indexOf("§");
		        if(locEndOfStr<1) locEndOfStr = sTitle.indexOf(" ");
		        if(locEndOfStr<1) locEndOfStr = 50;
		        sTitle = sTitle.substring(0, locEndOfStr);
		        // A category of 0 or less loads every title; otherwise only titles whose stored
		        // category equals it are added.
		        if(0 < _catId && catId != _catId) {
		        } else {
			        aDTitles.add(new DTitles(sTitle, sDate, id, icon, backColor, fontColor, priority, catId));
		        }
	        }
	        inputStream.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * 날자순으로 재배열한다.(거꾸로 순서) 
	 */
	private void sortByDate() {
		int min;

		// 이 소팅은 날자 순으로 DESC 순임. OrderByDesc (첫 항목은 고정)
		for(int i = 2; i < aDTitles.size(); i++) {
			min = i - 1;
			for(int j = i; j < aDTitles.size(); j++) {
				if(aDTitles.get(min).getDate().compareTo(aDTitles.get(j).getDate()) < 0 ) {
					min = j;
				}
			}
			if(min != (i - 1)) {
				DTitles dumpDT = aDTitles.get(i - 1);
				aDTitles.set(i - 1, aDTitles.get(min));
				aDTitles.set(min, dumpDT);
			}
		}
	}
	
	/**
	 * 제목순으로 재배열한다.(ㄱㄴㄷ... 순서)
	 */
	private void sortByTitle() {
		int min;
		
		// 첫 항목은 고정
		for(int i = 2; i < aDTitles.size(); i++) {
			min = i - 1;
			for(int j = i; j < aDTitles.size(); j++) {
				// Sorts ascending by String.compareTo, which orders by UTF-16 code units.
				if(aDTitles.get(min).getName().compareTo(aDTitles.get(j).getName()) > 0 ) {
					min = j;
				}
			}
			if(min != (i - 1)) {
				DTitles dumpDT = aDTitles.get(i - 1);
				aDTitles.set(i - 1, aDTitles.get(min));
				aDTitles.set(min, dumpDT);
			}
		}
	}
	
	/**
	 * 중요도 순으로 재배열한다.(오름차순, 0은 마지막)
	 */
	private void sortByPriority() {
		int min;
		int x;
		int y;
		
		for(int i = 2; i < aDTitles.size(); i++) {
			min = i - 1;
			for(int j = i; j < aDTitles.size(); j++) {
				x = aDTitles.get(min).getPriority();
				y = aDTitles.get(j).getPriority();
				// Priority 0 counts as 9, so unset entries sink to the end. Example: priorities 0,
				// 3, 1 after the fixed first item end up as 1, 3, 0.
				if(x == 0) x = 9;
				if(y == 0) y = 9;
				if(x > y ) {
					min = j;
				}
			}
			if(min != (i - 1)) {
				DTitles dumpDT = aDTitles.get(i - 1);
				aDTitles.set(i - 1, aDTitles.get(min));
				aDTitles.set(min, dumpDT);
			}
		}
	}
}
