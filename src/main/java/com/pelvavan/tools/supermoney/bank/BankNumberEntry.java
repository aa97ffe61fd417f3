package com.pelvavan.tools.supermoney.bank;

/**
 * A number banks send SMS from: the sender number (display name), the bank's name and its
 * BankRegistry id.
 */
public class BankNumberEntry {
	private String displayName;
	private String name;
	private int bankId;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBankId() {
		return bankId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}
}
