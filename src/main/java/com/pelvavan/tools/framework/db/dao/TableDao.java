/*
 * Reads rows from a database file that is copied out of a raw resource and opened read-only;
 * subclasses turn each cursor row into an object through cursorToObject. The constructor does the
 * copy and the open, so db is ready once it returns. The create and upgrade hooks do nothing,
 * since schema and data come with the file.
 */
package com.pelvavan.tools.framework.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one table of a prebuilt SQLite database shipped as a raw resource. The file is copied to
 * the database path when it is missing there or older than the DatabaseInfo version, then opened
 * read-only.
 */
public abstract class TableDao implements Dao {
	private final String tableName;
	protected SQLiteDatabase db;

	public TableDao(int rawResId, String tableName, DatabaseInfo dbInfo, Context context) {
		this.tableName = tableName;
		File file = context.getDatabasePath(dbInfo.getDatabaseName());
		if (!file.exists()) {
			copy(context, rawResId, file);
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The file's stored version decides a refresh: a copy older than getDatabaseVersion is
		// closed, overwritten from the resource and opened again.
		if (db.getVersion() < dbInfo.getDatabaseVersion()) {
			db.close();
			copy(context, rawResId, file);
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	/**
	 * Creates the database directory first, then overwrites the file with the resource bytes. An
	 * IOException becomes unchecked and fails the constructor.
	 */
	private static void copy(Context context, int rawResId, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getResources().openRawResource(rawResId);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The table comes with the file. */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected abstract Object cursorToObject(Cursor cursor, int index);

	public List findAll() {
		return queryAll(null, db);
	}

	protected Object queryOne(SQLiteDatabase db, String selection, String[] selectionArgs) {
		// A null column list reads every column, and the "1" limit keeps at most one row.
		Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null, "1");
		try {
			return cursor.moveToFirst() ? cursorToObject(cursor, 0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * orderBy comes first here, unlike in query, where it is last.
	 */
	protected List queryAll(String orderBy, SQLiteDatabase db) {
		return query(db, null, null, orderBy);
	}

	protected List query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy) {
		Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, orderBy);
		List<Object> list = new ArrayList<Object>();
		try {
			while (cursor.moveToNext()) {
				list.add(cursorToObject(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
