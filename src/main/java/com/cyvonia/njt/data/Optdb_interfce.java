/*
 * Keeps one SQLite database for the app: a shared connection, table creation, bulk insert of farm
 * machinery category beans, lookups of those categories by level and class name, and deletes on
 * the solution, record and period tables. The constructor must run first, because it opens the
 * static connection every other method uses. Next, createTable or createNJTable builds the schema,
 * and InsertToDb fills T_NJ_LEIBIE from a bean list. The get methods then read rows back, each
 * through the single cursor field. close_SqlDb ends the session for every instance at once.
 */
package com.cyvonia.njt.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.njt.model.PeriodData;

import java.util.ArrayList;

/**
 * 数据库操作类
 */
public class Optdb_interfce {

	// 表扩展字段
	private static final String extendValue = "REMARK1 VARCHAR(500)," + "REMARK2 VARCHAR(500)," + "REMARK3 VARCHAR(500)," + "REMARK4 VARCHAR(500)," + "REMARK5 VARCHAR(500)";

	// 业务方案表，编码为用户ID,方案ID,方案名,考核期间,创建时间
	private static final String T_SOLUTIONS = "CREATE TABLE T_SOLUTIONS("
			// 主键
			+ "ID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," + "USERNAME VARCHAR(50),"
			// 方案名、方案ID
			+ "NAME VARCHAR(50)," + "SOLUTIONID VARCHAR(30), "
			// 创建时间
			+ "ADD_TIME VARCHAR(30)," + "STARTTIME VARCHAR(30), " + "ENDTIME VARCHAR(30)," + "CURRENTYEAR VARCHAR(30)";

	// 业务方案记录表，编码为用户ID,方案ID,考核期间,指标分类,考核人，添加时间
	private static final String T_DATA_RECORDS = "CREATE TABLE T_DATA_RECORDS("
			// 主键
			+ "ID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," + "USERNAME VARCHAR(50)," + "PERIOD VARCHAR(50),"
			// 方案ID
			+ "SOLUTIONID VARCHAR(30)," + "AUDITOR VARCHAR(30)," + "ADD_TIME VARCHAR(30)," + "STATE INT,"
			// 指标类型名称
			+ "ZBNAME VARCHAR(50)," + "ZBVALUE VARCHAR(500)";

	// 时期表，编码为用户ID,方案ID,考核期间,添加时间
	private static final String T_PERIODS = "CREATE TABLE T_PERIODS("
			// 主键
			+ "ID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL," + "USERNAME VARCHAR(50)," + "PERIOD VARCHAR(50),"
			// 方案ID
			+ "SOLUTIONID VARCHAR(30)," + "ADD_TIME VARCHAR(30)";
	// 农机类别表
	private static final String T_NJ_LEIBIE = "CREATE TABLE IF NOT EXISTS T_NJ_LEIBIE("
			// 主键
			+ "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
			// 名称
			+ "NAME VARCHAR(50)," + "CODE LONG(50)," + "PCODE LONG(50)," + "ADDTIMESTR VARCHAR(30)," + "LEVEL VARCHAR(30),"
			// 大类 小类 品目
			+ "BIGCLASSCODE VARCHAR(30)," + "BIGCLASSNAME VARCHAR(50)," + "SMALLCLASSNAME VARCHAR(50)," + "SMALLCLASSCODE VARCHAR(30)," + "ITEMNAME  VARCHAR(50)," + "ITEMCODE VARCHAR(30),"
			// 多余预留字段
			+ "REMARK3 VARCHAR(50)," + "REMARK4 VARCHAR(50)," + "REMARK5 VARCHAR(50)" + ")";
	// 创建的数据库名
	private static String DATABASE_NJTFORM = "njt_form.db";
	// 业务方案记录表名
	public static String TABLE_RECORDS = "T_DATA_RECORDS";
	// 时期表名
	public static String TABLE_PERIODS = "T_PERIODS";
	// 业务方案表名
	public static String TABLE_SOLUTIONS = "T_SOLUTIONS";
	// 农机类别表名
	public static String TABLE_NJLEIBIE = "T_NJ_LEIBIE";
	/**
	 * Static, so every instance shares one connection. A constructor call opens it only when it is
	 * not already open, and close_SqlDb closes it for all of them.
	 */
	private static SQLiteDatabase db = null;

	/**
	 * Holds only the latest query's cursor. Each query closes the previous one before overwriting
	 * it, and the latest stays open until the next query, isOpen or close_SqlDb runs.
	 */
	private Cursor cursor = null;

	/**
	 * Closes only a cursor that is still open, so calling it before any query or twice in a row
	 * does nothing. The field keeps pointing at the closed cursor rather than being set to null.
	 */
	private void closeCursor() {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Returns true only when the shared connection exists and is open. In that case it also closes
	 * the last query's cursor. Any exception is printed and the result stays false.
	 */
	public boolean isOpen() {
		boolean ret = false;
		try {
			if (db != null && db.isOpen() == true) {
				closeCursor();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reuses the static connection and opens or creates njt_form.db through the context only when
	 * there is none yet or the old one was closed. This is what lets a new instance work again
	 * after close_SqlDb. A failure is only printed, and db keeps its previous value.
	 */
	public Optdb_interfce(Context context) {
		try {
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(DATABASE_NJTFORM, 32768, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建表
	 */
	public void createTable() {
		// Each of the first three strings ends without a closing parenthesis; appending
		// extendValue and ")" completes it and adds REMARK1 to REMARK5 to each table. These three
		// have no IF NOT EXISTS clause, so once they exist the first execSQL throws SQLException
		// and the statements after it are skipped. That exception is caught and reported as the
		// table already existing.
		try {
			db.execSQL(T_SOLUTIONS + "," + extendValue + ")");
			db.execSQL(T_DATA_RECORDS + "," + extendValue + ")");
			db.execSQL(T_PERIODS + "," + extendValue + ")");
			db.execSQL((T_NJ_LEIBIE));
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("表已存在！");

		}
	}

	/**
	 * 创建表
	 */
	public void createNJTable() {
		// Creates only the category table. Because T_NJ_LEIBIE uses IF NOT EXISTS, repeated calls
		// succeed without throwing even after createTable has run.
		try {
			db.execSQL((T_NJ_LEIBIE));
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("表已存在！");

		}
	}

	/**
	 * 添加到数据库表里面
	 * 
	 * @param tableName
	 * @param list
	 */
	public void InsertToDb(String tableName, ArrayList<KindsOfCarBean> list) {
		// Does nothing for a null list or for any table name other than TABLE_NJLEIBIE. Each bean
		// gets its own execSQL and catch, so a failing row is logged and the rest are still
		// inserted. No transaction wraps the loop, and only ID is unique, so inserting the same
		// list twice stores every row twice. The level is bound as text via + "", which is the
		// form the query methods compare against.
		if (list != null) {
			if (Optdb_interfce.TABLE_NJLEIBIE.equals(tableName)) {
				for (Object obj : list) {
					KindsOfCarBean bean = (KindsOfCarBean) obj;
					try {
						db.execSQL("INSERT INTO T_NJ_LEIBIE(NAME,CODE,PCODE,ADDTIMESTR,LEVEL,BIGCLASSCODE,BIGCLASSNAME,SMALLCLASSNAME,SMALLCLASSCODE,ITEMNAME,ITEMCODE) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { bean.getName(), bean.getCode(), bean.getpCode(), bean.getCreateDateStr(), bean.getLevel() + "",
										bean.getBigClassCode(), bean.getBigClassName(), bean.getSmallClassName(), bean.getSmallClassCode(), bean.getItemName(),
										bean.getItemCode() });

					} catch (Exception e) {
						Log.i("database", "插入业务方案失败");
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 按级别查询农机类别
	 * 
	 * @param level
	 * @return
	 */
	public ArrayList<KindsOfCarBean> getKindsOfCarBeanInfo(String level) {
		// Binds level as text, so it must match the stored string exactly; for example, "1" finds
		// rows inserted from a bean whose level was 1. The three codes are read as strings and
		// parsed with Integer.parseInt. A null or non-numeric code throws, and the catch returns
		// the beans built before that row. No match gives an empty list, never null.
		ArrayList<KindsOfCarBean> list = new ArrayList<KindsOfCarBean>();
		try {
			String selsql = "SELECT * FROM T_NJ_LEIBIE " + " WHERE LEVEL = ?";

			closeCursor();
			cursor = db.rawQuery(selsql, new String[] { level });
			while (cursor.moveToNext()) {
				KindsOfCarBean bean = new KindsOfCarBean();
				bean.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				bean.setCode(cursor.getLong(cursor.getColumnIndex("CODE")));
				bean.setpCode(cursor.getLong(cursor.getColumnIndex("PCODE")));
				bean.setBigClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BIGCLASSCODE"))));
				bean.setBigClassName(cursor.getString(cursor.getColumnIndex("BIGCLASSNAME")));
				bean.setCreateDateStr(cursor.getString(cursor.getColumnIndex("ADDTIMESTR")));
				bean.setSmallClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SMALLCLASSCODE"))));
				bean.setSmallClassName(cursor.getString(cursor.getColumnIndex("SMALLCLASSNAME")));
				bean.setItemCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ITEMCODE"))));
				bean.setItemName(cursor.getString(cursor.getColumnIndex("ITEMNAME")));
				list.add(bean);
			}
		} catch (Exception e) {
			Log.i("database", "查询业务方案记录失败");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 按级别和大类名称查询农机类别
	 * 
	 * @param level
	 * @param name
	 * @return
	 */
	public ArrayList<KindsOfCarBean> getSmallKindsOfCarBeanInfo(String level, String name) {
		// Arguments bind in order, so level fills the LEVEL test and name fills BIGCLASSNAME. For
		// example, ("2", "X") returns rows with LEVEL '2' and BIGCLASSNAME 'X', and each bean gets
		// level 2. The row mapping and the partial-list behaviour on parse failure are the same as
		// in getKindsOfCarBeanInfo.
		ArrayList<KindsOfCarBean> list = new ArrayList<KindsOfCarBean>();
		try {
			String selsql = "SELECT * FROM T_NJ_LEIBIE " + " WHERE LEVEL = ? and BIGCLASSNAME = ?";

			closeCursor();
			cursor = db.rawQuery(selsql, new String[] { level, name });
			while (cursor.moveToNext()) {
				KindsOfCarBean bean = new KindsOfCarBean();
				bean.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				bean.setCode(cursor.getLong(cursor.getColumnIndex("CODE")));
				bean.setpCode(cursor.getLong(cursor.getColumnIndex("PCODE")));
				bean.setBigClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BIGCLASSCODE"))));
				bean.setBigClassName(cursor.getString(cursor.getColumnIndex("BIGCLASSNAME")));
				bean.setCreateDateStr(cursor.getString(cursor.getColumnIndex("ADDTIMESTR")));
				bean.setSmallClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SMALLCLASSCODE"))));
				bean.setSmallClassName(cursor.getString(cursor.getColumnIndex("SMALLCLASSNAME")));
				bean.setItemCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ITEMCODE"))));
				bean.setItemName(cursor.getString(cursor.getColumnIndex("ITEMNAME")));
				// 按级别选中时要用到（如由品目找到小类）
				bean.setLevel(Integer.parseInt(level));
				list.add(bean);
			}
		} catch (Exception e) {
			Log.i("database", "查询业务方案记录失败");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 按级别和小类名称查询农机类别
	 * 
	 * @param level
	 * @param smallClassName
	 * @return
	 */
	public ArrayList<KindsOfCarBean> getSmallKindsOfCarBeanPMInfo(String level, String smallClassName) {
		// Same mapping as getKindsOfCarBeanInfo, filtered by LEVEL and SMALLCLASSNAME instead of a
		// big class name. Level is not copied onto the beans here.
		ArrayList<KindsOfCarBean> list = new ArrayList<KindsOfCarBean>();
		try {
			String selsql = "SELECT * FROM T_NJ_LEIBIE " + " WHERE LEVEL = ? and SMALLCLASSNAME = ?";

			closeCursor();
			cursor = db.rawQuery(selsql, new String[] { level, smallClassName });
			while (cursor.moveToNext()) {
				KindsOfCarBean bean = new KindsOfCarBean();
				bean.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				bean.setCode(cursor.getLong(cursor.getColumnIndex("CODE")));
				bean.setpCode(cursor.getLong(cursor.getColumnIndex("PCODE")));
				bean.setBigClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("BIGCLASSCODE"))));
				bean.setBigClassName(cursor.getString(cursor.getColumnIndex("BIGCLASSNAME")));
				bean.setCreateDateStr(cursor.getString(cursor.getColumnIndex("ADDTIMESTR")));
				bean.setSmallClassCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("SMALLCLASSCODE"))));
				bean.setSmallClassName(cursor.getString(cursor.getColumnIndex("SMALLCLASSNAME")));
				bean.setItemCode(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ITEMCODE"))));
				bean.setItemName(cursor.getString(cursor.getColumnIndex("ITEMNAME")));
				list.add(bean);
			}
		} catch (Exception e) {
			Log.i("database", "查询业务方案记录失败");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除指标记录
	 * 
	 * @param solutionid
	 * @param period
	 * @param username
	 */
	public void deleteRecord(String solutionid, String period, String username) {
		// The bind array is ordered username, solutionid, period to follow the placeholders, not
		// the parameter order. Every matching row goes; no match is a silent no-op.
		String upsql = "DELETE FROM T_DATA_RECORDS WHERE USERNAME = ? AND SOLUTIONID = ?  AND PERIOD = ?";
		try {
			db.execSQL(upsql, new Object[] { username, solutionid, period });

		} catch (Exception e) {
			Log.i("database", "删除record记录失败");
			e.printStackTrace();
		}

	}

	/**
	 * 删除业务方案记录
	 * 
	 * @param solutionid
	 * @param username
	 */
	public void deleteSolution(String solutionid, String username) {
		// Removes only T_SOLUTIONS rows. Records and periods for that solution stay until
		// deleteRecord and deletePeriodRecord are called.
		String upsql = "DELETE FROM T_SOLUTIONS WHERE USERNAME = ? AND SOLUTIONID = ?";
		try {
			db.execSQL(upsql, new Object[] { username, solutionid });

		} catch (Exception e) {
			Log.i("database", "删除业务方案记录失败");
			e.printStackTrace();
		}

	}

	/**
	 * 删除业务方案所有记录
	 */
	public void deleteSolutionAll() {
		// Empties T_SOLUTIONS for every user at once and leaves the other tables untouched.
		String upsql = "DELETE FROM T_SOLUTIONS";
		try {
			db.execSQL(upsql);

		} catch (Exception e) {
			Log.i("database", "删除所有业务方案记录失败");
			e.printStackTrace();
		}

	}

	/**
	 * 删除时期记录
	 * 
	 * @param solutionid
	 * @param username
	 */
	public void deletePeriodRecord(String solutionid, String username) {
		// Removes every period row of the solution for that user, whatever its PERIOD value.
		String upsql = "DELETE FROM T_PERIODS WHERE USERNAME = ? AND SOLUTIONID = ?";
		try {
			db.execSQL(upsql, new Object[] { username, solutionid });

		} catch (Exception e) {
			Log.i("database", "删除时期记录失败");
			e.printStackTrace();
		}

	}

	/**
	 * 是否存在模型报表记录
	 * 
	 * @param solutionid
	 * @param period
	 * @param username
	 */
	public boolean isHasRecord(String solutionid, String period, String username) {
		// moveToNext is true as soon as one row exists, so no column is read. The cursor stays
		// open in the field until the next query. Any exception, including a missing connection,
		// yields false with nothing logged.
		boolean isHasRecord = false;
		String selsql = "SELECT * FROM T_DATA_RECORDS  WHERE USERNAME = ? AND SOLUTIONID = ?  AND PERIOD = ?";
		try {
			closeCursor();
			cursor = db.rawQuery(selsql, new String[] { username, solutionid, period });
			isHasRecord = cursor.moveToNext();
		} catch (Exception e) {
			// 查询失败时视为无记录
		}
		return isHasRecord;
	}

	/**
	 * 查询农机类别
	 * 
	 * @param solutionid
	 * @param level
	 * @return
	 */
	public ArrayList<Object> getNJLeiBie(String solutionid, String level) {
		// Binds level first and solutionid second, and copies each row into a PeriodData,
		// including all five REMARK columns. The list is typed as Object, so callers must cast
		// each item. An exception is logged, and the rows gathered so far are returned.
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			String selsql = "SELECT * FROM T_NJ_LEIBIE WHERE LEVEl = ?  AND SOLUTIONID = ?";

			closeCursor();
			cursor = db.rawQuery(selsql, new String[] { level, solutionid });
			while (cursor.moveToNext()) {
				PeriodData record = new PeriodData();
				record.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
				record.setPeriod(cursor.getString(cursor.getColumnIndex("PERIOD")));
				record.setSolutionId(cursor.getString(cursor.getColumnIndex("SOLUTIONID")));
				record.setAddtime(cursor.getString(cursor.getColumnIndex("ADD_TIME")));
				record.setRemark1(cursor.getString(cursor.getColumnIndex("REMARK1")));
				record.setRemark2(cursor.getString(cursor.getColumnIndex("REMARK2")));
				record.setRemark3(cursor.getString(cursor.getColumnIndex("REMARK3")));
				record.setRemark4(cursor.getString(cursor.getColumnIndex("REMARK4")));
				record.setRemark5(cursor.getString(cursor.getColumnIndex("REMARK5")));
				record.setId(cursor.getString(cursor.getColumnIndex("ID")));
				list.add(record);
			}
		} catch (Exception e) {
			Log.i("database", "查询时期表记录失败");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Closing the static connection affects every instance, not just this one. Their queries then
	 * fail inside their catch blocks until a new instance is constructed, which reopens the
	 * database.
	 */
	public void close_SqlDb() {
		System.out.println("************关闭数据库连接************");
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
