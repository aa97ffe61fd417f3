/*
 * Central entry point for bank data, kept as one shared instance that wraps the bank-number DAO,
 * the transaction DAO and preferences. parseSmsTransaction turns an SMS body into a transaction:
 * SmsParser reads the fields, mergeCardType reconciles the card type with stored rows, and the
 * result is saved. A full import starts at loadBankNumbers. Unless the CACHE_FLAG_KEY preference
 * is set, it starts a SyncTask whose SmsCallback calls parseSmsTransaction per message and posts
 * progress to an ImportHandler. clearBankCache resets that flag and empties the transactions, so
 * the next loadBankNumbers call imports again.
 */
package com.pelvavan.tools.supermoney.bank;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvavan.tools.framework.Preferences;
import com.pelvavan.tools.supermoney.bank.dao.BankNumberDao;
import com.pelvavan.tools.supermoney.bank.dao.DaoFactory;
import com.pelvavan.tools.supermoney.bank.dao.TransactionDao;
import com.pelvavan.tools.supermoney.bank.model.Account;
import com.pelvavan.tools.supermoney.bank.model.BankInfo;
import com.pelvavan.tools.supermoney.bank.model.Card;
import com.pelvavan.tools.supermoney.bank.model.Transaction;
import com.pelvavan.tools.supermoney.utils.CollectionUtils;
import com.pelvavan.tools.supermoney.utils.HttpUtils;
import com.pelvavan.tools.supermoney.utils.NumberUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BankManager {
	/**
	 * Replaced by the application context on every getInstance call; readLatestSmsTransaction and
	 * parseSmsTransaction read it.
	 */
	Context context;
	private BankNumberDao bankNumberDao;
	private TransactionDao transactionDao;
	Preferences preferences;
	/**
	 * Preference key that records a completed SMS import; SyncTask sets it to true and
	 * clearBankCache sets it to false.
	 */
	static final String CACHE_FLAG_KEY = "is_cached_key";
	private static BankManager instance;
	private static final String BANK_NUMBER_LIB_URL = "https://cdn.example/bank_number_lib.json";

	/**
	 * The first call builds the instance, so the DAOs and preferences come from that call's
	 * context; later calls only swap in the application context of the one passed.
	 */
	public static BankManager getInstance(Context context) {
		if (instance == null) {
			instance = new BankManager(context);
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	private BankManager(Context context) {
		bankNumberDao = DaoFactory.getBankNumberDao(context);
		transactionDao = DaoFactory.getFinancialMessageDao(context);
		preferences = Preferences.getInstance(context);
	}

	public void syncBankNumbers() {
		if (CollectionUtils.isNotEmpty(bankNumberDao.countAll())) {
			return;
		}
		JSONObject data = HttpUtils.getJson(null, BANK_NUMBER_LIB_URL);
		if (data != null) {
			int count = BankNumberParser.getCount(data);
			// The local table is replaced only when the downloaded list holds more banks than are
			// stored: with 120 remote and 120 local it returns here, before clearCache runs.
			if (count <= bankNumberDao.countBanks()) {
				return;
			}

			// Old rows are removed before the parsed entries are saved one by one, so the table
			// ends up holding just the downloaded list.
			bankNumberDao.deleteAll();
			for (BankNumberEntry entry : BankNumberParser.parse(data)) {
				bankNumberDao.save(entry);
			}
		}
		// Also reached when the download returned null, so the cache is cleared even though the
		// table was left as it was.
		bankNumberDao.clearCache();
	}

	public int countTransactions() {
		return transactionDao.count();
	}

	/**
	 * 删除消息
	 */
	public boolean hasTransaction(long messageId) {
		return transactionDao.deleteById(messageId);
	}

	public List<Transaction> getTransactionsByAccount(int bankId) {
		return transactionDao.findByBankId(bankId);
	}

	public void clearBankCache() {
		preferences.putBoolean(CACHE_FLAG_KEY, false);
		transactionDao.clear();
	}
	
	@SuppressLint("HandlerLeak")
	public void loadBankNumbers(Context context, ImportListener listener){
		boolean hasSynced = preferences.getBoolean(CACHE_FLAG_KEY, false);
		if(hasSynced){
			listener.onFinished();
			return;
		}
		// ImportHandler is a Handler bound to the calling thread's Looper, so this must run on a
		// thread that has one; onProgress callbacks then arrive on that thread.
		ImportHandler handler = new ImportHandler(this,listener);
		new SyncTask(this,context, handler, listener).execute();
	}

	/**
	 * 从短信读取最后一条交易信息
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public Transaction readLatestSmsTransaction() {
		Transaction transaction = null;
		final String SMS_URI_INBOX = "content://sms/inbox";
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] { "_id", "address", "person",
				"body", "date", "type" };
		Uri uri = Uri.parse(SMS_URI_INBOX);
		// Sorted newest first, so only the first row is read below; a null cursor yields null.
		Cursor cur = cr.query(uri, projection, null, null, "date desc");
		if (cur == null) {
			return transaction;
		}

		try {
			if (cur.moveToFirst()) {
				int index_Address = cur.getColumnIndex("address");
				int index_Body = cur.getColumnIndex("body");
				int index_Date = cur.getColumnIndex("date");
				String strAddress = cur.getString(index_Address);
				String strbody = cur.getString(index_Body);
				// The date column holds epoch milliseconds as text; a parse failure lands in the
				// catch and the method returns null.
				long longDate = Long.parseLong(cur.getString(index_Date));
				Date date = new Date(longDate);
				strbody = strbody == null ? "" : strbody;
				// Parsing also saves the transaction, so reading the latest SMS stores it as a
				// side effect; a body without an amount gives null.
				transaction = parseSmsTransaction(context, strbody, strAddress,
						date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cur.close();
		}

		return transaction;
	}

	/**
	 * 合并交易状态.
	 * 
	 */
	private int mergeCardType(String body, int bankId,
			String accountNumber) {
		// Card types come from SmsParser.parseCardType: 1 credit, 0 debit, 2 unknown. Credit wins
		// over debit, and debit wins over unknown. For example, stored 0 with new 1 gives 1 and
		// rewrites the stored card type. Stored 2 with new 0 gives 0.
		int cardType = SmsParser.parseCardType(body);
		Transaction oldTransaction = transactionDao.findByBankAndTailNumber(
				bankId, accountNumber);
		if (oldTransaction == null) {
			return cardType;
		}

		int oldCardType = oldTransaction.getBankCardType();
		if (oldCardType == cardType) {
			return cardType;
		}

		if (oldCardType == 1 || cardType == 1) {
			transactionDao.updateCardType(bankId, accountNumber, 1);
			return 1;
		}

		if (oldCardType == 0 || cardType == 0) {
			transactionDao.updateCardType(bankId, accountNumber, 0);
			return 0;
		}

		// Reached when the types differ but neither is 1 nor 0; the new type is returned without
		// touching stored rows.
		return cardType;
	}

	public Transaction parseSmsTransaction(Context context, String body,
			String address, Date date) {
		// A message with no amount is neither built nor saved; the first amount found becomes the
		// transaction's money.
		List<Double> amounts = NumberUtils.extractAmounts(body);
		if (amounts == null || amounts.isEmpty()) {
			return null;
		}

		BankInfo bank = SmsParser.parseBank(this.context, body, address);
		Transaction transaction = new Transaction();
		transaction.setBankInfo(bank);
		transaction.setMessage(body);
		transaction.setFromAddress(address);
		transaction.setMoney(amounts.get(0));
		transaction.setReceiveAt(date.getTime());
		Double balance = SmsParser.parseBalance(body);
		if (balance != null) {
			transaction.setAccountBalance(balance);
		}
		String cardTailNumber = SmsParser.parseTailNumber(body);
		transaction.setTailNumber(cardTailNumber);

		PersonInfo person = SmsParser.parseOwner(body);
		transaction.setOwner(person);

		long dueDate = SmsParser.parseDueDate(body, date);
		transaction.setCreditCardBillEndDate(dueDate);
		// A due date found in the body marks the message as type 2; otherwise parseMoneyType gives
		// 1 for income, 0 for expense or 3.
		int moneyType = 0;
		if (dueDate > 0) {
			moneyType = 2;
		} else {
			moneyType = SmsParser.parseMoneyType(body);
		}
		transaction.setMoneyType(moneyType);

		// 2 stays when no bank is known; otherwise mergeCardType may also rewrite the stored card
		// type for that bank and tail number before this save.
		int cardType = 2;
		if (bank != null) {
			cardType = mergeCardType(body, bank.getId(),
					transaction.getTailNumber());
		}

		transaction.setBankCardType(cardType);

		transactionDao.save(transaction);
		return transaction;
	}

	public Transaction getTransaction(int bankId) {
		return transactionDao.findLatestByBankAndTail(bankId, null);
	}

	public List<Account> getAccounts() {
		return transactionDao.listBills();
	}

	public List<Card> getCards() {
		return transactionDao.listCards();
	}

	public List<Transaction> getTransactions() {
		return transactionDao.listTransactions();
	}

	public int countUnreviewed() {
		return transactionDao.countBills();
	}
	
	public int countDuplicates() {
		return transactionDao.countCards();
	}
	
	public int countLinked() {
		return transactionDao.countTransactions();
	}	

	public List<Transaction> getRecentTransactions() {
		return transactionDao.listBankMessages();
	}

	public List<Transaction> getMonthlyTransactions() {
		return transactionDao.listNonBankMessages();
	}

	/**
	 * 查询所有消息
	 * 
	 * @return
	 */
	public int countAllTransactions() {
		return transactionDao.count();
	}

	public List<Transaction> getUncategorizedTransactions() {
		return transactionDao.listUncategorized();
	}
	
	
	public Account getAccount(Card card){
		return transactionDao.findBillByCard(card);
	}
	
	@Deprecated
	public Account getAccountByNumber(String bankName){
		Card card = transactionDao.findCardByBankName(bankName);
		return getAccount(card);
	}

	/**
	 * Callbacks for an SMS import: onProgress per parsed message with its body, the total and a
	 * running count from 0, and onFinished once the import ends or when it was already done.
	 */
	public interface ImportListener {
		public void onFinished();

		public void onProgress(String messageBody, int totalCount, int count);
	}

	
	
}
