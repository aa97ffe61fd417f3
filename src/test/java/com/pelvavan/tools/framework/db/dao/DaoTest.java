/*
 * Replaces the app's database files with small hand-made ones before each DAO opens them, then
 * checks how the DAOs handle older versions. The bank DAOs upgrade version 1 and 2 files and keep
 * their rows. WeatherCityDAO replaces a version 0 city file with a full 12-city list but keeps a
 * version 1 file.
 */
package com.pelvavan.tools.framework.db.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.weather.WeatherCityDAO;
import com.pelvavan.tools.supermoney.bank.dao.BankNumberDAOImpl;
import com.pelvavan.tools.supermoney.bank.dao.FinancialMessageDAOImpl;
import com.pelvavan.tools.supermoney.bank.model.Transaction;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Deletes any earlier file, creates one table with one row, and sets user_version, which
	 * decides what the DAOs do on opening. The table argument is the text that follows CREATE
	 * TABLE.
	 */
	private void create(String name, int version, String table, String row) {
		File file = context.getDatabasePath(name);
		// The databases directory may not exist yet in a fresh test environment.
		file.getParentFile().mkdirs();
		SQLiteDatabase.deleteDatabase(file);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE " + table);
		db.execSQL(row);
		db.setVersion(version);
		db.close();
	}

	@Test
	public void bankDatabaseUpgradeKeepsRowsAndAddsWhatIsMissing() {
		String old = "financial_message (_id INTEGER PRIMARY KEY, money FLOAT, money_type INT, messsage TEXT, "
				+ "from_address TEXT, bank_name TEXT, bank_id INT, type INT, receive_at LONG";
		String added = ", tail_number TEXT, payment_day TEXT, account_balance FLOAT, owner_name TEXT, owner_sex INT, "
				+ "bank_card_type INT, credit_card_bill_end_date LONG, currency TEXT";
		// version 1 lacks the card columns and the numbers table, version 2 only the table
		for (int version = 1; version <= 2; version++) {
			// Version 1 gets only the old columns, and version 2 also gets the added card columns.
			create("bank.db", version, old + (version == 1 ? ")" : added + ")"),
					"INSERT INTO financial_message (messsage, bank_id) VALUES ('old', 1000)");
			FinancialMessageDAOImpl messages = new FinancialMessageDAOImpl(context);
			List<Transaction> rows = messages.listAll();
			assertEquals(1, rows.size());
			// The old row's bank id 1000 is still resolved to its bank name after the upgrade.
			assertEquals("工商银行", rows.get(0).getBankInfo().getName());
			BankNumberDAOImpl numbers = new BankNumberDAOImpl(context);
			// After the upgrade the numbers table exists and is empty.
			assertEquals(0, numbers.countAll());
			// Both connections are closed so that the next iteration can delete and recreate
			// bank.db.
			messages.getDatabase().close();
			numbers.getDatabase().close();
		}
	}

	@Test
	public void weatherDatabaseCopiedAgainOnlyWhenOlder() {
		for (int version = 0; version <= 1; version++) {
			create("weather_city.db", version, "geo (area_id TEXT, name_cn TEXT, name_en TEXT, prov_cn TEXT, prov_en TEXT, cityjp TEXT)",
					"INSERT INTO geo VALUES ('1', '火星', 'mars', '太空', 'space', 'hx')");
			WeatherCityDAO cities = new WeatherCityDAO(context);
			// Version 0 is replaced by the 12-city list, and version 1 keeps its single test row.
			assertEquals(version == 0 ? 12 : 1, cities.findAll().size());
			// Closed before the next iteration deletes the file.
			cities.db.close();
		}
	}
}
