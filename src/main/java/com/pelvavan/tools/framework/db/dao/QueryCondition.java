/*
 * Holds a where clause with its arguments and hands the arguments out as a new array, the form
 * SQLite queries take. The result is null only when the list itself is null.
 */
package com.pelvavan.tools.framework.db.dao;

import java.util.List;

/**
 * A where clause with its arguments.
 */
public class QueryCondition {
	private String selection;
	private List<String> selectionArgs;

	public QueryCondition(String selection, List<String> selectionArgs) {
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		if (selectionArgs == null) {
			return null;
		}
		return selectionArgs.toArray(new String[selectionArgs.size()]);
	}
}
