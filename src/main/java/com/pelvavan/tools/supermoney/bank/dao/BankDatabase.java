/*
 * Describes the "bank.db" database to the framework: its file name, its schema version and the DAO
 * classes whose tables it contains. getInstance lazily creates one shared instance, which each DAO
 * passes to AbstractDao in its constructor.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.Context;

import com.pelvavan.tools.framework.db.dao.Dao;
import com.pelvavan.tools.framework.db.dao.DatabaseInfo;

import java.util.ArrayList;
import java.util.List;

public final class BankDatabase implements DatabaseInfo{
	
	public static final String databaseName = "bank.db";
	/**
	 * The DAOs' onUpgrade methods compare oldVersion against this value; FinancialMessageDAOImpl
	 * changes its table only when upgrading from a version below 2.
	 */
	public static final int databaseVersion = 3;
	
	private static BankDatabase instance;

	static BankDatabase getInstance(Context context) {
		if (instance==null) {
			instance = new BankDatabase();
		}
		return instance;
	}

	@Override
	public String getDatabaseName() {
		return databaseName;
	}

	@Override
	public int getDatabaseVersion() {
		return databaseVersion;
	}

	@Override
	public List<Class<? extends Dao>> getDaoClasses() {
		// Builds a new list on each call, naming the two DAO implementations whose tables live in
		// this database.
		List<Class<? extends Dao>> daoClasses = new ArrayList<Class<? extends Dao>>();
		daoClasses.add(FinancialMessageDAOImpl.class);
		daoClasses.add(BankNumberDAOImpl.class);
		return daoClasses;
	}

}
