/*
 * Writes every memo title and its memo lines into a new numbered text file on external storage,
 * then shows a dialog with the file's path. The file name is picked first, then the whole text is
 * built in memory and written as UTF-8 in one call. On a write error the method returns without
 * showing the dialog.
 */
package calvitor.memo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CExport {
	public static final void exportToTxt(Context context) {
		String sExport = "", sFName = getEmptyTXTFile();
		int id;
		CTitleData cTD = new CTitleData();
		CMemoData cMD = new CMemoData(context);
		
		cTD.getTitlesFromSD(0);
		for(int i = 0; i < cTD.getArray().size(); i++){
			id = cTD.getArray().get(i).id;
			cMD.getDataFromFile(id);
			
			sExport += "" + (i + 1) + ". " + cTD.getArray().get(i).getName() + "\r\n";
			for (int j = 0; j < cMD.getMemoSize(); j++) {
				// Line endings are first folded to LF and then all turned into CRLF, so
				// "a\r\nb\nc" becomes "a\r\nb\r\nc" without doubled carriage returns.
				sExport += " - " + cMD.getMemo(j).replace("\r\n", "\n").replace("\n", "\r\n") + "\r\n";
			}
			
			sExport += "\r\n";
		}
		
		try (FileOutputStream fosExport = new FileOutputStream(sFName)) {
			fosExport.write(sExport.getBytes("utf-8"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		AlertDialog ad = new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.popup_export_txt_success) + "   " + sFName)
				.setPositiveButton(R.string.popup_export_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
		ad.show();
	}
	
	/**
	 * Tries memo0.txt, memo1.txt and so on in the storage root and returns the first path with no
	 * file yet.
	 */
	private static final String getEmptyTXTFile() {
		int fileNum = 0;
		String sTxtPath = Environment
				.getExternalStorageDirectory().toString()
				+ "/memo";
		File fTxt = new File(sTxtPath + "" + fileNum + ".txt");
		while (fTxt.exists()) {
			fTxt = new File(sTxtPath + "" + (++fileNum) + ".txt");
		}
		return sTxtPath + "" + fileNum + ".txt";
	}
}
