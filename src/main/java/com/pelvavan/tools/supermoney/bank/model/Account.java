package com.pelvavan.tools.supermoney.bank.model;

import java.util.Calendar;

/**
 * 账单: a card's bill, built from the message that carries its due date.
 */
public class Account {
	private long billEndDate;
	private Transaction transaction;
	private Card card;

	public void setBillEndDate(long billEndDate) {
		this.billEndDate = billEndDate;
	}

	/**
	 * The bill end date as a Calendar.
	 */
	public Calendar getDate() {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(billEndDate);
		return date;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}
}
