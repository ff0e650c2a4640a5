/*
 * Singleton SQLite helper built on ORMLite for the draft tables. getHelper creates it once from
 * the application context, and onCreate builds the four tables. onUpgrade drops them all and
 * builds them again, and close clears the singleton so the next getHelper opens a new one.
 */
package com.cyvonia.njt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvonia.njt.data.AdminAreaBeanLocal;
import com.cyvonia.njt.data.DataDictionaryBeanLocal;
import com.cyvonia.njt.data.KindsOfCarBeanLocal;
import com.cyvonia.njt.data.WorkTaskBeanLocal;

import java.sql.SQLException;

/**
 * 待发布信息（草稿）数据库，单例。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DBNAME = "njt_task.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which deletes every saved
	 * draft.
	 */
	private static final int VERSION = 1;
	/**
	 * Both loops walk this one array for creating and dropping, so a new entity class must be
	 * listed here.
	 */
	private static final Class<?>[] TABLES = { WorkTaskBeanLocal.class,
			AdminAreaBeanLocal.class, DataDictionaryBeanLocal.class,
			KindsOfCarBeanLocal.class };
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// Uses the application context, so the singleton does not keep an activity alive.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	// 创建数据库时建表
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (Class<?> c : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, c);
			}
		} catch (SQLException e) {
			// An exception ends the loop, so tables after the failing class are not created; the
			// error is only logged.
			Log.e("DatabaseHelper", "Unable to create " + DBNAME, e);
		}
	}

	// 升级时删表重建
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> c : TABLES) {
				// Passing true ignores errors, so dropping a table that does not exist still lets
				// the upgrade continue.
				TableUtils.dropTable(connectionSource, c, true);
			}
		} catch (SQLException e) {
			Log.e("DatabaseHelper", "Unable to upgrade " + DBNAME, e);
		}
		// Runs even after a drop error; createTableIfNotExists skips any table that survived.
		onCreate(db, connectionSource);
	}

	@Override
	public void close() {
		super.close();
		// Resets the instance under the same class lock that getHelper uses, so a concurrent
		// getHelper sees either the old instance or none.
		synchronized (DatabaseHelper.class) {
			instance = null;
		}
	}
}
