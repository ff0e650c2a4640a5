/*
 * Typed persistence contract for one entity type T. It adds bean insert, update and delete, id
 * lookups, row counting, and list, first-row and paged queries on top of the raw SQL operations
 * inherited from ORMS. Every method except the two find overloads declares ORMException.
 */
package com.lorleno.core.orm;

import com.lorleno.core.orm.exception.ORMException;

import java.util.List;
import java.util.UUID;

public interface  ORM<T> extends ORMS{
	 int insert(T bean) throws ORMException;
	 int update(T bean) throws ORMException;
	 int delete(UUID id) throws ORMException;
	 int delete(String id) throws ORMException;
	 int update(String sql, Object... param) throws ORMException;
	 int delete(String sqlWhere, Object... param) throws ORMException;
	 List<T> getAll() throws ORMException;
	 
	 int queryRow(String sql, Object... param) throws ORMException;
	 
	 List<T> query(String sql, Object... param) throws ORMException ;
	 T queryFirst(String sql, Object... param) throws ORMException;
	 List<T> queryPage(String sql, long pageSize, long pageNumber, Object... param) throws ORMException;
	 
	 T find(UUID id);
	 T find(String id);
}
