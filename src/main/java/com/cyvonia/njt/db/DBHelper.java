/*
 * Abstract OrmLite helper for the SQLite database "csno.db" at schema version 2, giving subclasses
 * typed create, update, find and delete operations for one bean class T chosen through
 * getBeanClass. Schema setup always targets the CModuleBean table: onCreate creates it, and
 * onUpgrade drops and recreates it, discarding its rows. The inherited public getDao(Class) is
 * blocked and throws, so data access goes through the protected getDao, which caches one DAO for T
 * until close, or through getSDao for other bean classes. Most CRUD methods print and swallow
 * SQLException, while find lets it propagate.
 */
package com.cyvonia.njt.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvonia.njt.model.CModuleBean;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库帮助类
 * 
 */
public abstract class DBHelper<T> extends OrmLiteSqliteOpenHelper {

	/**
	 * Lazily set by getDao() and cleared by close(), so a helper reopened after close fetches a
	 * new DAO.
	 */
	private Dao<T, Integer> dao = null;
	private final static String DBNAME = "csno.db";
	private final static int VERSION = 2;

	public DBHelper(Context context) {
		// Raising VERSION above 2 makes the framework call onUpgrade on existing installs.
		super(context, DBNAME, null, VERSION);
	}

	// 创建数据库时调用的方法
	@SuppressLint("NewApi")
	@Override
	public void onCreate(SQLiteDatabase arg0, ConnectionSource connectionSource) {
		try {
			// Only CModuleBean's table is created here, whatever T a subclass uses; other bean
			// tables must already exist or be created elsewhere.
			TableUtils.createTable(connectionSource, CModuleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("32", "Unable to create njt.db");
		}
	}

	// 更新数据库版本时调用的方法
	@SuppressLint("NewApi")
	@Override
	public void onUpgrade(SQLiteDatabase arg0, ConnectionSource arg1,
			int arg2, int newVersion) {
		if (arg2 < newVersion) {
			try {
				// Passing true ignores errors if the table is absent, so the recreate still runs;
				// rows present before the upgrade are lost.
				TableUtils.dropTable(arg1, CModuleBean.class,true);
				TableUtils.createTable(arg1, CModuleBean.class);
			} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("32", "Unable to upgrade njt.db");
			}
		}
	}

	@Override
	public void close() {
		super.close();
		dao = null;
	}

	/** 内部获取dao对象指定方法，不公开 **/
	protected Dao<T, Integer> getDao() throws SQLException {
		if (dao == null) {
			// super.getDao reaches the parent implementation directly, bypassing this class's
			// throwing override.
			dao = super.getDao(getBeanClass());
		}
		return dao;
	}

	/** 获取新的dao对象方法，使用OrmLite内置的dao对象方法 **/
	protected <Bean> Dao<Bean, Integer> getSDao(Class<Bean> bean)
			throws SQLException {
		return super.getDao(bean);
	}

	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz)
			throws SQLException {
		// Blocks the public class-based lookup so outside callers cannot get a DAO for an
		// arbitrary class; subclasses use getDao() or getSDao instead.
		throw new SQLException("不允许使用");
	}

	// 操作数据库的方法
	/** 保存 **/
	public void create(T bean) {
		try {
			getDao().create(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/** 更新 **/
	public void Upate(T bean) {
		try {
			getDao().update(bean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 根据id找 **/
	public T findById(int id) {
		T t = null;
		try {
			// Returns null both when no row has this id and when the query fails.
			t = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}

	/** 根据recid找 **/
	public T find(String key) throws SQLException {
		// Requires the bean's table to have a column named "recid"; when several rows match, only
		// the first returned is used.
		List<T> list = getDao().queryForEq("recid", key);
		return (list != null && !list.isEmpty()) ? list.get(0) : null;
	}

	/** 删除 **/
	public int delete(final T... bean) {
		// Returns the total rows deleted across all beans; a null or empty argument gives 0, and
		// an exception stops the loop and returns the count reached so far.
		int count = 0;
		try {
			if (bean != null && bean.length > 0) {
				for (T b : bean) {
					count += getDao().delete(b);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	protected abstract Class<T> getBeanClass();
}
