/*
 * Hands out one lazily created DAO of each kind per process, so every caller shares the same
 * instance. Only the context from the first call reaches the constructor; contexts passed later
 * are ignored.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.Context;

public class DaoFactory {
	private static TransactionDao financialMessageDao = null;
	private static BankNumberDao bankNumberDao = null;

	
	public static TransactionDao getFinancialMessageDao(Context context) {
		if (financialMessageDao==null) {
			financialMessageDao = new FinancialMessageDAOImpl(context);
		}
		return financialMessageDao;
	}
	
	public static BankNumberDao getBankNumberDao(Context context) {
		if (bankNumberDao==null) {
			bankNumberDao = new BankNumberDAOImpl(context);
		}
		return bankNumberDao;
	}
	
	

}
