/*
 * Fetches a URL over HTTP and returns the body decoded as UTF-8, throwing IOException for any
 * status other than 200. When the system property youtube.api.host is set, a URL starting with the
 * Google APIs host is sent to that host instead, keeping its path and query.
 */
package com.calvavo.gafrindgame.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.dobao.utils.StringUtils;

public class DownloadUtils {

	private static final String API_HOST = "https://www.googleapis.com";

	public static String downloadString(String url) throws IOException {
		final String mApiHost = System.getProperty("youtube.api.host");
		if (!StringUtils.isStringEmpty(mApiHost) && url.startsWith(API_HOST)) {
			// Replaces only the host prefix; the rest of the URL stays the same.
			url = mApiHost + url.substring(API_HOST.length());
		}
		HttpURLConnection mConnection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + mConnection.getResponseCode() + " for " + url);
			}
			InputStream mInputStream = mConnection.getInputStream();
			ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
			byte[] mBuffer = new byte[8192];
			int mLength;
			// Copies 8 KB at a time until read returns -1 at the end of the stream.
			while ((mLength = mInputStream.read(mBuffer)) != -1) {
				mOutputStream.write(mBuffer, 0, mLength);
			}
			return mOutputStream.toString("UTF-8");
		} finally {
			// Releases the connection whether reading succeeds or throws.
			mConnection.disconnect();
		}
	}
}
