package com.pelvavan.tools.framework.db.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * A DAO owning one table; the database helper calls it when the database is created or upgraded.
 */
public interface Dao {
	void onCreate(SQLiteDatabase db);

	void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
