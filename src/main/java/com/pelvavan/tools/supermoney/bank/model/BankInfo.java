package com.pelvavan.tools.supermoney.bank.model;

/**
 * A bank as BankRegistry describes it: id, name, icon and, for some banks, an app package and a
 * site.
 */
public class BankInfo {
	private int id;
	private String name;
	private int iconRes;
	private String packageName;
	private String url;

	public BankInfo() {
	}

	public BankInfo(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
