/*
 * Plain holder for one parsed financial message: sender, receive time, text, amount and balance,
 * card tail number, card type, bill data, currency, owner and bank. Values are only stored and
 * returned. The type codes in the class comment are not checked anywhere here.
 */
package com.pelvavan.tools.supermoney.bank.model;

import com.pelvavan.tools.supermoney.bank.PersonInfo;

/**
 * One row of financial_message: a parsed SMS. Money types: 0 expense, 1 income, 2 bill, 3
 * neither. Bank card types: 0 debit, 1 credit, 2 unknown.
 */
public class Transaction {
	/**
	 * Stays 0 until setId is called.
	 */
	private long id;
	private String fromAddress;
	/**
	 * Holds one of the codes 0 to 3 from the class comment. The int default of 0 means an unset
	 * message reads as an expense.
	 */
	private int moneyType;
	private long receiveAt;
	private String message;
	/**
	 * Money amounts are doubles, so decimal values such as 0.1 are held only approximately.
	 */
	private double money;
	private double accountBalance;
	private String tailNumber;
	private int paymentDay;
	/**
	 * Defaults to 0, debit, when never set, not to 2, unknown.
	 */
	private int bankCardType;
	private long creditCardBillEndDate;
	private String currency;
	private PersonInfo owner;
	private BankInfo bankInfo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public int getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	public long getReceiveAt() {
		return receiveAt;
	}

	public void setReceiveAt(long receiveAt) {
		this.receiveAt = receiveAt;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public double getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getTailNumber() {
		return tailNumber;
	}

	public void setTailNumber(String tailNumber) {
		this.tailNumber = tailNumber;
	}

	public int getPaymentDay() {
		return paymentDay;
	}

	public void setPaymentDay(int paymentDay) {
		this.paymentDay = paymentDay;
	}

	public int getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(int bankCardType) {
		this.bankCardType = bankCardType;
	}

	public long getCreditCardBillEndDate() {
		return creditCardBillEndDate;
	}

	public void setCreditCardBillEndDate(long creditCardBillEndDate) {
		this.creditCardBillEndDate = creditCardBillEndDate;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public PersonInfo getOwner() {
		return owner;
	}

	public void setOwner(PersonInfo owner) {
		this.owner = owner;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}
}
