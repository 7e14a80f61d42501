package vcc.mobilenewsreader.helper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import android.os.Environment;

/**
 * Keeps the VietID email and token in a small file on external storage.
 */
public class VietIdHelper {

	private File mFile = new File(Environment.getExternalStorageDirectory(), "vietid.txt");

	public void saveInformation(String email, String token) {
		try {
			FileWriter writer = new FileWriter(mFile);
			writer.write(email + "\n" + token);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void delelteInformation() {
		mFile.delete();
	}
}
