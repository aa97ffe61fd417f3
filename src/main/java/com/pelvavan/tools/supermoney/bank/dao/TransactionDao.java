/*
 * Declares the operations on stored financial messages that FinancialMessageDAOImpl implements, on
 * top of the generic EntityDao contract. Messages are saved and deleted one at a time. Cards and
 * bills are read-only views derived from the stored messages by bank id, tail number and bill end
 * date.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import com.pelvavan.tools.framework.db.dao.EntityDao;
import com.pelvavan.tools.supermoney.bank.model.Account;
import com.pelvavan.tools.supermoney.bank.model.Card;
import com.pelvavan.tools.supermoney.bank.model.Transaction;

import java.util.List;

public interface TransactionDao extends EntityDao<Transaction> {

	public  Transaction findById(long id);

	/**
	 * 保存一条金融信息
	 */
	public  boolean save(Transaction transaction);

	/**
	 * 删除一条金融信息
	 */
	public  boolean deleteById(long msgId);

	public  List<Transaction> findByBankId(int bankId);

	/**
	 * 查询某银行卡最新的一条金融信息
	 */
	public  Transaction findLatestByBankAndTail(int bankId, String tail);

	/**
	 * 列出所有账单
	 */
	public  List<Account> listBills();
	
	public  Account findBillByCard(Card card);
	
	public  int countBills();
	
	public  int countCards();
	
	public  List<Card> listCards();
	
	public  int countTransactions();
	
	public  List<Transaction> listTransactions();
	
	public  Transaction findByBankAndTailNumber(int bankId, String bankTailNumber);
	
	/**
	 * In FinancialMessageDAOImpl, this writes the card type to every message that matches the bank
	 * id and tail number.
	 */
	public  void updateCardType(int bankId, String tailNumber,int cardType);
	
	public  Card findCardByBankName(String bankName);

	public  List<Transaction> listBankMessages();

	public  List<Transaction> listNonBankMessages();

	/**
	 * 列出既非收入也非支出的信息 (money type 3)
	 */
	public  List<Transaction> listUncategorized();

}
