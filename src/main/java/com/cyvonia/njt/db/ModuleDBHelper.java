/*
 * Stores and reads module records in one ORMLite table, where type code "1" marks rows tied to a
 * user GUID and "2" marks rows tied to a role GUID. Each query fills a CModuleBean with only the
 * fields to match and passes it to queryForMatching. It then gives each result an image, a module
 * flag and an activity from ModuleUtil, and sorts by order number ascending. Writes stamp the type
 * code before create, and bulk deletes gather the ids of every row of one type and remove them in
 * one deleteIds call. The rest converts between CModuleBean and UserClientModuleBean or
 * RoleClientModuleBean.
 */
package com.cyvonia.njt.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyvonia.mobile.nigo.comeclose.bean.base.RoleClientModuleBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.UserClientModuleBean;
import com.cyvonia.njt.model.CModuleBean;
import com.cyvonia.njt.util.ModuleUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModuleDBHelper extends DBHelper<CModuleBean> {
	/**
	 * Kept so ModuleUtil.getMapImg can resolve images for query results.
	 */
	private Context context;

	public ModuleDBHelper(Context context) {
		super(context);
		this.context = context;

		try {
			// Makes sure the module table exists before any DAO call. A failure is only printed,
			// so later queries would then fail in their own try blocks.
			TableUtils.createTableIfNotExists(getConnectionSource(), getBeanClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Class<CModuleBean> getBeanClass() {
		return CModuleBean.class;
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Upgrading drops the table and recreates it, so every stored module row is lost on a
			// version change. The true flag ignores errors, so a missing table does not stop the
			// create.
			TableUtils.dropTable(connectionSource, CModuleBean.class, true);
			TableUtils.createTable(connectionSource, CModuleBean.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	public List<CModuleBean> queryUserModule(String userGuid) {
		List<CModuleBean> userList = null;
		ModuleUtil moduleUtil = new ModuleUtil();

		try {// 查出所有的个人模块集合
			// queryForMatching ANDs together only the fields left at non-default values, so this
			// bean matches type "1" rows for the given user.
			CModuleBean cmModuleBean = new CModuleBean();

			cmModuleBean.setTypeModule("1");
			cmModuleBean.setUserGuid(userGuid);

			userList = getDao().queryForMatching(cmModuleBean);
		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}

		// Each row gets its image and module flag from its code. The activity is set only when
		// ModuleUtil has a mapping, so an unmapped code keeps whatever activity the bean already
		// holds.
		for (int i = 0; i < userList.size(); i++) {// 为图片等资源赋值
			userList.get(i).setImg(moduleUtil.getMapImg(userList.get(i).getCode(), context));
			userList.get(i).setModuleFlag(moduleUtil.getModuleType(userList.get(i).getCode()));
			if (moduleUtil.getMapActivity(userList.get(i).getCode()) != null) {
				userList.get(i).setModuleActivity(moduleUtil.getMapActivity(userList.get(i).getCode()));
			}
		}

		// Sorts ascending by order number: orders 3, 1, 2 become 1, 2, 3. Collections.sort is
		// stable, so rows with equal orders keep their query order.
		Collections.sort(userList, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return userList;
	}

	@SuppressLint("NewApi")
	public void addUserModule(List<CModuleBean> list, String userGuid) {

		// A null list is ignored. Each row is stamped with type "1" and the user GUID before
		// create, overwriting any values it carried.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Each create has its own try, so one failing row is logged and the rest are still
				// inserted.
				try {// 添加个人模块集合
					list.get(i).setTypeModule("1");
					list.get(i).setUserGuid(userGuid);
					getDao().create(list.get(i));

				} catch (Exception e) {
					e.printStackTrace();
					Log.wtf("抛出异常", "" + e);
				}

			}
		}
	}

	@SuppressLint("NewApi")
	public int deleteUserModule() {
		// -9 is returned when no type "1" row exists or the query fails; otherwise the result is
		// the count from deleteIds.
		int returnValue = -9;
		try {// 删除所有个人模块
			CModuleBean cmModuleBean = new CModuleBean();
			cmModuleBean.setTypeModule("1");
			// Matches every type "1" row, whatever user it belongs to, since no GUID is set on the
			// probe bean.
			List<CModuleBean> list = getDao().queryForMatching(cmModuleBean);

			List<Integer> ids = new ArrayList<Integer>();
			// The size check keeps deleteIds from being called with an empty id list.
			if (list.size() > 0) {
				for (CModuleBean cModuleBean : list) {
					ids.add(cModuleBean.getId());
				}
				returnValue = getDao().deleteIds(ids);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		return returnValue;
	}

	@SuppressLint("NewApi")
	public List<CModuleBean> queryRoleModule(String roleGuid) {
		List<CModuleBean> roleList = null;
		ModuleUtil moduleUtil = new ModuleUtil();
		try {
			CModuleBean cModuleBean = new CModuleBean();

			// Probe for type "2" rows of one role; the result is enriched and sorted the same way
			// as the user query.
			cModuleBean.setTypeModule("2");
			cModuleBean.setRoleGuid(roleGuid);

			roleList = getDao().queryForMatching(cModuleBean);

		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		for (int i = 0; i < roleList.size(); i++) {
			roleList.get(i).setImg(moduleUtil.getMapImg(roleList.get(i).getCode(), context));
			roleList.get(i).setModuleFlag(moduleUtil.getModuleType(roleList.get(i).getCode()));
			if (moduleUtil.getMapActivity(roleList.get(i).getCode()) != null) {
				roleList.get(i).setModuleActivity(moduleUtil.getMapActivity(roleList.get(i).getCode()));
			}
		}

		Collections.sort(roleList, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return roleList;
	}
	
	
	@SuppressLint("NewApi")
	public List<CModuleBean> queryRoleFirstModule(String roleGuid) {
		List<CModuleBean> roleList = null;
		List<CModuleBean> firRoleList = new ArrayList<CModuleBean>();
		ModuleUtil moduleUtil = new ModuleUtil();
		try {
			CModuleBean cModuleBean = new CModuleBean();

			cModuleBean.setTypeModule("2");
			cModuleBean.setRoleGuid(roleGuid);

			// pCode 0 is a default value, so it cannot be a match field. The loop below keeps only
			// rows whose pCode is 0: with pCodes 0, 0 and 5, two rows are returned.
			roleList = getDao().queryForMatching(cModuleBean);
			for (int i = 0; i < roleList.size(); i++) {
				if(roleList.get(i).getpCode()==0){
					firRoleList.add(roleList.get(i));
				
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		// Only the filtered top-level rows get resources and sorting. An empty list comes back if
		// the query fails.
		for (int i = 0; i < firRoleList.size(); i++) {
			firRoleList.get(i).setImg(moduleUtil.getMapImg(firRoleList.get(i).getCode(), context));
			firRoleList.get(i).setModuleFlag(moduleUtil.getModuleType(firRoleList.get(i).getCode()));
			if (moduleUtil.getMapActivity(firRoleList.get(i).getCode()) != null) {
				firRoleList.get(i).setModuleActivity(moduleUtil.getMapActivity(firRoleList.get(i).getCode()));
			}
		}

		Collections.sort(firRoleList, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return firRoleList;
	}

	@SuppressLint("NewApi")
	public List<CModuleBean> queryRoleModuleDefaultDisplay(String roleGuid) {
		List<CModuleBean> roleDefaultDisplayList = null;
		ModuleUtil moduleUtil = new ModuleUtil();
		try {// 查出所有的角色模块集合
			CModuleBean cModuleBean = new CModuleBean();

			cModuleBean.setTypeModule("2");
			cModuleBean.setRoleGuid(roleGuid);
			// Setting true makes defaultDisplay a match field. False could not filter, because it
			// is the default value.
			cModuleBean.setDefaultDisplay(true);

			roleDefaultDisplayList = getDao().queryForMatching(cModuleBean);
		} catch (Exception e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		for (int i = 0; i < roleDefaultDisplayList.size(); i++) {// 为图片等资源赋值
			roleDefaultDisplayList.get(i)
					.setImg(moduleUtil.getMapImg(roleDefaultDisplayList.get(i).getCode(), context));
			roleDefaultDisplayList.get(i)
					.setModuleFlag(moduleUtil.getModuleType(roleDefaultDisplayList.get(i).getCode()));
			if (moduleUtil.getMapActivity(roleDefaultDisplayList.get(i).getCode()) != null) {
				roleDefaultDisplayList.get(i)
						.setModuleActivity(moduleUtil.getMapActivity(roleDefaultDisplayList.get(i).getCode()));
			}
		}

		Collections.sort(roleDefaultDisplayList, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return roleDefaultDisplayList;
	}

	@SuppressLint("NewApi")
	public void addRoleModule(List<CModuleBean> list) {

		if (list != null) {
			// Logs the incoming count.
			Log.wtf("249", "" + list.size());
			for (int i = 0; i < list.size(); i++) {
				try {
					// Only the type code is set here. The role GUID must already be on each bean,
					// for example from getModuleBeanFromRole.
					list.get(i).setTypeModule("2");

					getDao().create(list.get(i));

				} catch (Exception e) {
					e.printStackTrace();
					Log.wtf("164抛出异常", "" + e);
				}

			}
		}
	}

	@SuppressLint("NewApi")
	public int deleteRolseModule() {
		int returnValue = -9;
		try {
			CModuleBean cMBean = new CModuleBean();
			cMBean.setTypeModule("2");
			// 删除所有角色模块
			List<CModuleBean> list = getDao().queryForMatching(cMBean);
			List<Integer> ids = new ArrayList<Integer>();
			if (list.size() > 0) {
				for (CModuleBean cModuleBean : list) {
					ids.add(cModuleBean.getId());
				}

				returnValue = getDao().deleteIds(ids);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		return returnValue;
	}
	
	@SuppressLint("NewApi")
	public List<CModuleBean> queryUserModuleById(String userGuid,int pCode){
		// Starts as an empty list, so a failed query yields an empty result.
		List<CModuleBean> list = new ArrayList<CModuleBean>();
		ModuleUtil moduleUtil = new ModuleUtil();
		CModuleBean cm  = new CModuleBean();
		cm.setUserGuid(userGuid);
		cm.setpCode(pCode);
		cm.setTypeModule("1");
		
		try {
			list = getDao().queryForMatching(cm);
		} catch (Exception e) {
			Log.wtf("抛出异常", "" + e);
		}
		// Walks from the end so that removing index i never shifts the rows not yet checked.
		for (int i = list.size() - 1; i >= 0; i--) {// pCode 为 0（一级模块）时 queryForMatching 不按它匹配，这里再按父代码筛选
			if (list.get(i).getpCode() != pCode) {
				list.remove(i);
			}
		}
		for (int i = 0; i < list.size(); i++) {// 为图片等资源赋值
			list.get(i).setImg(moduleUtil.getMapImg(list.get(i).getCode(), context));
			list.get(i).setModuleFlag(moduleUtil.getModuleType(list.get(i).getCode()));
			if (moduleUtil.getMapActivity(list.get(i).getCode()) != null) {
				list.get(i).setModuleActivity(moduleUtil.getMapActivity(list.get(i).getCode()));
			}
		}

		Collections.sort(list, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return list;
	}

	@SuppressLint("NewApi")
	public List<CModuleBean> queryRolerModuleById(String userGuid,int pCode){//同上
		List<CModuleBean> list = new ArrayList<CModuleBean>();
		ModuleUtil moduleUtil = new ModuleUtil();
		CModuleBean cm  = new CModuleBean();
		// The parameter holds a role GUID even though it is named userGuid; it is matched as the
		// role GUID of type "2" rows.
		cm.setRoleGuid(userGuid);
		cm.setpCode(pCode);
		cm.setTypeModule("2");
		
		try {
			list = getDao().queryForMatching(cm);
		} catch (Exception e) {
			Log.wtf("抛出异常", "" + e);
		}
		for (int i = list.size() - 1; i >= 0; i--) {// pCode 为 0（一级模块）时 queryForMatching 不按它匹配，这里再按父代码筛选
			if (list.get(i).getpCode() != pCode) {
				list.remove(i);
			}
		}
		for (int i = 0; i < list.size(); i++) {// 为图片等资源赋值
			list.get(i).setImg(moduleUtil.getMapImg(list.get(i).getCode(), context));
			list.get(i).setModuleFlag(moduleUtil.getModuleType(list.get(i).getCode()));
			if (moduleUtil.getMapActivity(list.get(i).getCode()) != null) {
				list.get(i).setModuleActivity(moduleUtil.getMapActivity(list.get(i).getCode()));
			}
		}

		Collections.sort(list, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return list;
	}

	@SuppressLint("NewApi")
	public List<CModuleBean> queryRolerSecondModuleByPcode(String roleGuid,int pCode){//同上
		List<CModuleBean> list = new ArrayList<CModuleBean>();
		ModuleUtil moduleUtil = new ModuleUtil();
		CModuleBean cm  = new CModuleBean();
		cm.setTypeModule("2");
		cm.setRoleGuid(roleGuid);
		// No pCode filter follows, so with pCode 0 the parent code is not matched and every type
		// "2" row of the role is returned.
		cm.setpCode(pCode);

		
		try {
			list = getDao().queryForMatching(cm);
		} catch (Exception e) {
			Log.wtf("抛出异常", "" + e);
		}
		for (int i = 0; i < list.size(); i++) {// 为图片等资源赋值
			list.get(i).setImg(moduleUtil.getMapImg(list.get(i).getCode(), context));
			list.get(i).setModuleFlag(moduleUtil.getModuleType(list.get(i).getCode()));
			if (moduleUtil.getMapActivity(list.get(i).getCode()) != null) {
				list.get(i).setModuleActivity(moduleUtil.getMapActivity(list.get(i).getCode()));
			}
		}

		Collections.sort(list, new Comparator<CModuleBean>() {

			@Override
			public int compare(CModuleBean cmOne, CModuleBean cmTwo) {
				return cmOne.getOrderNumber() > cmTwo.getOrderNumber() ? 1
						: (cmOne.getOrderNumber() == cmTwo.getOrderNumber() ? 0 : -1);
			}

		});

		return list;
	}

	/**
	 * True when at least one type "1" row has this code for this user. A failed query leaves the
	 * list empty, so the answer is false.
	 */
	public boolean queryUserModuleForThis(String userGuid, int code) {
		List<CModuleBean> list = new ArrayList<CModuleBean>();
		CModuleBean cmm = new CModuleBean();
		cmm.setCode(code);
		cmm.setUserGuid(userGuid);
		cmm.setTypeModule("1");

		try {
			list = getDao().queryForMatching(cmm);
		} catch (Exception e) {

		}

		if (list.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same check as the user version, against type "2" rows of the given role.
	 */
	public boolean queryRoleModuleForThis(String roleGuid, int code) {
		List<CModuleBean> list = new ArrayList<CModuleBean>();
		CModuleBean cmm = new CModuleBean();
		cmm.setCode(code);
		cmm.setRoleGuid(roleGuid);
		cmm.setTypeModule("2");

		try {
			list = getDao().queryForMatching(cmm);

		} catch (Exception e) {

		}

		if (list.size() != 0) {
			return true;
		} else {
			return false;
		}
	}

	@SuppressLint("NewApi")
	public int deleteUserModuleById(String userGuid) {
		int returnValue = -9;
		try {// 删除所有个人模块
			CModuleBean cMBean = new CModuleBean();
			cMBean.setTypeModule("1");
			List<CModuleBean> list = getDao().queryForMatching(cMBean);
			List<Integer> ids = new ArrayList<Integer>();
			if (list.size() > 0) {
				for (CModuleBean cModuleBean : list) {
					ids.add(cModuleBean.getId());
				}
				returnValue = getDao().deleteIds(ids);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		return returnValue;
	}

	@SuppressLint("NewApi")
	public int deleteUserModuleBean(CModuleBean bean){
		int returnValue = -9;
		try {
			// Deletes by the bean's id and returns the number of rows removed, or -9 if the SQL
			// call throws.
			returnValue = getDao().delete(bean);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.wtf("抛出异常", "" + e);
		}
		return returnValue;
	}

	/**
	 * Copies code, parent code, name, user GUID, order, level and default display into new client
	 * beans. The type code and role GUID are not carried. A null or empty input returns null, not
	 * an empty list.
	 */
	public List<UserClientModuleBean> getUserModuleBeans(List<CModuleBean> list) {//将Module转换成User
		List<UserClientModuleBean> userList = new ArrayList<UserClientModuleBean>();

		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				UserClientModuleBean userClientModuleBean = new UserClientModuleBean();
				userClientModuleBean.setCode(list.get(i).getCode());
				userClientModuleBean.setpCode(list.get(i).getpCode());
				userClientModuleBean.setName(list.get(i).getName());
				userClientModuleBean.setUserGuid(list.get(i).getUserGuid());
				userClientModuleBean.setOrderNumber(list.get(i).getOrderNumber());
				// The client bean's setter is spelled setLeavel; it receives this bean's level.
				userClientModuleBean.setLeavel(list.get(i).getLevel());
				if (list.get(i).isDefaultDisplay()) {
					userClientModuleBean.setDefaultDisplay(true);
				} else {
					userClientModuleBean.setDefaultDisplay(false);
				}

				userList.add(userClientModuleBean);
			}
		} else {
			userList = null;
		}

		return userList;

	}

	/**
	 * The reverse copy of the same fields. Unlike getUserModuleBeans, a null or empty input gives
	 * an empty list. The type code stays unset until addUserModule stamps it.
	 */
	public List<CModuleBean> getModuleBeanFromUser(List<UserClientModuleBean> list) {//将User转换成Module
		List<CModuleBean> cmList = new ArrayList<CModuleBean>();

		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				CModuleBean cmoduleBean = new CModuleBean();
				cmoduleBean.setCode(list.get(i).getCode());
				cmoduleBean.setpCode(list.get(i).getpCode());
				cmoduleBean.setName(list.get(i).getName());
				cmoduleBean.setUserGuid(list.get(i).getUserGuid());
				cmoduleBean.setOrderNumber(list.get(i).getOrderNumber());
				cmoduleBean.setLevel(list.get(i).getLevel());
				if (list.get(i).isDefaultDisplay()) {
					cmoduleBean.setDefaultDisplay(true);
				} else {
					cmoduleBean.setDefaultDisplay(false);
				}

				cmList.add(cmoduleBean);
			}
		}

		return cmList;

	}

	@SuppressLint("NewApi")
	public List<CModuleBean> getModuleBeanFromRole(List<RoleClientModuleBean> list,String roleGuid) {
		List<CModuleBean> cmList = new ArrayList<CModuleBean>();

		if (list != null && list.size() >= 1) {
			for (int i = 0; i < list.size(); i++) {
				CModuleBean cm = new CModuleBean();
				cm.setCode(list.get(i).getCode());
				cm.setpCode(list.get(i).getpCode());
				cm.setName(list.get(i).getName());
				cm.setRoleGuid(roleGuid);
				cm.setOrderNumber(list.get(i).getOrderNumber());
				cm.setLevel(list.get(i).getLevel());
				if (list.get(i).isDefaultDisplay()) {
					cm.setDefaultDisplay(true);
				} else {
					cm.setDefaultDisplay(false);
				}

				cmList.add(cm);
			}
		}

		return cmList;

	}
}
