package com.pelvavan.tools.framework.db.dao;

import java.util.List;

/**
 * Names a database, its version and the DAO classes whose tables it holds.
 */
public interface DatabaseInfo {
	String getDatabaseName();

	int getDatabaseVersion();

	List<Class<? extends Dao>> getDaoClasses();
}
