/*
 * Plain holder for one bank card: its bank, owner, tail number, card type and balance, as set by
 * whoever builds it. Nothing is checked or derived here.
 */
package com.pelvavan.tools.supermoney.bank.model;

import com.pelvavan.tools.supermoney.bank.PersonInfo;

/**
 * A bank card, rebuilt from the stored messages that carry its bank and tail number.
 */
public class Card {
	private BankInfo bankInfo;
	private PersonInfo owner;
	private String tailNumber;
	private int cardType;
	private double balance;

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	public void setOwner(PersonInfo owner) {
		this.owner = owner;
	}

	public String getTailNumber() {
		return tailNumber;
	}

	public void setTailNumber(String tailNumber) {
		this.tailNumber = tailNumber;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	/**
	 * balance is a double that stays 0 until set, so an unset balance reads as zero.
	 */
	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
