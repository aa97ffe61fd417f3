package com.pelvavan.tools.framework.db.dao;

import java.util.List;

/**
 * Operations every entity table offers.
 */
public interface EntityDao<T> extends Dao {
	List<T> listAll();

	int count();

	/**
	 * 清空表中所有数据
	 */
	void clear();

	void deleteAll();
}
