/*
 * Exercises the SMS parsing path: SmsParser's static readers for single fields of a message, the
 * comparator that orders accounts by bill end date, and BankManager, which turns whole messages
 * into transactions and stores them through DaoFactory's DAOs. BankManager, the DAOs and
 * Preferences keep state in static fields, so the last test clears them before it runs.
 */
package com.pelvavan.tools.supermoney.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pelvavan.tools.framework.Preferences;
import com.pelvavan.tools.supermoney.bank.dao.DaoFactory;
import com.pelvavan.tools.supermoney.bank.model.Account;
import com.pelvavan.tools.supermoney.bank.model.Transaction;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsParserTest {

	/** The due date read from body, for an SMS sent on the 20th of the month. */
	private static String due(String body, int year, int month) {
		// Fixing the sent date at the 20th lets an earlier due day show the year rollover, and
		// clear() zeroes the time fields. The result is printed to the millisecond so the expected
		// 23:59:59.999 end of day is checked exactly.
		Calendar sent = Calendar.getInstance();
		sent.clear();
		sent.set(year, month - 1, 20);
		return String.format("%tF %<tT.%<tL", SmsParser.parseDueDate(body, sent.getTime()));
	}

	@Test
	public void keywordOrderAndMisses() {
		// Both 收入 and 消费 appear here, and the expected 1 pins which one wins.
		assertEquals(1, SmsParser.parseMoneyType("您的账户收入退款50元，原消费100元"));
		// Though 储蓄卡 comes first, the 信用卡 later in the text still gives 1, the credit value the
		// BankManager test also expects.
		assertEquals(1, SmsParser.parseCardType("您尾号1234的储蓄卡已为信用卡还款"));
		// A text with no card wording gives 2, the value the BankManager test treats as unknown.
		assertEquals(2, SmsParser.parseCardType("验证码123456"));
		// Only the second greeting yields an owner: surname 王, with 小姐 read as female.
		assertNull(SmsParser.parseOwner("您好，尊敬的张三先生"));
		PersonInfo owner = SmsParser.parseOwner("尊敬的王小姐：您的账单已出");
		assertEquals("王", owner.getName());
		assertEquals(PersonInfo.SEX_FEMALE, owner.getSex());
		// A message without 尾号 gives no tail number, and one without a balance gives no balance.
		assertNull(SmsParser.parseTailNumber("您的储蓄卡消费100元"));
		assertNull(SmsParser.parseBalance("您尾号1234的卡消费100元"));
	}

	@Test
	public void dueDateRollsIntoNextYearFromOtherMonths() {
		// Sent 2023-12-20, a due date of 1月5日 falls in 2024; sent 2024-01-20, 1月25日 stays in 2024.
		assertEquals("2024-01-05 23:59:59.999", due("到期还款日1月5日", 2023, 12));
		assertEquals("2024-01-25 23:59:59.999", due("到期还款日1月25日", 2024, 1));
		// a year before month and day is passed over
		assertEquals("2024-05-01 23:59:59.999", due("到期还款日2024年5月1日", 2024, 4));
		// A body with no due date gives 0 rather than throwing.
		assertEquals(0, SmsParser.parseDueDate("账单金额300元", new Date()));
	}

	private static Account account(long time) {
		Account account = new Account();
		account.setBillEndDate(time);
		return account;
	}

	@Test
	public void newestAccountFirst() {
		TransactionTimeComparator comparator = new TransactionTimeComparator(null);
		// 3e9 ms apart: a difference cast to int would flip the sign
		Account old = account(0), late = account(3000000000L);
		// The later bill end date sorts first, and equal dates compare as 0.
		assertEquals(-1, comparator.compare(late, old));
		assertEquals(1, comparator.compare(old, late));
		assertEquals(0, comparator.compare(old, account(0)));
	}

	@Test
	public void cardTypeMergeAndUnknownBank() throws Exception {
		// Sets these static fields to null so BankManager, both DAOs and Preferences are built
		// afresh on this test's context.
		for (Field field : new Field[] { BankManager.class.getDeclaredField("instance"),
				DaoFactory.class.getDeclaredField("financialMessageDao"), DaoFactory.class.getDeclaredField("bankNumberDao"),
				Preferences.class.getDeclaredField("instance") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		Context context = RuntimeEnvironment.getApplication();
		BankManager manager = BankManager.getInstance(context);
		Date date = new Date();
		manager.parseSmsTransaction(context, "【工商银行】您尾号1234的信用卡消费100元", "1069", date);
		// credit stays credit although the new message says 储蓄卡
		assertEquals(1, manager.parseSmsTransaction(context, "【工商银行】您尾号1234的储蓄卡收入50元", "1069", date).getBankCardType());
		// Without 储蓄卡 or 信用卡 in the text the card type is 2; the transaction's id is used below to
		// read the stored record.
		Transaction unknown = manager.parseSmsTransaction(context, "【工商银行】尾号5678消费20元", "1069", date);
		assertEquals(2, unknown.getBankCardType());
		// debit replaces unknown, also in the stored message
		assertEquals(0, manager.parseSmsTransaction(context, "【工商银行】您尾号5678的卡收入30元", "1069", date).getBankCardType());
		assertEquals(0, DaoFactory.getFinancialMessageDao(context).findById(unknown.getId()).getBankCardType());

		// a bank not in the registry: id 0 with its bracket name, kept out of cards and transactions
		manager.parseSmsTransaction(context, "【某某银行】您尾号9999的卡消费10元", "1069", date);
		List<Transaction> others = manager.getMonthlyTransactions();
		assertEquals(1, others.size());
		assertEquals("某某银行", others.get(0).getBankInfo().getName());
		// The cards are tails 1234 and 5678, and the four transactions are the ICBC messages; the
		// 某某银行 message counts in neither list.
		assertEquals(2, manager.getCards().size());
		assertEquals(4, manager.getTransactions().size());
	}
}
