package com.pelvavan.tools.framework.view;

import java.util.List;

public class PatternUtils {

	/**
	 * One digit per cell, '1' to '9' row by row.
	 */
	public static String toPatternString(List<LockPatternView.Cell> pattern) {
		StringBuilder result = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			result.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
		}
		return result.toString();
	}
}
