/*
 * Holds an account owner's name and sex, built by SmsParser.parseOwner or loaded from preferences.
 * Sex defaults to SEX_MALE in the constructor, and also on load when no value was stored. save
 * writes both fields under fixed keys, and load returns null until a name has been saved. clone
 * delegates to copy, which builds a new instance with the same two field values.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.framework.Preferences;

import java.io.Serializable;

public class PersonInfo implements Serializable {

	public static final int SEX_MALE = 0;
	public static final int SEX_FEMALE = 1;
	public static final int SEX_UNKNOWN = 2;

	public PersonInfo() {
		sex = SEX_MALE;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	private static final String NAME_KEY = "name_key";
	private static final String SEX_KEY = "sex_key";
	private static final long serialVersionUID = 1L;
	private String name;

	private int sex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void save(Context context) {
		Preferences prefs = Preferences.getInstance(context);
		prefs.putString(NAME_KEY, name);
		prefs.putInt(SEX_KEY, sex);
	}

	public static PersonInfo load(Context context) {
		PersonInfo person = null;
		Preferences prefs = Preferences.getInstance(context);
		String name = prefs.getString(NAME_KEY, null);
		if (name != null) {
			person = new PersonInfo();
			person.setName(name);
			person.setSex(prefs.getInt(SEX_KEY, SEX_MALE));
		}
		return person;
	}

	/**
	 * 复制产生一个新的PersonInfo
	 */
	public PersonInfo copy() {
		PersonInfo newPersonInfo = new PersonInfo();
		newPersonInfo.setName(name);
		newPersonInfo.setSex(sex);
		return newPersonInfo;
	}
}
