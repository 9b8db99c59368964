/*
 * Helpers for storage checks, for moving memo files out of an older folder layout, and for asking
 * whether a package is installed. copyOldMemo moves each file from the old items and memos folders
 * into the folders named by CTitleData, then removes the emptied folders. loadAppList must run
 * before isInstall, which searches the list it stores.
 */
package calvitor.memo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CAvoidError {
	List<ApplicationInfo> mInstalledPkgList = null;
	
	/** SD 카드가 있나 확인한다. **/
	public static final boolean checkSDCard(Context context) {
		boolean isSDCard = false;
		String sStorageState = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts, so a read-only or missing card gives false.
		if (sStorageState.equals(Environment.MEDIA_MOUNTED)) {
			isSDCard = true;
		}
		
		return isSDCard;
	}
	public static final void dispNotFoundSDCard(Context context) {
		Toast.makeText(context, context.getResources().getString(R.string.msg_not_found_sdcard), Toast.LENGTH_LONG).show();
	}


	/** 기존버전의 메모를 /Memo/items과 /Memo/memos에서 새 버전의 경로로 옮겨준다. **/
	public static final void copyOldMemo() {
		String sPath = Environment.getExternalStorageDirectory().toString() + "/Memo";
		String[] sFileList;
		
		CTitleData.prepareFolder();
		File fFolder = new File(sPath + "/items");
		if (fFolder.exists()) {
			sFileList = fFolder.list();
			copyFile(sPath + "/items", sFileList, CTitleData.sPathTitle);
			// File.delete on a folder succeeds only when the folder is empty, so a folder stays if
			// any file in it failed to move.
			fFolder.delete();
		}
		
		fFolder = new File(sPath + "/memos");
		if (fFolder.exists()) {
			sFileList = fFolder.list();
			copyFile(sPath + "/memos", sFileList, CTitleData.sPathMemo);
			fFolder.delete();
		}

		fFolder = new File(sPath);
		if (fFolder.exists()) {
			fFolder.delete();
		}
	}
	private static final void copyFile(String sOPath, String[] sFileList, String sDPath) {
		for (int i = 0; i < sFileList.length; i++) {
			try {
				File fO = new File(sOPath + "/" + sFileList[i]);
				File fD = new File(sDPath + "/" + sFileList[i]);
				
				// Each file is read whole into one buffer sized by available() and then written
				// out. The source is deleted only after both the read and the write complete. A
				// failure on one file is printed, and the loop goes on with the next.
				FileInputStream fis = new FileInputStream(fO);
				FileOutputStream fos = new FileOutputStream(fD);
				byte[] b;
				
				//읽기모드 (read,available, close)
				b = new byte[fis.available()]; // available(): 읽어들일수 있는 최대의 크기를 리턴함.
				fis.read(b); // 읽기 
				fos.write(b); // 파일생성
				fis.close(); // 읽기모드 종료
				fos.close(); 
				fO.delete();
			} catch (FileNotFoundException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	public void loadAppList(Context context){
		 mInstalledPkgList = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	public boolean isInstall(String sPackage){
		// Compares exact package names against the stored list, which is null until loadAppList
		// has run.
		for(ApplicationInfo ai: mInstalledPkgList){
			if(ai.packageName.equals(sPackage)){
				return true;
			}
		}
		return false;
	}
}
