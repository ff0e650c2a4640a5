/*
 * Raw SQL contract that surfaces JDBC and reflection exceptions directly. Modifying calls return
 * ints, while queries map each row through an ICallBack, with paged, unpaged and first-row
 * variants, and a prepared statement can be obtained for custom use.
 */
package com.lorleno.core.orm;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public interface ORMS {
	
	/**
	 * Row mapper, called with an accessor for the current row; it may throw SQLException.
	 */
	interface ICallBack<D> {
		 D get(RsAccessor rs) throws SQLException;
	}
	
	 int deleteRaw(String sql, Object... param) throws SQLException;
	 
	 int modifyRaw(String sql, Object... param) throws SQLException;
	 
	 <D> List<D> queryRaw(String sql, long pageSize, long pageNumber, Object[] param, ICallBack<D> callBack) throws SQLException, InstantiationException, IllegalAccessException;
	 
	 <D> List<D> queryRaw(String sql, Object[] param, ICallBack<D> callBack) throws SQLException, InstantiationException, IllegalAccessException;
	 
	 <D> D queryRawFirst(String sql, Object[] param, ICallBack<D> callBack) throws SQLException, InstantiationException, IllegalAccessException;
	 
	 PreparedStatement getPrepareStatement(String sql) throws SQLException;
}
