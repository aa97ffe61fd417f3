package com.pelvavan.tools.supermoney.bank;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bank number list, one item per bank with the numbers it sends SMS from:
 * {"banks":[{"bank_id":1008,"name":"招商银行","numbers":["95555"]}, ...]}
 */
class BankNumberParser {
	private static final String BANKS = "banks";

	/**
	 * The number of banks in the list.
	 */
	static int getCount(JSONObject data) {
		JSONArray banks = data.optJSONArray(BANKS);
		return banks == null ? 0 : banks.length();
	}

	static List<BankNumberEntry> parse(JSONObject data) {
		List<BankNumberEntry> entries = new ArrayList<BankNumberEntry>();
		JSONArray banks = data.optJSONArray(BANKS);
		for (int i = 0; banks != null && i < banks.length(); i++) {
			JSONObject bank = banks.optJSONObject(i);
			JSONArray numbers = bank.optJSONArray("numbers");
			for (int j = 0; numbers != null && j < numbers.length(); j++) {
				BankNumberEntry entry = new BankNumberEntry();
				entry.setDisplayName(numbers.optString(j));
				entry.setName(bank.optString("name"));
				entry.setBankId(bank.optInt("bank_id"));
				entries.add(entry);
			}
		}
		return entries;
	}
}
