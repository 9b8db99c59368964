// Stand-in for the Dropbox SDK's DropboxAPI. The storage server can't be had, so this is a small
// working replacement: putFile really stores what is put, under the folder that the system
// property dropbox.stub.dir names (by default "dropbox" in java.io.tmpdir), and gives each
// stored file a rev.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS_T> {
	public static final String DIR_PROPERTY = "dropbox.stub.dir";

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	private static File getRoot() {
		return new File(System.getProperty(DIR_PROPERTY,
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
	}

	public Entry putFile(String path, InputStream inputStream, long length, String parentRev,
			Object listener) throws DropboxException {
		File file = new File(getRoot(), path);
		try {
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long left = length;
				int n;
				while (left > 0 && (n = inputStream.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
					out.write(buffer, 0, n);
					left -= n;
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new DropboxException("cannot store " + path, e);
		}
		Entry entry = new Entry();
		entry.rev = Long.toHexString(System.nanoTime());
		return entry;
	}

	public static class Entry {
		public String rev;
	}
}
