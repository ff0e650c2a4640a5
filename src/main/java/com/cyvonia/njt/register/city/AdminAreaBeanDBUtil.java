/*
 * Stores and edits KAdminAreaBean rows in the shared NJT.db through the cached Dao from
 * BaseDBHelper. The constructor makes sure the bean's table exists, so a fresh instance can be
 * used at once. Every operation catches SQLException and only prints it, so callers never learn
 * that a write failed. onUpgrade rebuilds all main tables, which throws away stored rows.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvonia.njt.register.KAdminAreaBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdminAreaBeanDBUtil extends BaseDBHelper<KAdminAreaBean> {

    public AdminAreaBeanDBUtil(Context context) {
        super(context);
        // createTableIfNotExists lets the table appear even if the database was already created
        // without it; a failure is only printed.
        try {
            TableUtils.createTableIfNotExists(getConnectionSource(), getBeanClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************************** 自定义方法 ******************************************************/

    /**
     * 添加城市信息
     *
     * @param kAdminAreaBeanList 城市数据
     */
    public void addKAdminAreaBeanListData(List<KAdminAreaBean> kAdminAreaBeanList) {
        // Each bean is inserted on its own; a failing bean is skipped and the ones after it are
        // still inserted, so the batch can end half written.
        for (KAdminAreaBean cityBean : kAdminAreaBeanList) {
            try {
                getDao().create(cityBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加城市数据
     *
     * @param kAdminAreaBean 城市数据
     */
    public void addKAdminAreaBean(KAdminAreaBean kAdminAreaBean) {
        try {
            getDao().create(kAdminAreaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有的城市信息返回
     *
     * @return 返回所有的城市信息的list
     */
    public List<KAdminAreaBean> queryAllKAdminAreaBean() {
        // Starts as an empty list, so a failed query returns an empty list rather than null.
        List<KAdminAreaBean> kAdminAreaBeanList = new ArrayList<>();
        try {
            kAdminAreaBeanList = getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return kAdminAreaBeanList;
    }

    /**
     * 删除城市数据
     *
     * @param kAdminAreaBean 每个城市的实体类
     */
    public void deleteKAdminAreaBean(KAdminAreaBean kAdminAreaBean) {
        try {
            getDao().delete(kAdminAreaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除城市的集合
     *
     * @param kAdminAreaBeanList 城市的集合
     */
    public void deleteUserPositionList(List<KAdminAreaBean> kAdminAreaBeanList) {
        // Deletes one by one like the insert loop; a failed delete does not stop the rest.
        for (KAdminAreaBean dataUserPositionBean : kAdminAreaBeanList) {
            try {
                getDao().delete(dataUserPositionBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 修改城市信息
     *
     * @param kAdminAreaBean 要修改的城市数据
     */
    public void updateUserPosition(KAdminAreaBean kAdminAreaBean) {
        // Updates by the bean's id, so the bean should come from a query or carry a valid id.
        try {
            getDao().update(kAdminAreaBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
        int oldVersion, int newVersion) {
        // The base onUpgrade already drops and recreates every main table when oldVersion <
        // newVersion; the loops below then drop and recreate them again for any version pair, so
        // all rows in those tables are lost on each upgrade.
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);

        try {
            for (Class itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
                // The true flag ignores errors, so a table that is absent does not stop the loop.
                TableUtils.dropTable(connectionSource, itemClass, true);
            }
            for (Class itemClass : DatabaseConfigUtil.getMainDbEntityClasses()) {
                TableUtils.createTable(connectionSource, itemClass);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class<KAdminAreaBean> getBeanClass() {
        return KAdminAreaBean.class;
    }
}
