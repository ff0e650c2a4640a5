/*
 * Follows BaseDBHelper's pattern for city.db, version 2, with a cached Dao for the subclass's bean
 * type and a public getDao(Class) that throws. Unlike BaseDBHelper, onCreate and onUpgrade handle
 * only the CModuleBean table, whatever bean class a subclass returns. Table errors are printed and
 * also logged with Log.wtf. The CRUD helpers print SQLException and return null or 0.
 */
package com.cyvonia.njt.register.city;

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

public abstract class CityDBHelper<T> extends OrmLiteSqliteOpenHelper {

	private static final String DBNAME = "city.db";
	private static final int VERSION = 2;
	private Dao<T, Integer> dao = null;

	public CityDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@SuppressLint("NewApi") 
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// Only CModuleBean's table is created here, so a subclass with another bean type must
			// make its own table.
			TableUtils.createTable(connectionSource, CModuleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("32", "Unable to create njt.db");
		}
	}

	@SuppressLint("NewApi") 
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Only a rising version rebuilds the table; dropping first erases all CModuleBean rows.
		if (oldVersion < newVersion) {
			try {
				TableUtils.dropTable(connectionSource, CModuleBean.class, true);
				TableUtils.createTable(connectionSource, CModuleBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
				Log.wtf("32", "Unable to upgrade njt.db");
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void close() {
		super.close();
		dao = null;
	}

	@SuppressWarnings("unchecked")
	protected Dao<T, Integer> getDao() throws SQLException {
		if (dao == null) {
			// Calls the parent's getDao directly, since the override below always throws.
			dao = super.getDao(getBeanClass());
		}
		return dao;
	}

	@SuppressWarnings("unchecked")
	protected <Bean> Dao<Bean, Integer> getSDao(Class<Bean> bean)
			throws SQLException {
		// The cast is unchecked; the caller must pass the entity class it wants a Dao for.
		return (Dao<Bean, Integer>) super.getDao(bean);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz)
			throws SQLException {
		// Blocks outside use of getDao(Class); getSDao gives the same Dao type without the throw.
		throw new SQLException("不允许使用");
	}

	/**
	 * 创建数据表的内容对象，泛型对象
	 * 
	 * @param t
	 */
	public void create(T t) {
		try {
			getDao().create(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新一个数据表的一项
	 * 
	 * @param t
	 */
	public void Upate(T t) {
		try {
			getDao().update(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 
	 * @param id
	 *            主键ID
	 * @return 根据id得到对象
	 */
	public T findById(int id) {
		T t = null;
		try {
			// Returns null when no row has this id or the query fails.
			t = getDao().queryForId(Integer.valueOf(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}


	/**
	 * 删除的的对象列表
	 * 
	 * @param t
	 */
	public int delete(T... t) {
		// Returns the count passed after every delete succeeds; a failure partway returns 0 even
		// though earlier rows are already deleted.
		int i = 0;
		if (t != null) {
			try {
				for (T t2 : t) {
					getDao().delete(t2);
				}
				return t.length;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * 通过recid查找该项
	 * 
	 * @param recid
	 * @return
	 * @throws SQLException
	 */
	public T find(String recid) throws SQLException {
		// Relies on a "recid" column in the bean's table; the first match is returned, or null
		// when there is none.
		List<T> list = getDao().queryForEq("recid", recid);
		return (list != null) && (!list.isEmpty()) ? list.get(0) : null;
	}

	protected abstract Class<T> getBeanClass();
}
