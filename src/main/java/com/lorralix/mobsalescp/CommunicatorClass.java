package com.lorralix.mobsalescp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The single gateway to the server. Callers set request, build data (already form-encoded,
 * "req=<request>&..."), reset recieve and call send() from a background thread; the reply is then
 * read from recieve. The server address comes from the system property mobsalescp.link.
 */
public class CommunicatorClass {

	/**
	 * These are shared by every screen, so only one request runs at a time, and each reply must be
	 * read from recieve before the next send.
	 */
	public static String request = "";
	public static String data = "";
	public static String recieve = "";
	public static String link = System.getProperty("mobsalescp.link", "http://localhost:8080/mobsalescp");

	/**
	 * Posts data to link and puts the whole reply body, trimmed, into recieve. Returns true when
	 * the server answered with HTTP 200, false when it could not be reached or answered otherwise.
	 */
	public static boolean send() {
		String reply = post(data);
		if (reply == null) {
			return false;
		}
		// On failure recieve keeps its old value, which is why callers clear it before sending.
		recieve = reply;
		return true;
	}

	/**
	 * Posts a form-encoded body to link and returns the reply body, trimmed, or null when the
	 * server could not be reached or did not answer HTTP 200. Touches none of the shared fields.
	 */
	public static String post(String data) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(link).openConnection();
			// Allows up to 15 s to connect and 60 s between reads; a timeout is an IOException, so
			// post returns null.
			con.setConnectTimeout(15000);
			con.setReadTimeout(60000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = data.getBytes("UTF-8");
			// Fixed-length mode sends a Content-Length header and streams the body without
			// buffering a copy, which matters for long bodies such as base64 photos.
			con.setFixedLengthStreamingMode(body.length);
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();

			// Any other status, such as 201 or 500, counts as failure, and its body is never read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8").trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
