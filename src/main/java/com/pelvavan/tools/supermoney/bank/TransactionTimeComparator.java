/*
 * Orders Account objects newest first by date in milliseconds: an account at 2000 ms against one
 * at 1000 ms gives -1, so it sorts ahead. Any other type fails the cast in compare.
 */
package com.pelvavan.tools.supermoney.bank;

import com.pelvavan.tools.supermoney.bank.model.Account;

import java.util.Comparator;

class TransactionTimeComparator implements Comparator<Object> {
	final SyncTask task;

	TransactionTimeComparator(SyncTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object object1, Object object2) {
		Account bankAccount1 = (Account) object1;
		Account bankAccount2 = (Account) object2;
		return compareTime(bankAccount1, bankAccount2);
	}

	public int compareTime(Account a1, Account a2) {
		long time1 = a1.getDate().getTimeInMillis();
		long time2 = a2.getDate().getTimeInMillis();
		if (time1 == time2) {
			return 0;
		} else if (time1 < time2) {
			return 1;
		} else {
			return -1;
		}
	}
}
