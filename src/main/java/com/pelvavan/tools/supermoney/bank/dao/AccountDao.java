/*
 * Declares storage for Account objects, adding only a save operation to the generic EntityDao
 * contract.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.db.dao.EntityDao;
import com.pelvavan.tools.supermoney.bank.model.Account;

public interface AccountDao extends EntityDao<Account> {
	
	public  boolean save(Account account);

}
