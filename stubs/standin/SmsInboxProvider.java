// A plain stand-in for the device's SMS inbox: a ContentProvider for content://sms (authority
// "sms") over an in-memory SQLite table with the columns of the real one that the app reads.
// Tests and runs register it in Robolectric (Robolectric.setupContentProvider(SmsInboxProvider.class,
// "sms")) and insert their own messages into content://sms/inbox.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SmsInboxProvider extends ContentProvider {
	/** Message type of received messages, the ones content://sms/inbox shows. */
	private static final int TYPE_INBOX = 1;
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person INTEGER, body TEXT,"
				+ " date INTEGER, type INTEGER, read INTEGER DEFAULT 0)");
		return true;
	}

	private static boolean isInbox(Uri uri) {
		return "inbox".equals(uri.getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("sms");
		if (isInbox(uri)) {
			builder.appendWhere("type=" + TYPE_INBOX);
		}
		// Newest first unless asked otherwise, as on a device.
		return builder.query(db, projection, selection, selectionArgs, null, null,
				sortOrder == null ? "date DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (isInbox(uri)) {
			row.put("type", TYPE_INBOX);
		}
		return ContentUris.withAppendedId(uri, db.insert("sms", null, row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("sms", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("sms", values, selection, selectionArgs);
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/sms";
	}
}
