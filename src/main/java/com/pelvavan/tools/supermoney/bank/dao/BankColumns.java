/*
 * Holds the SQL column and table names shared by the bank DAOs, so that schema creation, upgrades,
 * ContentValues and selections all use one set of strings. Interface fields are implicitly public
 * static final constants. These values are the stored schema: renaming one changes only newly
 * created tables, and existing databases would no longer match the queries.
 */
package com.pelvavan.tools.supermoney.bank.dao;

public interface BankColumns {
	String idColumn = "_id";
	String displayNameColumn = "display_name";
	String fromAddressColumn = "from_address";
	String typeColumn = "type";
	String bankIdColumn = "bank_id";
	String tailNumberColumn = "tail_number";
	
	String accountBalanceColumn = "account_balance";
	String paymentDayColumn = "payment_day";
	String creditCardBillEndDateColumn = "credit_card_bill_end_date";
	String bankCardTypeColumn = "bank_card_type";
	
	String bankNameColumn = "bank_name";
	String endNumberColumn = "end_number";
	String ownerNameColumn = "owner_name";
	String ownerSexColumn = "owner_sex";
	String messageColumn = "messsage";
	String moneyColumn = "money";
	String currencyColumn = "currency";
	String moneyTypeColumn = "money_type";
	String receiveAtColumn = "receive_at";
	
	String receiverPersonsTable = "receiver_persons";
	String receiverNumbersTable = "receiver_numbers";
}
