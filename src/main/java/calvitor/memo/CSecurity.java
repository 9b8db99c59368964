/*
 * Keeps the password in memory, loaded from the private "password" file when constructed and
 * written back by setPassword; comparePassword and isPasswordSet only look at the in-memory copy.
 */
package calvitor.memo;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CSecurity {
	private String sPassword = "";
	
	public CSecurity(Context context) {
		getPasswordFromFile(context);
	}
	
	/**
	 * 从内部读取密码
	 * @param context
	 */
	private void getPasswordFromFile(Context context) {
		// Stays empty when the file is missing, so isPasswordSet then returns false.
		sPassword = "";
		try {
			FileInputStream fis = context.openFileInput("password");
			if (fis != null) {
				byte[] bSecurity = new byte[fis.available()];
				fis.read(bSecurity);
				
				fis.close();
				// Decoded with the platform default charset, matching the getBytes() call in
				// setPassword.
				sPassword = new String(bSecurity);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean comparePassword(String _sPassword) {
		// Exact, case-sensitive match; a null argument returns false.
		return sPassword.equals(_sPassword);
	}
	
	public void setPassword(Context context, String _sPassword) {
		// The in-memory value changes before the write, so a failed write still leaves this
		// instance using the new password.
		sPassword = _sPassword;
		try {
			FileOutputStream fos = context.openFileOutput("password",Context.MODE_PRIVATE);
			fos.write(_sPassword.getBytes());
			
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String debug_getPassword() {
		return sPassword;
	}
	
	public boolean isPasswordSet() {
		return sPassword.length() != 0;
	}
}
