/*
 * Gives OrmLite access to NJT.db, version 2, for one bean type per subclass, named by
 * getBeanClass. getDao creates that type's Dao on first use and keeps it until close. The public
 * getDao(Class) is made to throw, so a Dao is reached only through getDao() or getSDao, which call
 * the parent's method. onCreate and onUpgrade manage every class from
 * DatabaseConfigUtil.getMainDbEntityClasses, not only the subclass's bean. The CRUD helpers print
 * SQLException and return null, an empty list or 0.
 */
package com.cyvonia.njt.register.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDBHelper<T> extends OrmLiteSqliteOpenHelper {

    private static final String DBNAME = "NJT.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every main table on devices that have
     * the older file, which removes their data.
     */
    private static final int VERSION = 2;
    private Dao<T, Integer> dao = null;

    public BaseDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
                TableUtils.createTable(connectionSource, itemClass);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
        int oldVersion, int newVersion) {
        try {
            if (oldVersion < newVersion) {
                for (Class itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
                    // All tables are dropped before any is created; true means a table that is
                    // absent does not throw.
                    TableUtils.dropTable(connectionSource, itemClass, true);
                }
                for (Class itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
                    TableUtils.createTable(connectionSource, itemClass);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void close() {
        super.close();
        // Clears the cached Dao so the next getDao after close builds a new one instead of using a
        // closed connection.
        dao = null;
    }

    @SuppressWarnings("unchecked")
    protected Dao<T, Integer> getDao() throws SQLException {
        if (dao == null) {
            // super.getDao calls the parent's lookup directly, skipping the override below that
            // throws.
            dao = super.getDao(getBeanClass());
        }
        return dao;
    }

    @SuppressWarnings("unchecked")
    protected <Bean> Dao<Bean, Integer> getSDao(Class<Bean> bean) throws SQLException {
        // Gives a Dao for any other entity class, for code that needs tables besides the
        // subclass's own.
        return super.getDao(bean);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // Any outside call to getDao(Class) fails, so callers must use getDao() or getSDao.
        throw new SQLException("不允许使用");
    }

    /**
     * 创建数据表的内容对象，泛型对象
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
     */
    public void Upate(T t) {
        try {
            getDao().update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 根据id得到对象
     */
    public T findById(int id) {
        T t = null;
        try {
            // queryForId returns null when no row has this id, and null is also returned after an
            // exception.
            t = (T) getDao().queryForId(Integer.valueOf(id));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * @return 得到list，适合数据量小的情况，如果数据量大，不推荐使用
     */
    public List<T> queryAll() {
        List<T> data = new ArrayList<T>();
        try {
            data = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 删除的的对象列表
     */
    public int delete(T... t) {
        // Returns the number of beans passed when every delete succeeds, else 0: with three beans
        // where the third fails, two rows are gone yet 0 is returned.
        int i = 0;
        if (t != null) {
            try {
                for (T t1 : t) {
                    getDao().delete((T) t1);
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
     */
    public T find(String recid) throws SQLException {
        // Needs the bean's table to have a "recid" column; returns the first matching row or null
        // when none match.
        List<T> list = getDao().queryForEq("recid", recid);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Names the bean class that getDao() builds its Dao for.
     */
    protected abstract Class<T> getBeanClass();
}
