/*
 * Declares storage for bank number entries: saving, clearing a cache, listing by bank id, lookup
 * by display name, and counts of banks and of all entries.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.db.dao.EntityDao;
import com.pelvavan.tools.supermoney.bank.BankNumberEntry;

import java.util.List;

public interface BankNumberDao extends EntityDao<BankNumberEntry> {
	public  boolean save(BankNumberEntry entry);
	public  void clearCache();
	public  List<BankNumberEntry> listByBankId(int bankId);
	public  int countBanks();

	public  BankNumberEntry findByName(String displayName);
	public  long countAll();
}
