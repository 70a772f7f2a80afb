package com.calvavo.gafrindgame.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {

	public static String downloadString(String url) throws IOException {
		HttpURLConnection mConnection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + mConnection.getResponseCode() + " for " + url);
			}
			InputStream mInputStream = mConnection.getInputStream();
			ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
			byte[] mBuffer = new byte[8192];
			int mLength;
			while ((mLength = mInputStream.read(mBuffer)) != -1) {
				mOutputStream.write(mBuffer, 0, mLength);
			}
			return mOutputStream.toString("UTF-8");
		} finally {
			mConnection.disconnect();
		}
	}
}
