/*
 * Stores bank SMS sender numbers in a BankDatabase table, one row per number with its bank name
 * and id. It answers lookups by number and by bank id, and gives counts. findByName memoizes every
 * answer in byName, null for unknown numbers included. A later save therefore does not show up
 * there until clearCache runs. The memo and its clearing are synchronized on this DAO; the other
 * queries go straight to the database.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.db.dao.AbstractDao;
import com.pelvavan.tools.supermoney.bank.BankNumberEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numbers banks send SMS from, one row per number. findByName runs once per SMS, so its
 * answers (found or not) are kept in memory until clearCache.
 */
public class BankNumberDAOImpl extends AbstractDao<BankNumberEntry> implements BankNumberDao {
	private final Map<String, BankNumberEntry> byName = new HashMap<String, BankNumberEntry>();

	public BankNumberDAOImpl(Context context) {
		super(BankColumns.receiverNumbersTable, BankDatabase.getInstance(context), context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Map<String,String> columns = new HashMap<String,String>();
		// HashMap order decides the column order in the CREATE TABLE statement. readEntity looks
		// columns up by name, so that order does not matter.
		columns.put(BankColumns.idColumn,"INTEGER PRIMARY KEY");
		columns.put(BankColumns.displayNameColumn,"TEXT");
		columns.put(BankColumns.bankNameColumn,"TEXT");
		columns.put(BankColumns.bankIdColumn,"INT");
		createTable(db, columns);
	}

	/**
	 * Works through CREATE TABLE IF NOT EXISTS, so an existing table is left as it is, rows and
	 * columns included.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Older databases may lack the table.
		onCreate(db);
	}

	@Override
	protected BankNumberEntry readEntity(Cursor cursor, int position) {
		BankNumberEntry entry = new BankNumberEntry();
		entry.setDisplayName(cursor.getString(cursor.getColumnIndex(BankColumns.displayNameColumn)));
		entry.setName(cursor.getString(cursor.getColumnIndex(BankColumns.bankNameColumn)));
		entry.setBankId(cursor.getInt(cursor.getColumnIndex(BankColumns.bankIdColumn)));
		return entry;
	}

	@Override
	public boolean save(BankNumberEntry entry) {
		ContentValues values = new ContentValues();
		values.put(BankColumns.displayNameColumn, entry.getDisplayName());
		values.put(BankColumns.bankNameColumn, entry.getName());
		values.put(BankColumns.bankIdColumn, entry.getBankId());
		// insert gives the new row id, or -1 on failure, so any positive id counts as saved.
		return insert(values) > 0;
	}

	/**
	 * Forgets the remembered lookups, so findByName sees the rows stored since.
	 */
	@Override
	public synchronized void clearCache() {
		byName.clear();
	}

	@Override
	public List<BankNumberEntry> listByBankId(int bankId) {
		return findList(allColumns, BankColumns.bankIdColumn+"=?", new String[] {toArg(bankId)}, null);
	}

	/**
	 * The number of distinct banks that have numbers.
	 */
	@Override
	public int countBanks() {
		return (int) DatabaseUtils.longForQuery(getDatabase(), "SELECT COUNT(DISTINCT "+BankColumns.bankIdColumn+") FROM "+getTableName(), null);
	}

	@Override
	public synchronized BankNumberEntry findByName(String displayName) {
		// containsKey is used rather than a null check, so a cached miss is not queried again.
		if (!byName.containsKey(displayName)) {
			byName.put(displayName, findOne(allColumns, BankColumns.displayNameColumn+"=?", new String[] {displayName}));
		}
		return byName.get(displayName);
	}

	@Override
	public long countAll() {
		return count();
	}
}
