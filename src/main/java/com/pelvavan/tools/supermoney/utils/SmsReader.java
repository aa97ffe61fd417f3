package com.pelvavan.tools.supermoney.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

/**
 * Reads the SMS inbox.
 */
public class SmsReader {
	private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

	/**
	 * Calls onStart with the number of inbox messages, onMessage for each of them, then onFinish
	 * with the number still unread. Nothing is called when the inbox cannot be read.
	 */
	public static void readAll(Context context, SmsListener listener) {
		Cursor cursor = context.getContentResolver().query(INBOX_URI,
				new String[] { "address", "body", "date", "read" }, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			listener.onStart(cursor.getCount());
			int unreadCount = 0;
			while (cursor.moveToNext()) {
				if (cursor.getInt(3) == 0) {
					unreadCount++;
				}
				String body = cursor.getString(1);
				listener.onMessage(body == null ? "" : body, cursor.getString(0), new Date(cursor.getLong(2)));
			}
			listener.onFinish(unreadCount);
		} finally {
			cursor.close();
		}
	}

	public interface SmsListener {
		void onStart(int totalCount);

		void onMessage(String smsBody, String address, Date receivedDate);

		void onFinish(int unreadCount);
	}
}
