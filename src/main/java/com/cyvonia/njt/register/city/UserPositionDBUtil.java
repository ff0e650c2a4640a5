/*
 * Stores device position records in a local table through an ORMLite DAO, with single or bulk
 * inserts, a read of stored rows, and per-row deletes and updates. Failures are printed and
 * swallowed, so callers get no signal and bulk operations go on with the next item. On a schema
 * upgrade it rebuilds every table listed in DatabaseConfigUtil, not only its own.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserPositionDBUtil extends BaseDBHelper<DataUserPositionBean> {

	public UserPositionDBUtil(Context context) {
		super(context);
		
		try {
			// Creates the table if it is absent. An error is only printed, and construction goes
			// on.
			TableUtils.createTableIfNotExists(getConnectionSource(), getBeanClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Class<DataUserPositionBean> getBeanClass() {
		return DataUserPositionBean.class;
	}
	/**
	 * 添加一组数据
	 * 
	 * @param userPositionBeanList
	 */
	public void addUserPositionListData(List<DataUserPositionBean> userPositionBeanList) {
		// Each insert is separate, so one failing record does not stop the rest, and earlier
		// inserts stay.
		for (DataUserPositionBean cityBean : userPositionBeanList) {
			try {
				getDao().create(cityBean);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 添加一条用户位置数据
	 * @param userPositionBean
	 */
	public void addUserPosition(DataUserPositionBean userPositionBean) {
		try {
			getDao().create(userPositionBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询所有用户位置数据
	 * 
	 */
	public List<DataUserPositionBean> queryAllUserPosition() {
		List<DataUserPositionBean> userPositionBeanList = new ArrayList<DataUserPositionBean>();
		DataUserPositionBean cityBean = new DataUserPositionBean();
		try {
			userPositionBeanList = getDao().queryForMatching(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return userPositionBeanList;
	}
	
	/**
	 * 删除信息
	 * 
	 * @param userPositionBean
	 */
	public void deleteUserPosition(DataUserPositionBean userPositionBean) {
		try {
			getDao().delete(userPositionBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除信息
	 * 
	 * @param userPositionBeanList
	 */
	public void deleteUserPositionList(List<DataUserPositionBean> userPositionBeanList) {
		 // Deletes one by one through deleteUserPosition, so a failed delete is printed and the
		 // loop moves on.
		 for (DataUserPositionBean dataUserPositionBean : userPositionBeanList) {
			 deleteUserPosition(dataUserPositionBean);
		 }
			
	}
	
	/**
	 * 更新信息
	 * @param userPositionBean
	 */
	public void updateUserPosition(DataUserPositionBean userPositionBean) {
		try {
			getDao().update(userPositionBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		super.onUpgrade(database, connectionSource, oldVersion, newVersion);
		try {
			// Drops all five entity tables before creating any, ignoring errors for missing
			// tables. A SQLException in either loop ends the rebuild and leaves the later tables
			// uncreated.
			for (Class<?> itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
				TableUtils.dropTable(connectionSource, itemClass, true);
			}
			for (Class<?> itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
				TableUtils.createTable(connectionSource, itemClass);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
