/*
 * Holds one title's metadata and the ordered list of memo IDs it owns, read from its .title file
 * under CTitleData.sPathTitle, while each memo body lives in its own numbered .memo file under
 * CTitleData.sPathMemo. getDataFromFile should run first: it fills iMsg, which getMemo, deleteMemo
 * and addMsgToFile with a non-negative index all index into. New memos take an ID from
 * getEmptyMemoID, which advances the counter stored by COption, and are appended to both the title
 * file and iMsg so the two keep the same order.
 */
package calvitor.memo;

import android.content.Context;

import calvitor.memo.util.LLog;
import calvitor.memo.util.ReportUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CMemoData {
	private static final String TAG = CMemoData.class.getSimpleName();
	
	/**
	 * Null while the title file last read holds no memo IDs and no memo has been added since.
	 * getMemoSize reports -1 in that state.
	 */
	private int[] iMsg = null;// 备忘录的ID

	private String sName;
	private int icon;
	private int priority;
	private int backColor;
	private int fontColor;
	private int catId;
	
	/**
	 * Background value of the memo last read by getMemo; reset to 0 on each call and set only when
	 * that memo file carries the full header.
	 */
	public int nowBg = 0;
	
	private Context context;
	
	public CMemoData(Context context) {
		this.context = context;
	}
	
	/**
	 * Starts from the saved counter and steps past any .memo file already on disk. Example:
	 * counter 7 with 7.memo and 8.memo present returns 9 and saves 10 as the next counter.
	 */
	static public int getEmptyMemoID(Context context) {
		COption cO = new COption();
		cO.loadOptionFromFile(context);// 读取option

		int num = cO.nextMemoNum;// 获得下一个空闲id
		File fTitle = new File(CTitleData.sPathMemo + "/" + num + ".memo");
		while (fTitle.exists()) {// 检查是否文件存在，存在则ID++，否则跳出循环
			num++;
			fTitle = new File(CTitleData.sPathMemo + "/" + num + ".memo");
		}

		cO.nextMemoNum = num + 1;
		cO.saveOptionToFile(context);// ID++后再保存
		return num;
	}

	public void getDataFromFile(int id) {
		iMsg = null;
		try {
			FileInputStream fisTitle = new FileInputStream(
					CTitleData.sPathTitle + "/" + id + ".title");
			byte[] bName = new byte[1000];
			byte[] bDatas = new byte[4];

			// Number of 4-byte memo IDs after the fixed header; it turns negative once the file is
			// at least 4 bytes shorter than the header, which is reported, and the size check
			// below then skips parsing so iMsg stays null.
			int memoN = (fisTitle.available() - CTitleData.TITLE_HEAD_SIZE) / 4;// 获得备忘录数量
			if (memoN < 0)
				ReportUtil.uploadFile(context, "MemoNLessThanZero",CMemoData.class.getSimpleName(), CTitleData.sPathTitle + "/" + id + ".title");
			
			if (fisTitle.available() >= CTitleData.TITLE_HEAD_SIZE) {// 如果存在备忘录内容
				// Header layout read in order: 1000 name bytes, 18 skipped bytes, then 4-byte ints
				// for an unused field, icon, back colour, font colour, priority, category and
				// encoding, then TITLE_HEAD_EXTRA_SIZE skipped bytes; reordering any read shifts
				// every later field.
				fisTitle.read(bName);// 读取名字
				fisTitle.skip(18);// 跳过壁纸&字符串&备份&收藏

				fisTitle.read(bDatas);// 读取未使用的数据
				CTitleData.byteArrayToInt(bDatas);

				fisTitle.read(bDatas);// 读取图标
				icon = CTitleData.byteArrayToInt(bDatas);

				fisTitle.read(bDatas);// 读取底色
				backColor = CTitleData.byteArrayToInt(bDatas);

				fisTitle.read(bDatas);// 读取字体颜色
				fontColor = CTitleData.byteArrayToInt(bDatas);

				fisTitle.read(bDatas);// 读取优先级
				priority = CTitleData.byteArrayToInt(bDatas);

				fisTitle.read(bDatas);// 读取分类ID
				catId = CTitleData.byteArrayToInt(bDatas);
				
				fisTitle.read(bDatas);// 编码
				int encodind = CTitleData.byteArrayToInt(bDatas);
				if (encodind == 0)
					sName = new String(bName, "KSC5601");// 转成文字
				else 
					sName = new String(bName, "utf-8");// 转成文字
				
				// 名字以§或空格结尾，都找不到时截取50字
				int locEndofStr = sName.indexOf("§");
				// An index below 1 means the marker is missing or sits at position 0, so the next
				// rule is tried; e.g. "Shopping§..." yields "Shopping".
				if (locEndofStr < 1)
					locEndofStr = sName.indexOf(" ");
				if (locEndofStr < 1)
					locEndofStr = 50;

				sName = sName.substring(0, locEndofStr);

				fisTitle.skip(CTitleData.TITLE_HEAD_EXTRA_SIZE);// 跳过剩余的头部数据

				// With zero IDs nothing is read and iMsg stays null, so getMemoSize reports -1.
				if (memoN > 0) {
					byte[] bMemos = new byte[memoN * 4];
					fisTitle.read(bMemos, 0, memoN * 4);

					addMsgIdFromFile(memoN, bMemos);
				}
			}
			fisTitle.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * 把备忘录内容和壁纸存入文件中
	 * @param context
	 * @param id 标题id
	 * @param sMsg
	 * @param _memoId 
	 * @param bg
	 */
	public void addMsgToFile(Context context, int id, String sMsg, int _memoId, int bg) {
		int memoId;
		// A non-negative _memoId is an index into iMsg whose memo file is overwritten; a negative
		// one allocates a fresh memo ID.
		if (_memoId >= 0)
			memoId = iMsg[_memoId];
		else
			memoId = getEmptyMemoID(context);

		try {
			FileOutputStream fosTitle = new FileOutputStream(
					CTitleData.sPathMemo + "/" + memoId + ".memo");
			byte[] bMsg = sMsg.getBytes("utf-8");
			byte[] dump = new byte[80];

			// Writes a 100-byte header (five 4-byte ints plus 80 zero bytes) that getMemo
			// recognises by its first three ints before skipping 100 bytes; the encoding flag 1
			// marks the body as UTF-8.
			fosTitle.write(CTitleData.intToByteArray(20120211));// headV
			fosTitle.write(CTitleData.intToByteArray(19841221));// headBdate
			fosTitle.write(CTitleData.intToByteArray(0));// headT
			fosTitle.write(CTitleData.intToByteArray(bg));// 壁纸
			fosTitle.write(CTitleData.intToByteArray(1));// 编码方式
			//预留的空白数据
			fosTitle.write(dump);
			//把信息添加在尾部
			fosTitle.write(bMsg);

			fosTitle.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}// 建立新的备忘录文件或覆写原有的备忘录文件

		// Only newly allocated memos are recorded, in the title file and at the end of iMsg,
		// keeping both in the same order; overwrites leave the ID list unchanged.
		if (_memoId < 0) {
			CTitleData.addMemoIDToTitleFile(id, memoId);// 在对应的标题文件中添加该备忘录的ID

			if (iMsg != null) {
				int[] newMsg = new int[iMsg.length + 1];
				int i;
				for (i = 0; i < iMsg.length; i++)
					newMsg[i] = iMsg[i];

				newMsg[i] = memoId;

				iMsg = newMsg;
			} else {
				iMsg = new int[1];
				iMsg[0] = memoId;
			}
		}
	}
	
	public String getName() {
		return sName;
	}
	
	public int getIcon() {
		return icon;
	}
	
	public int getBackColor() {
		return backColor;
	}
	
	public int getFontColor() {
		return fontColor;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public String getMemo(int pos) {
		String sMemo = "";
		// pos indexes iMsg. At most 5000 bytes are read; the header is stripped only when more
		// than 100 bytes were read and all three leading ints match, otherwise the whole buffer is
		// decoded as KSC5601 and nowBg stays 0.
		nowBg = 0;
		try {
			FileInputStream fisTitle = new FileInputStream(
					CTitleData.sPathMemo + "/" + iMsg[pos] + ".memo");
			int memoSize = fisTitle.available();
			byte[] bMemo;
			if (memoSize < 5000)
				bMemo = new byte[memoSize];
			else 
				bMemo = new byte[5000];// 限制最大长度
			
			int encoding = 0;
			
			fisTitle.read(bMemo);// 读取备忘录
			//检测头部信息 如果存在则进行跳转
			if (bMemo.length > 100) {
				byte[] bHead1 = copyArray(bMemo, 0, 4);
				byte[] bHead2 = copyArray(bMemo, 4, 4);
				byte[] bHead3 = copyArray(bMemo, 8, 4);

				if (CTitleData.byteArrayToInt(bHead1) == 20120211 ) {
					if (CTitleData.byteArrayToInt(bHead2) == 19841221) {
					if (CTitleData.byteArrayToInt(bHead3) == 0) {
					byte[] bData = copyArray(bMemo, 12, 4);
					nowBg = CTitleData.byteArrayToInt(bData);
					encoding = CTitleData.byteArrayToInt(copyArray(bMemo, 16, 4));
					bMemo = copyArray(bMemo, 100, bMemo.length-100);
					}}}
			}//存在则跳过头部信息
			
			if (encoding == 0)
			sMemo = new String(bMemo, "KSC5601");// 转成文字
			else
			sMemo = new String(bMemo, "utf-8");
			
			fisTitle.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sMemo;
	}
	
	public void deleteMemo(int id, int pos) {
		LLog.e(TAG, "deleteMemo");
		try {
			FileInputStream fisTitle = new FileInputStream(
					CTitleData.sPathTitle + "/" + id + ".title");
			// The header is read and the input closed before the FileOutputStream is opened,
			// because opening it truncates the title file.
			byte[] bData = new byte[CTitleData.TITLE_HEAD_SIZE];

			fisTitle.read(bData);// 读取开始到备忘录部分
			fisTitle.close();

			delMemoInArray(pos);
			FileOutputStream fosTitle = new FileOutputStream(
					CTitleData.sPathTitle + "/" + id + ".title");
			fosTitle.write(bData);// 写开始到备忘录部分

			// The rewritten file is the saved header followed by the remaining IDs in order.
			for (int i = 0; i < iMsg.length; i++)// 写备忘录修改后部分
				fosTitle.write(CTitleData.intToByteArray(iMsg[i]));
			fosTitle.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getMemoSize() {
		// -1 separates "no IDs loaded" from an empty array, which deleting the last memo leaves
		// and which returns 0.
		if (iMsg == null)
			return -1;
		else 
			return iMsg.length;
	}
	
	/**
	 * Builds an array one shorter that skips pos, e.g. {4, 7, 9} with pos 1 becomes {4, 9}.
	 */
	private void delMemoInArray(int pos) {// 在ID列表中删除一条备忘录
		LLog.e(TAG, "delMemoInArray");
		if (iMsg.length > 0) {
			int[] newMsg = new int[iMsg.length - 1];
			for (int i = 0; i < iMsg.length; i++) {
				if (i < pos && i < newMsg.length) {
					newMsg[i] = iMsg[i];// pos之前的
				} else if (i > pos && i < iMsg.length) {
					newMsg[i - 1] = iMsg[i];// pos之后的
				}
			}
			iMsg = newMsg;
		}
	}

	/**
	 * Each 4-byte group at offset i*4 becomes the i-th memo ID, so bData must hold at least
	 * memoN*4 bytes.
	 */
	private void addMsgIdFromFile(int memoN, byte[] bData) {// 从文件数据(bData)中取得备忘录ID
		byte[] bMsg = new byte[4];

		iMsg = new int[memoN];

		for (int i = 0; i < memoN; i++) {
			bMsg[0] = bData[i * 4];
			bMsg[1] = bData[i * 4 + 1];
			bMsg[2] = bData[i * 4 + 2];
			bMsg[3] = bData[i * 4 + 3];
			
			iMsg[i] = CTitleData.byteArrayToInt(bMsg);
		}
	}
	
	/**
	 * The caller must keep start+length within array, otherwise the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private byte[] copyArray(byte[] array, int start, int length) {
		byte[] bRst = new byte[length];
		for (int i = 0; i < length; i++) {
			bRst[i] = array[start + i];
		}
		
		return bRst;
	}
}
