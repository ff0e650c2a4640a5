/*
 * Schema management contract: create, update or auto-update tables for entity classes, create a
 * join table for two classes, and check whether a named table exists.
 */
package com.lorleno.core.orm;

import com.lorleno.core.orm.exception.ORMException;

public interface TableUtil {
	
	void createTable(Class<?> entityClass) throws ORMException;
	
	void updateTable(Class<?> entityClass) throws ORMException ;
	
   void autoUpdateAllTables()  throws ORMException ;
   
   
   void autoUpdateTable(Class<?> entityClass)  throws ORMException ;
   
   void createMiddleTable(Class<?> table1, Class<?> table2) throws ORMException;
   
   boolean valiTableExist(String tableName) throws ORMException;
}
