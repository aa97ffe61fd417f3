/*
 * Runs BankManager against a Robolectric SMS inbox provider, checking how bank SMS text becomes
 * stored transactions, cards and bills. setUp nulls the static instance fields and routes
 * AsyncTask work to a paused executor, so imports run only when load() drains it. Messages reach
 * the manager through the inbox, read by loadBankNumbers and readLatestSmsTransaction, or directly
 * through parseSmsTransaction. Sender numbers saved in the bank number table decide which bank a
 * message belongs to.
 */
package com.pelvavan.tools.supermoney.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.pelvavan.tools.framework.Preferences;
import com.pelvavan.tools.supermoney.bank.dao.BankNumberDao;
import com.pelvavan.tools.supermoney.bank.dao.DaoFactory;
import com.pelvavan.tools.supermoney.bank.model.Account;
import com.pelvavan.tools.supermoney.bank.model.Card;
import com.pelvavan.tools.supermoney.bank.model.Transaction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.BankNumberServer;
import standin.SmsInboxProvider;

@RunWith(RobolectricTestRunner.class)
public class BankManagerTest {
	private Context context;
	private BankManager manager;
	private SmsInboxProvider inbox;
	/**
	 * Tasks handed to this executor wait until runAll(), so load() decides when the import runs.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() throws Exception {
		// A new process for each test: the singletons hold the previous test's context and database.
		reset(BankManager.class, "instance");
		reset(DaoFactory.class, "financialMessageDao");
		reset(DaoFactory.class, "bankNumberDao");
		reset(Preferences.class, "instance");
		context = RuntimeEnvironment.getApplication();
		inbox = Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
		// From here on, AsyncTasks run on the paused executor instead of their default one.
		ShadowPausedAsyncTask.overrideExecutor(background);
		manager = BankManager.getInstance(context);
	}

	@After
	public void tearDown() {
		inbox.shutdown();
	}

	/**
	 * Sets a static field to null whatever its access modifier, so the code that reads it finds no
	 * object left from an earlier test.
	 */
	private static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * month is 1-based and becomes Calendar's 0-based month; clear() and the fixed 10:00 time make
	 * equal arguments give the same instant.
	 */
	private static Date date(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, 10, 0);
		return calendar.getTime();
	}

	/**
	 * The date is stored as epoch milliseconds in the inbox's date column.
	 */
	private void receive(String address, String body, Date date) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date.getTime());
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/**
	 * Links a sender number to a bank id, the lookup parseSmsTransaction uses to name the bank.
	 */
	private void bankNumber(String number, int bankId) {
		BankNumberEntry entry = new BankNumberEntry();
		entry.setDisplayName(number);
		entry.setBankId(bankId);
		DaoFactory.getBankNumberDao(context).save(entry);
	}

	private static class Recorder implements BankManager.ImportListener {
		final List<String> events = new ArrayList<String>();

		@Override
		public void onFinished() {
			events.add("finished");
		}

		@Override
		public void onProgress(String messageBody, int totalCount, int count) {
			events.add(count + "/" + totalCount + " " + messageBody);
		}
	}

	/**
	 * Background work runs first, then the main looper is idled so that progress and finished
	 * callbacks posted to it arrive before the events are returned.
	 */
	private List<String> load() {
		Recorder recorder = new Recorder();
		manager.loadBankNumbers(context, recorder);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return recorder.events;
	}

	@Test
	public void importsInboxOnceUntilCacheCleared() {
		receive("95588", "您尾号1234的储蓄卡消费人民币100.00元", date(2024, 3, 1));
		receive("10086", "验证码123456", date(2024, 3, 2));
		receive("95588", "您尾号1234的储蓄卡收入人民币50.00元", date(2024, 3, 3));

		List<String> events = load();
		// newest first; the code without an amount is reported but not stored
		assertEquals("[0/3 您尾号1234的储蓄卡收入人民币50.00元, 1/3 验证码123456, "
				+ "2/3 您尾号1234的储蓄卡消费人民币100.00元, finished]", events.toString());
		// Two of the three messages carry an amount and are stored.
		assertEquals(2, manager.countTransactions());

		// A second load finds the inbox already imported and reports only finished.
		assertEquals("[finished]", load().toString());
		assertEquals(2, manager.countTransactions());

		// Clearing the cache removes the stored transactions and the imported state, so the next
		// load reports three progress lines plus finished again.
		manager.clearBankCache();
		assertEquals(0, manager.countTransactions());
		assertEquals(4, load().size());
		assertEquals(2, manager.countTransactions());
	}

	@Test
	public void smsBecomesTransaction() {
		bankNumber("95588", BankRegistry.GONGHANG);
		// The saved sender sets the bank; amount, balance and card tail come from the figures in
		// the text, and the name before the male honorific becomes the owner, marked male.
		Transaction debit = manager.parseSmsTransaction(context,
				"尊敬的张三先生，您尾号1234的储蓄卡3月5日消费人民币1,234.50元，余额5,000.00元。", "95588", date(2024, 3, 5));
		assertEquals("工商银行", debit.getBankInfo().getName());
		assertEquals(1234.5, debit.getMoney(), 0);
		assertEquals(5000, debit.getAccountBalance(), 0);
		assertEquals("1234", debit.getTailNumber());
		assertEquals("张三", debit.getOwner().getName());
		assertEquals(PersonInfo.SEX_MALE, debit.getOwner().getSex());
		assertEquals(0, debit.getMoneyType());
		assertEquals(0, debit.getBankCardType());
		assertEquals(0, debit.getCreditCardBillEndDate());

		// unknown sender: the bank comes from 【】; the credit card wording turns the stored card to credit
		receive("1069", "尊敬的李四女士，您尾号1234的信用卡本期账单金额2,000.00元，到期还款日4月10日。【工商银行】",
				date(2024, 3, 20));
		// Reads the newest inbox message; its sender has no saved entry, so the bank is taken from
		// the bracketed name at the end.
		Transaction bill = manager.readLatestSmsTransaction();
		assertEquals(BankRegistry.GONGHANG, bill.getBankInfo().getId());
		assertEquals(2000, bill.getMoney(), 0);
		assertEquals("李四", bill.getOwner().getName());
		assertEquals(PersonInfo.SEX_FEMALE, bill.getOwner().getSex());
		Calendar due = Calendar.getInstance();
		// The due day in the text becomes a time stamp at 23:59 of that day.
		due.setTimeInMillis(bill.getCreditCardBillEndDate());
		assertEquals("2024-04-10 23:59", String.format("%tF %<tR", due));
		assertEquals(2, bill.getMoneyType());
		assertEquals(1, bill.getBankCardType());
		// The earlier debit shares the card tail, so the credit card bill rewrites that stored
		// transaction's card type to 1.
		assertEquals(1, DaoFactory.getFinancialMessageDao(context).findById(debit.getId()).getBankCardType());
		assertEquals(2, manager.countAllTransactions());

		// A message with no amount gives null and stores nothing.
		assertNull(manager.parseSmsTransaction(context, "验证码123456", "95588", date(2024, 3, 21)));
		assertEquals(2, manager.countAllTransactions());
	}

	@Test
	public void queries() {
		bankNumber("95588", BankRegistry.GONGHANG);
		Transaction expense = manager.parseSmsTransaction(context, "您尾号1234的储蓄卡消费人民币100.00元，余额900.00元", "95588", date(2024, 3, 1));
		manager.parseSmsTransaction(context, "您尾号1234的储蓄卡收入人民币50.00元，余额950.00元", "95588", date(2024, 3, 2));
		manager.parseSmsTransaction(context, "【招商银行】您尾号8888的信用卡账单金额300.00元，到期还款日5月1日", "1069", date(2024, 3, 3));
		manager.parseSmsTransaction(context, "您的话费余额为12.00元", "10086", date(2024, 3, 4));

		// Cards come newest first: the credit card from the third message, then the debit card
		// with the balance from its latest message, 950.
		List<Card> cards = manager.getCards();
		assertEquals(2, cards.size());
		assertEquals("8888", cards.get(0).getTailNumber());
		assertEquals(1, cards.get(0).getCardType());
		assertEquals("1234", cards.get(1).getTailNumber());
		assertEquals(950, cards.get(1).getBalance(), 0);
		assertEquals(2, manager.countDuplicates());

		// Only the credit card bill becomes an account, and its date is the bill's due time.
		List<Account> bills = manager.getAccounts();
		assertEquals(1, bills.size());
		assertEquals(300, bills.get(0).getTransaction().getMoney(), 0);
		assertEquals("8888", bills.get(0).getCard().getTailNumber());
		assertEquals(bills.get(0).getTransaction().getCreditCardBillEndDate(), bills.get(0).getDate().getTimeInMillis());
		assertEquals(1, manager.countUnreviewed());
		assertEquals(300, manager.getAccount(cards.get(0)).getTransaction().getMoney(), 0);
		// The debit card has no bill, so getAccount returns null for it.
		assertNull(manager.getAccount(cards.get(1)));
		assertEquals("8888", manager.getAccountByNumber("招商银行").getCard().getTailNumber());

		List<Transaction> transactions = manager.getTransactions();
		assertEquals(2, transactions.size());
		assertEquals(1, transactions.get(0).getMoneyType());
		assertEquals(2, manager.countLinked());
		assertEquals(3, manager.getRecentTransactions().size());
		assertEquals("10086", manager.getMonthlyTransactions().get(0).getFromAddress());
		assertEquals("您的话费余额为12.00元", manager.getUncategorizedTransactions().get(0).getMessage());
		assertEquals(1, manager.getUncategorizedTransactions().size());
		assertEquals(2, manager.getTransactionsByAccount(BankRegistry.GONGHANG).size());
		assertEquals(300, manager.getTransaction(BankRegistry.ZHAOSHANG).getMoney(), 0);
		assertEquals(4, manager.countAllTransactions());

		// The test expects true on the first call and false on the second, with countTransactions
		// at three afterwards while countAllTransactions was four.
		assertTrue(manager.hasTransaction(expense.getId()));
		assertFalse(manager.hasTransaction(expense.getId()));
		assertEquals(3, manager.countTransactions());
	}

	@Test
	public void syncedSenderNumberNamesItsBank() throws Exception {
		String body = "您尾号6666的储蓄卡消费人民币20.00元";
		// Before the sync, a sender number with no saved entry gives the unknown bank.
		assertEquals(BankRegistry.UNKNOWN_BANK, manager.parseSmsTransaction(context, body, "95555", new Date()).getBankInfo().getId());

		// The server is stopped in finally, so a failed sync does not leave it running for later
		// tests.
		BankNumberServer server = BankNumberServer.start();
		try {
			manager.syncBankNumbers();
		} finally {
			server.stop();
		}
		BankNumberDao numbers = DaoFactory.getBankNumberDao(context);
		// The sync saved four numbers for three banks, two of them for one bank, and the same
		// sender now resolves to a named bank.
		assertEquals(4, numbers.countAll());
		assertEquals(3, numbers.countBanks());
		assertEquals(2, numbers.listByBankId(BankRegistry.ZHAOSHANG).size());
		Transaction transaction = manager.parseSmsTransaction(context, body, "95555", new Date());
		assertEquals("招商银行", transaction.getBankInfo().getName());
	}
}
