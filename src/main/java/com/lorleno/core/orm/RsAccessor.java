/*
 * Position-based read access to the current result row. It mirrors the ResultSet getters and adds
 * getUUID and getColumnName. Every method declares SQLException.
 */
package com.lorleno.core.orm;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

public interface RsAccessor {
	
	byte getByte(int pos) throws SQLException;
	
	BigDecimal getBigDecimal(int pos) throws SQLException;
	
	byte[] getBytes(int pos) throws SQLException;
	
	short getShort(int pos) throws SQLException;
	
	int getInt(int pos) throws SQLException;
	
	long getLong(int pos) throws SQLException;
	
	float getFloat(int pos) throws SQLException;
	
	double getDouble(int pos) throws SQLException;
	
	boolean getBoolean(int pos) throws SQLException;
	
	String getString(int pos) throws SQLException;
	
	Object getObject(int pos) throws SQLException;
	
	InputStream getAsciiStream(int pos) throws SQLException;
	
	InputStream getBinaryStream(int pos) throws SQLException;
	
	/**
	 * Has no ResultSet counterpart; how the column value becomes a UUID is up to the
	 * implementation.
	 */
	UUID getUUID(int pos) throws SQLException;
	
	Timestamp getTimestamp(int pos) throws SQLException;
	
	Blob getBlob(int pos) throws SQLException;
	
	Clob getClob(int pos) throws SQLException;
	
	String getColumnName(int pos) throws SQLException;
}
