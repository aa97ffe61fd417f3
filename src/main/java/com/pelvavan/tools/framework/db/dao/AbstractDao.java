/*
 * Gives each entity table a DAO with its own SQLiteOpenHelper for the database that a DatabaseInfo
 * names. Subclasses turn a cursor row into an entity with readEntity. They build their table with
 * createTable or addColumns from their onCreate and onUpgrade. The helper's create and upgrade
 * callbacks construct every DAO class the DatabaseInfo lists through its (Context) constructor and
 * forward the call, so each listed class must declare that constructor. Every query fetches the
 * writable database on each call and closes its cursor before returning.
 */
package com.pelvavan.tools.framework.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of a DAO over one table of the database described by a DatabaseInfo. When the database is
 * created or upgraded, every DAO class it lists is built with its (Context) constructor and asked
 * to create or upgrade its table.
 */
public abstract class AbstractDao<T> implements EntityDao<T> {
	private final String tableName;
	private final Context context;
	private final SQLiteOpenHelper helper;
	/** Columns read by the queries; null reads them all. */
	protected String[] allColumns;

	public AbstractDao(String tableName, final DatabaseInfo dbInfo, Context context) {
		this.tableName = tableName;
		this.context = context;
		// The helper opens the file lazily. onCreate or onUpgrade runs inside the first
		// getDatabase call, depending on the file's version compared with getDatabaseVersion.
		this.helper = new SQLiteOpenHelper(context, dbInfo.getDatabaseName(), null, dbInfo.getDatabaseVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (Class<? extends Dao> daoClass : dbInfo.getDaoClasses()) {
					newDao(daoClass).onCreate(db);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (Class<? extends Dao> daoClass : dbInfo.getDaoClasses()) {
					newDao(daoClass).onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
	}

	/**
	 * setAccessible lets a non-public (Context) constructor be used as well. Any failure, such as
	 * no such constructor, is rethrown unchecked, so the whole create or upgrade fails.
	 */
	private Dao newDao(Class<? extends Dao> daoClass) {
		try {
			java.lang.reflect.Constructor<? extends Dao> constructor = daoClass.getDeclaredConstructor(Context.class);
			constructor.setAccessible(true);
			return constructor.newInstance(context);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected abstract T readEntity(Cursor cursor, int position);

	protected void createTable(SQLiteDatabase db, Map<String, String> columns) {
		// Builds for example "CREATE TABLE IF NOT EXISTS t (a INTEGER PRIMARY KEY, b TEXT)".
		// Column order follows the map's iteration order. IF NOT EXISTS lets the same call be
		// rerun on upgrade.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (");
		boolean first = true;
		for (Map.Entry<String, String> column : columns.entrySet()) {
			if (!first) {
				sql.append(", ");
			}
			sql.append(column.getKey()).append(' ').append(column.getValue());
			first = false;
		}
		db.execSQL(sql.append(')').toString());
	}

	/**
	 * Issues one ALTER TABLE per column; a column that already exists makes execSQL throw.
	 */
	protected void addColumns(SQLiteDatabase db, Map<String, String> columns) {
		for (Map.Entry<String, String> column : columns.entrySet()) {
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.getKey() + " " + column.getValue());
		}
	}

	public Context getContext() {
		return context;
	}

	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	public String getTableName() {
		return tableName;
	}

	protected String toArg(Object value) {
		return String.valueOf(value);
	}

	/**
	 * The first row matching, or null when none does.
	 */
	protected T findOne(String[] columns, String selection, String[] selectionArgs) {
		return findFirst(columns, selection, selectionArgs, null);
	}

	protected T findFirst(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// The "1" limit reads at most one row. With a null orderBy, which matching row comes first
		// is left to SQLite.
		Cursor cursor = getDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy, "1");
		try {
			return cursor.moveToFirst() ? readEntity(cursor, 0) : null;
		} finally {
			cursor.close();
		}
	}

	protected List<T> findList(String[] columns, String selection, String[] selectionArgs, String orderBy) {
		Cursor cursor = getDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy);
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				list.add(readEntity(cursor, cursor.getPosition()));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	protected long insert(ContentValues values) {
		return getDatabase().insert(tableName, null, values);
	}

	protected int count(String selection, String[] selectionArgs) {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), tableName, selection, selectionArgs);
	}

	@Override
	public List<T> listAll() {
		return findList(allColumns, null, null, null);
	}

	@Override
	public int count() {
		return count(null, null);
	}

	@Override
	public void clear() {
		deleteAll();
	}

	@Override
	public void deleteAll() {
		getDatabase().delete(tableName, null, null);
	}
}
