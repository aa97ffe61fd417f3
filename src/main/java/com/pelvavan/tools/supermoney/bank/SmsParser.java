/*
 * Static helpers that pull fields out of a bank SMS body with regular expressions, called by
 * BankManager.parseSmsTransaction. Each helper scans the body on its own and returns a fallback
 * when nothing matches: null for owner, tail number and balance, 0 for the due date, 3 for money
 * type and 2 for card type. parseBank alone touches storage, reading the bank-number table before
 * falling back to a bracketed name.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.supermoney.bank.dao.BankNumberDao;
import com.pelvavan.tools.supermoney.bank.dao.DaoFactory;
import com.pelvavan.tools.supermoney.bank.model.BankInfo;
import com.pelvavan.tools.supermoney.utils.NumberUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsParser {
	private static final String HONORIFICS = "先生|女士|小姐";
	private static final Pattern AMOUNT_PATTERN = Pattern
			.compile("(账单金额)(人民币|美元|rmb|$|￥|)?[\\+-]?(\\d+)(,[0-9]{3})*(.?)(\\d+)");
	private static final Pattern CARD_TAIL_PATTERN = Pattern
			.compile("(您|你)?(尾号)(\\S)*([0-9]+)");
	private static final Pattern DUE_DATE_PATTERN = Pattern
			.compile("(到期)(\\S)*[0-1]?([0-9]){1,2}(月|-|\\\\|/)[0-3]?[0-9]{1}(日)?");
	private static final Pattern BRACKET_PATTERN = Pattern
			.compile("(【|\\[){1}(\\S)*(】|\\]){1}");

	private static final Pattern NAME_PATTERN = Pattern.compile("^(尊敬的)+(.*)("
			+ HONORIFICS + ")");
	private static final Pattern CREDIT_CARD_PATTERN = Pattern
			.compile("(信用卡)|(还款)");
	private static final Pattern DEBIT_CARD_PATTERN = Pattern
			.compile("(您|你)(.*)(储蓄卡|储蓄账户|卡)");
	private static final Pattern EXPENSE_PATTERN = Pattern
			.compile("(消费|支出)");
	private static final Pattern INCOME_PATTERN = Pattern.compile("(收入)");

	/**
	 * 从短信内容中提取交易类型
	 */
	static int parseMoneyType(String smsBody) {
		// Income is tested first, so a body mentioning both 收入 and 消费 gives 1.
		Matcher matcher = INCOME_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			return 1;
		}

		matcher = EXPENSE_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			return 0;
		}
		return 3;
	}

	/**
	 * 从短信内容中提取交易类型，包括信用卡
	 */
	static int parseCardType(String smsBody) {
		// Credit is tested first, so a body with both 信用卡 and 储蓄卡 gives 1.
		Matcher matcher = CREDIT_CARD_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			return 1;
		}
		matcher = DEBIT_CARD_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			return 0;
		}
		return 2;
	}

	/**
	 * 从短信内容中提取联系人信息
	 */
	static PersonInfo parseOwner(String smsBody) {
		PersonInfo person = null;
		Matcher matcher = NAME_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			person = new PersonInfo();
			// The greedy .* runs to the last honorific, so 尊敬的张女士 gives sex female and name 张.
			String nameGroup = matcher.group();
			if (nameGroup.indexOf("女士") > -1 || nameGroup.indexOf("小姐") > -1) {
				person.setSex(PersonInfo.SEX_FEMALE);
			} else {
				person.setSex(PersonInfo.SEX_MALE);
			}
			String personName = matcher.group().replaceAll(HONORIFICS + "|尊敬的", "");
			person.setName(personName);
		}
		return person;
	}

	/**
	 * 从短信内容中提取卡号尾号
	 */
	static String parseTailNumber(String smsBody) {
		Matcher matcher = CARD_TAIL_PATTERN.matcher(smsBody);
		if (matcher.find()) {
			// 如果有尾号
			Matcher digits = NumberUtils.NUMBER_PATTERN.matcher(matcher.group());
			if (digits.find()) {
				return digits.group();
			}
		}
		return null;
	}

	/**
	 * 从短信内容中提取到期日，单位毫秒.
	 */
	static long parseDueDate(String smsBody, Date date) {
		long dueDate = 0;
		Matcher matcher = DUE_DATE_PATTERN.matcher(smsBody);
		if (!matcher.find()) {
			return dueDate;
		}

		// 如果有到期日
		Matcher time = NumberUtils.NUMBER_PATTERN.matcher(matcher.group());
		// Calendar months start at 0, so a parsed 5 becomes 4; without any number the month stays
		// 0 (January), and without a second number the day is 1.
		int month = 0;
		if (time.find()) {
			// a year before month and day, as in 2024年5月1日, is passed over
			if (time.group().length() == 4) {
				time.find();
			}
			month = Integer.parseInt(time.group()) - 1;
		}
		int day = 1;
		if (time.find()) {
			day = Integer.parseInt(time.group());
		}

		// The due instant is the last millisecond of that day, 23:59:59.999 local time.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		// Date.getYear counts from 1900, hence the +1900 below. For example, an SMS sent in
		// December that names month 1 gives month 0 and smsMonth 11, so the due date lands in the
		// following January.
		int year = date.getYear();
		int smsMonth = date.getMonth();
		// 到期月为1月而短信不在1月发送时，到期日跨年，要加一年
		if (month == 0 && smsMonth != month) {
			year += 1;
		}
		calendar.set(Calendar.YEAR, year + 1900);

		dueDate = calendar.getTimeInMillis();
		return dueDate;

	}

	/**
	 * 判断银行
	 */
	static BankInfo parseBank(Context context, String smsBody, String sender) {
		// The sender address is looked up in the bank-number table first; a hit supplies the bank
		// id, and a miss leaves UNKNOWN_BANK.
		BankNumberDao bankNumberDao = DaoFactory.getBankNumberDao(context);
		BankNumberEntry bankNumber = bankNumberDao.findByName(sender);
		int id = BankRegistry.UNKNOWN_BANK;
		if (bankNumber != null) {
			id = bankNumber.getBankId();
		}
		BankInfo bank = BankRegistry.getById(context, id);
		if (bank.getId() == BankRegistry.UNKNOWN_BANK) {
			// 从【】中提取银行名称
			Matcher bracketMatcher = BRACKET_PATTERN.matcher(smsBody);
			String bankName = null;
			if (bracketMatcher.find()) {
				bankName = bracketMatcher.group().replaceAll("【|】|\\[|\\]", "");
			}
			// With no bracketed name, bankName stays null, findByName returns null and the result
			// is a bare BankInfo with a null name; an unlisted name gives a bare BankInfo carrying
			// that name.
			bank = BankRegistry.findByName(context, bankName);
			if (bank == null) {
				bank = new BankInfo();
				bank.setName(bankName);
			}
		}

		return bank;
	}

	/**
	 * 从短信中提取余额
	 */
	static Double parseBalance(String smsBody) {
		// Needs at least two digits after 余额 or 余額; the whole matched span, not only the number,
		// goes to NumberUtils.parseAmount, and a null from it gives null here.
		String regex = "(余额|余額)" + "(.*)([0-9]+)(\\.?)([0-9]+)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(smsBody);
		if (matcher.find()) {
			Double balance = NumberUtils.parseAmount(matcher.group());
			if (balance != null) {
				return balance;
			}
		}
		return null;
	}
}
