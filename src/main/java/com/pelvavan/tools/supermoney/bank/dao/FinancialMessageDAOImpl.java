/*
 * Stores parsed financial messages as rows of a single SQLite table and rebuilds them as
 * transactions, bills and card summaries. The constructor passes the table name and the shared
 * BankDatabase description to AbstractDao, which supplies insert, the find and count helpers and
 * the database handle, while onCreate and onUpgrade define the schema. readEntity and
 * toContentValues map between rows and Transaction objects, and the queries read allColumns
 * through readEntity. Cards and bills have no tables of their own: they are derived from message
 * rows, either grouped by bank id and tail number or filtered on a positive bill end date, with
 * card balances taken from the newest matching row.
 */
package com.pelvavan.tools.supermoney.bank.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvavan.tools.framework.db.dao.AbstractDao;
import com.pelvavan.tools.framework.db.dao.QueryCondition;
import com.pelvavan.tools.supermoney.bank.BankRegistry;
import com.pelvavan.tools.supermoney.bank.PersonInfo;
import com.pelvavan.tools.supermoney.bank.model.Account;
import com.pelvavan.tools.supermoney.bank.model.BankInfo;
import com.pelvavan.tools.supermoney.bank.model.Card;
import com.pelvavan.tools.supermoney.bank.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialMessageDAOImpl extends AbstractDao<Transaction> implements TransactionDao {

	public FinancialMessageDAOImpl(Context context) {
		// Each instance stores its rows in the "financial_message" table of the shared database
		// description.
		super("financial_message", BankDatabase.getInstance(context), context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declares the full current schema at once for new installs, so any column added here must
		// also be added in onUpgrade for existing installs. Because a HashMap has no defined
		// order, the physical column order is not fixed, and readEntity therefore looks up every
		// column by name.
		Map<String,String> columns = new HashMap<String,String>();
		columns.put(BankColumns.idColumn,"INTEGER PRIMARY KEY");
		columns.put(BankColumns.moneyColumn,"FLOAT");
		columns.put(BankColumns.moneyTypeColumn,"INT");
		columns.put(BankColumns.messageColumn,"TEXT");
		columns.put(BankColumns.fromAddressColumn,"TEXT");
		columns.put(BankColumns.bankNameColumn,"TEXT");
		columns.put(BankColumns.bankIdColumn,"INT");
		columns.put(BankColumns.typeColumn,"INT");
		// LONG is not a SQLite type name; under SQLite's affinity rules it gets NUMERIC affinity,
		// which still stores whole numbers as integers.
		columns.put(BankColumns.receiveAtColumn,"LONG");
		columns.put(BankColumns.tailNumberColumn,"TEXT");
		columns.put(BankColumns.paymentDayColumn,"TEXT");
		columns.put(BankColumns.accountBalanceColumn,"FLOAT");
		columns.put(BankColumns.ownerNameColumn,"TEXT");
		columns.put(BankColumns.ownerSexColumn,"INT");
		columns.put(BankColumns.bankCardTypeColumn,"INT");
		columns.put(BankColumns.creditCardBillEndDateColumn,"LONG");
		columns.put(BankColumns.currencyColumn,"TEXT");
		createTable(db, columns);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Tables created at version 1 lack these eight columns, so an upgrade from 1 adds them. An
		// upgrade from 2 to 3 changes nothing in this table.
		if(oldVersion<2){
			Map<String,String> newColumns = new HashMap<String,String>();
			
			newColumns.put(BankColumns.tailNumberColumn,"TEXT");
			newColumns.put(BankColumns.paymentDayColumn,"TEXT");
			newColumns.put(BankColumns.accountBalanceColumn,"FLOAT");
			newColumns.put(BankColumns.ownerNameColumn,"TEXT");
			newColumns.put(BankColumns.ownerSexColumn,"INT");
			newColumns.put(BankColumns.creditCardBillEndDateColumn,"LONG");
			
			newColumns.put(BankColumns.bankCardTypeColumn,"INT");
			newColumns.put(BankColumns.currencyColumn,"TEXT");
			
			addColumns(db, newColumns);
		}
	}

	@Override
	protected Transaction readEntity(Cursor cursor,int position) {
		// Reads each field by column name through getColumnIndex, so the mapping does not depend
		// on column order or on the projection order.
		Transaction trans = new Transaction();
		trans.setFromAddress(cursor.getString(cursor.getColumnIndex(BankColumns.fromAddressColumn)));
		trans.setId(cursor.getLong(cursor.getColumnIndex(BankColumns.idColumn)));
		trans.setMoneyType(cursor.getInt(cursor.getColumnIndex(BankColumns.moneyTypeColumn)));
		trans.setReceiveAt(cursor.getLong(cursor.getColumnIndex(BankColumns.receiveAtColumn)));
		trans.setMessage(cursor.getString(cursor.getColumnIndex(BankColumns.messageColumn)));
		
		trans.setMoney(cursor.getDouble(cursor.getColumnIndex(BankColumns.moneyColumn)));
		trans.setAccountBalance(cursor.getDouble(cursor.getColumnIndex(BankColumns.accountBalanceColumn)));
		trans.setTailNumber(cursor.getString(cursor.getColumnIndex(BankColumns.tailNumberColumn)));
		trans.setPaymentDay(cursor.getInt(cursor.getColumnIndex(BankColumns.paymentDayColumn)));
		
		trans.setBankCardType(cursor.getInt(cursor.getColumnIndex(BankColumns.bankCardTypeColumn)));
		trans.setCreditCardBillEndDate(cursor.getLong(cursor.getColumnIndex(BankColumns.creditCardBillEndDateColumn)));
		trans.setCurrency(cursor.getString(cursor.getColumnIndex(BankColumns.currencyColumn)));

		String ownerName = cursor.getString(cursor.getColumnIndex(BankColumns.ownerNameColumn));
		int ownerSex = cursor.getInt(cursor.getColumnIndex(BankColumns.ownerSexColumn));
		// Every transaction read back gets a PersonInfo object, whatever the owner columns hold.
		PersonInfo owner = new PersonInfo();
		owner.setName(ownerName);
		owner.setSex(ownerSex);
		trans.setOwner(owner);
		
		//bank
		int bankId = cursor.getInt(cursor.getColumnIndex(BankColumns.bankIdColumn)) ;
		BankInfo bankInfo;
		// A positive bank id resolves to the registered bank through BankRegistry. For an id of
		// zero or below, a fresh BankInfo is built that carries only the stored bank name. For
		// example, a row with bank_id 0 keeps its own bank_name text.
		if (bankId>0) {
			bankInfo = BankRegistry.getById(getContext(), bankId);
		}else{
			String bankName = cursor.getString(cursor.getColumnIndex(BankColumns.bankNameColumn));
			bankInfo = new BankInfo(bankId);
			bankInfo.setName(bankName);
		}
		trans.setBankInfo(bankInfo);
		trans.setCreditCardBillEndDate(cursor.getLong(cursor.getColumnIndex(BankColumns.creditCardBillEndDateColumn)));
		
		return trans;
	}

	private ContentValues toContentValues(Transaction trans) {
		// No _id is put, so on insert SQLite assigns the INTEGER PRIMARY KEY from the rowid.
		ContentValues values = new ContentValues();
		values.put(BankColumns.bankNameColumn, trans.getBankInfo().getName());
		values.put(BankColumns.moneyTypeColumn, trans.getMoneyType());
		values.put(BankColumns.fromAddressColumn, trans.getFromAddress());
		values.put(BankColumns.messageColumn, trans.getMessage());
		values.put(BankColumns.receiveAtColumn, trans.getReceiveAt());
		
		values.put(BankColumns.moneyColumn, trans.getMoney());
		values.put(BankColumns.accountBalanceColumn, trans.getAccountBalance());
		values.put(BankColumns.tailNumberColumn, trans.getTailNumber());
		values.put(BankColumns.paymentDayColumn, trans.getPaymentDay());
		values.put(BankColumns.currencyColumn, trans.getCurrency());
		values.put(BankColumns.bankCardTypeColumn, trans.getBankCardType());
		values.put(BankColumns.creditCardBillEndDateColumn, trans.getCreditCardBillEndDate());

		PersonInfo personInfo = trans.getOwner();
		// The owner name is written only when it is present; otherwise the column is left out of
		// the values and the insert leaves it at the column default.
		if(personInfo!=null){
			values.put(BankColumns.ownerSexColumn, personInfo.getSex());
			String ownerName = personInfo.getName();
			if(ownerName!=null){
				values.put(BankColumns.ownerNameColumn, ownerName);
			}
		}
		
		BankInfo bankInfo = trans.getBankInfo();
		if(bankInfo!=null){
			values.put(BankColumns.bankIdColumn, bankInfo.getId());
			// ContentValues keeps one value per key, so this put replaces the bank name written at
			// the top of the method.
			values.put(BankColumns.bankNameColumn, bankInfo.getName());
		}
		return values;
	}

	@Override
	public Transaction findById(long id) {
		return findOne(allColumns, BankColumns.idColumn+"=?", new String[] {toArg(id)});
	}

	@Override
	public boolean save(Transaction transaction) {
		ContentValues values = toContentValues(transaction);
		long rowId = insert(values);
		// Only a positive row id counts as success, and the transaction's id is set only in that
		// case, so a failed save leaves its previous id untouched.
		if (rowId>0) {
			transaction.setId(rowId);
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteById(long msgId) {
		// Returns true when at least one row was removed; an unknown id gives false.
		return getDatabase().delete(getTableName(), BankColumns.idColumn+"=?", new String[] {toArg(msgId)}) > 0;
	}
	
	@Override
	public List<Transaction> findByBankId(int bankId) {
		return findList(allColumns, BankColumns.bankIdColumn+"=?", new String[] {toArg(bankId)}, BankColumns.receiveAtColumn+" DESC");
	}

	@Override
	public List<Transaction> listAll() {
		return findList(allColumns, null, null, BankColumns.receiveAtColumn + " desc");
	}

	@Override
	public Transaction findLatestByBankAndTail(int bankId, String tail) {
		// With a null tail the tail condition is dropped, so the newest message of the whole bank
		// is returned. With a tail, both the bank id and the tail must match, and the arguments
		// are bound in that order.
		String where = BankColumns.bankIdColumn+"=?";
		String[] args = null;
		if (tail!=null) {
			where += " AND "+BankColumns.tailNumberColumn+"=?";
			args = new String[] {toArg(bankId),tail};
		}else{
			args = new String[] {toArg(bankId)};
		}
		return findFirst(allColumns, where, args, BankColumns.receiveAtColumn+" DESC");
	}

	@Override
	public List<Account> listBills() {
		List<Account> bills = new ArrayList<Account>();
		// Bills are rows that have a bank name and a positive bill end date, sorted by the latest
		// end date first. Each such row yields its own bill, so one card with three statements
		// produces three bills.
		List<Transaction> records = findList(allColumns, 
				BankColumns.bankNameColumn+" is not null AND "+BankColumns.creditCardBillEndDateColumn+">0", 
				null, BankColumns.creditCardBillEndDateColumn+" DESC");
		if (records!=null) {
			for (Transaction transaction : records) {
				Account bill = buildBill(transaction);
				// Building the card summary runs another query for every bill row in order to find
				// the card's latest balance.
				Card card = buildCardSummary(transaction);
				if(bill!=null){
					bill.setCard(card);
				}
				bills.add(bill);
			}
		}
		return bills;
	}

	/**
	 * Copies the bank, owner, tail and card type from the given message, then takes the balance
	 * from the newest message with the same bank id and tail, whatever its money type. A null
	 * message gives null.
	 */
	private Card buildCardSummary(Transaction transaction) {
		Card cardSummary = null;
		if (transaction!=null) {
			BankInfo bankInfo = transaction.getBankInfo();
			cardSummary = new Card();
			cardSummary.setBankInfo(bankInfo);
			cardSummary.setOwner(transaction.getOwner());
			cardSummary.setTailNumber(transaction.getTailNumber());
			cardSummary.setCardType(transaction.getBankCardType());
			if(bankInfo!=null){
				Transaction lastTrans = findLatestByBankAndTail(bankInfo.getId(), cardSummary.getTailNumber());
				if(lastTrans!=null){
					cardSummary.setBalance(lastTrans.getAccountBalance());
				}
			}
			// A zero balance is treated as unknown. For example, if the newest message shows 0 and
			// the given row shows 100, the card reports 100.
			if(cardSummary.getBalance()==0){
				cardSummary.setBalance(transaction.getAccountBalance());
			}
		}
		return cardSummary;
	}

	/**
	 * Wraps one message as a bill that carries its end date; a null message gives null.
	 */
	private Account buildBill(Transaction transaction) {
		Account bill = null;
		if (transaction!=null) {
			bill = new Account();
			bill.setBillEndDate(transaction.getCreditCardBillEndDate());
			bill.setTransaction(transaction);
		}
		return bill;
	}
	
	@Override
	public Account findBillByCard(Card card) {
		Account bill = null;
		if (card==null) {
			return null;
		}
		// Selects the row with the latest bill end date for the card's bank id. The tail number is
		// not part of the filter, so every card of one bank gets the same bill. The card must
		// carry a BankInfo, because its id is read here.
		bill = buildBill(findFirst(allColumns, BankColumns.creditCardBillEndDateColumn+"> 0 AND "+BankColumns.bankIdColumn+"=?", new String[]{toArg(card.getBankInfo().getId())}, BankColumns.creditCardBillEndDateColumn+" DESC"));
		if(bill!=null){
			bill.setCard(card);
		}
		return bill;
	}

	@Override
	public Transaction findByBankAndTailNumber(int bankId, String tailNumber) {
		// A zero bank id or a null tail returns null without running a query.
		if (bankId==0 || tailNumber==null) {
			return null;
		}
		return findOne(allColumns, BankColumns.bankIdColumn+"=? AND "+BankColumns.tailNumberColumn+"=?", new String[] {toArg(bankId),tailNumber});
	}
	
	@Override
	public void updateCardType(int bankId, String tailNumber, int cardType) {
		ContentValues values = new ContentValues();
		values.put(BankColumns.bankCardTypeColumn, cardType);
		// Rewrites the card type on every message with this bank id and tail, so all rows
		// belonging to the card agree.
		getDatabase().update(getTableName(), values, BankColumns.bankIdColumn+"=? AND "+BankColumns.tailNumberColumn+"=?", new String[] {toArg(bankId),tailNumber});
	}

	private QueryCondition cardFilter(){
		// A row belongs to a card when it has a tail number and a positive bank id. The condition
		// has no selection arguments.
		return  new QueryCondition(BankColumns.tailNumberColumn+" is not null AND "+BankColumns.bankIdColumn+">0", null);
	}
	
	@Override
	public int countBills() {
		// Counts message rows of money type 2, one per message rather than one per distinct card.
		return count(BankColumns.moneyTypeColumn + "=?", new String[]{toArg(2)});
	}
	
	@Override
	public int countCards() {
		QueryCondition condition = cardFilter();
		// Grouping by bank and tail yields one row per card, so two banks' cards with the same tail
		// count as two.
		Cursor cursor = getDatabase().query(getTableName(), allColumns, condition.getSelection(), condition.getSelectionArgs(), BankColumns.bankIdColumn+","+BankColumns.tailNumberColumn, null, null);
		try {
			return cursor.getCount();
		} finally{
			cursor.close();
		}
	}
	
	@Override
	public List<Card> listCards() {
		QueryCondition condition = cardFilter();
		// Uses the same grouping as countCards, so it returns one summary per bank and tail pair,
		// ordered by bank id descending. In a GROUP BY without aggregates, SQLite returns columns
		// from an arbitrary row of each group, and buildCardSummary then refreshes the balance
		// from the newest row.
		Cursor cursor = getDatabase().query(getTableName(), allColumns, condition.getSelection(), condition.getSelectionArgs(), BankColumns.bankIdColumn+","+BankColumns.tailNumberColumn, null, BankColumns.bankIdColumn+" DESC");
		List<Card> cards = new ArrayList<Card>();
		try {
			if(cursor.moveToFirst()){
				do{
					cards.add(buildCardSummary(readEntity(cursor, 0)));
				}while(cursor.moveToNext());
			}
		} finally{
			cursor.close();
		}
		return cards;
	}
	
	/**
	 * Transactions are money types 1 and 0 from known banks. Type 2 is counted separately by
	 * countBills.
	 */
	private QueryCondition transactionFilter(){
		List<String> args = new ArrayList<String>();
		args.add(toArg(1));
		args.add(toArg(0));
		return  new QueryCondition("("+BankColumns.moneyTypeColumn+"=? OR "+BankColumns.moneyTypeColumn+"=?) AND "+BankColumns.bankIdColumn+">0", args);
	}

	@Override
	public int countTransactions() {
		QueryCondition condition = transactionFilter();
		return count(condition.getSelection(), condition.getSelectionArgs());
	}
	
	@Override
	public List<Transaction> listTransactions() {
		QueryCondition condition = transactionFilter();
		// Uses the same filter as countTransactions, so the list length matches the count; newest
		// messages come first.
		return findList(allColumns, condition.getSelection(), condition.getSelectionArgs(), BankColumns.receiveAtColumn+" DESC");
	}

	@Override
	public Card findCardByBankName(String bankName) {
		// Matches the bank name exactly. If findOne returns null, buildCardSummary also returns
		// null.
		Transaction transaction = findOne(allColumns, BankColumns.bankNameColumn+"=?", new String[] {toArg(bankName)});
		return buildCardSummary(transaction);
	}

	@Override
	public List<Transaction> listBankMessages() {
		return findList(allColumns, BankColumns.bankIdColumn+">0", null, BankColumns.receiveAtColumn+" DESC");
	}

	@Override
	public List<Transaction> listNonBankMessages() {
		// Bank messages need a positive bank id and non-bank messages need exactly 0, so rows with
		// a negative bank id appear in neither list.
		return findList(allColumns, BankColumns.bankIdColumn+"=0", null, BankColumns.receiveAtColumn+" DESC");
	}

	@Override
	public List<Transaction> listUncategorized() {
		return findList(allColumns, BankColumns.moneyTypeColumn+"=?", new String[] {toArg(3)}, BankColumns.receiveAtColumn+" DESC");
	}

}
