/*
 * Converts work, supply-and-demand and car task news beans to and from one local ORMLite entity,
 * WorkTaskBeanLocal, and stores, queries and deletes those rows. The constructor fetches a
 * DatabaseHelper and a DAO once, and every database method goes through that DAO. Each
 * get...ToLocal converter has a get...LocalToBean partner, and nested area, dictionary and
 * car-kind objects pass through their own paired converters. Database errors are printed and
 * mapped to fallback return values such as an empty list, null, -1 or -9, instead of being thrown.
 */
package com.cyvonia.njt.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.CarTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.SupplyAndDemandTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.app.news.WorkTaskNewsBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.AdminAreaBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;
import com.cyvonia.mobile.nigo.comeclose.bean.base.KindsOfCarBean;
import com.cyvonia.njt.data.AdminAreaBeanLocal;
import com.cyvonia.njt.data.DataDictionaryBeanLocal;
import com.cyvonia.njt.data.KindsOfCarBeanLocal;
import com.cyvonia.njt.data.WorkTaskBeanLocal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WorkTaskNewsBeanDBHelper {
	/**
	 * Stays null if the constructor's lookup fails. Methods that catch Exception then swallow the
	 * NullPointerException, but queryForState and isSubmitLicense catch only SQLException, so it
	 * escapes them.
	 */
	private Dao<WorkTaskBeanLocal, Integer> dao;
	private DatabaseHelper helper;
	
	/**
	 * Any failure while getting the helper or the DAO is only printed, and the object is still
	 * built with whatever fields were set.
	 */
	public WorkTaskNewsBeanDBHelper(Context context) {
		try {
			helper = DatabaseHelper.getHelper(context);
			dao = helper.getDao(WorkTaskBeanLocal.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the DAO's list on success, or an empty list if the query throws, so callers need not
	 * null-check it.
	 */
	public List<WorkTaskBeanLocal> queryAll() {
		List<WorkTaskBeanLocal> retList = new ArrayList<WorkTaskBeanLocal>();
		try {
			retList = dao.queryForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retList;
	}

	/**
	 * On success this returns ORMLite's count of deleted rows, usually 0 or 1. It returns -9 only
	 * when the delete throws, which sets it apart from deleteById's -1.
	 */
	public int delect(WorkTaskBeanLocal msg) {
		int i = -9;
		try {
			i = dao.delete(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	
	/**
	 * 根据提交状态读取本地通知信息
	 */
	public List<WorkTaskBeanLocal> queryWorkTaskBeanLocalsByState(int state){
		// Matches on the "submitState" column, which is not the "state" column that queryForState
		// reads. Failures give an empty list.
		List<WorkTaskBeanLocal> workTaskNewsBeansList = new ArrayList<WorkTaskBeanLocal>();
		try {
			workTaskNewsBeansList = dao.queryForEq("submitState", state);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return workTaskNewsBeansList;
		
	}

	
	/**
	 * Never returns null. With several matches the first is returned, and with none or on error a
	 * new, unsaved bean comes back, so a caller has to inspect its fields to tell "not found" from
	 * a real row.
	 */
	public WorkTaskBeanLocal queryWorkTaskBeanLocalByGuid(String guid){
		WorkTaskBeanLocal wBean = new WorkTaskBeanLocal();
		try {
			List<WorkTaskBeanLocal> list = dao.queryForEq("guid", guid);
			if (list != null && list.size()>0) {
				wBean = list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wBean;
	}
	
	/**
	 * Each bean is inserted on its own. A row that fails is logged and skipped while the rest go
	 * in, so a partial insert is possible. A null list throws from the for-each.
	 */
	public void create(List<WorkTaskBeanLocal> wList){
		for (WorkTaskBeanLocal wBean : wList) {
			try {
				dao.create(wBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@SuppressLint("NewApi")
	public void create(WorkTaskBeanLocal wBean) {
		try {
			dao.create(wBean);
		} catch (Exception e) {
			e.printStackTrace();
			// Besides the stack trace, the exception's string form is also logged at the
			// what-a-terrible-failure level under the tag "e".
			Log.wtf("e", e+"");
		}
	}

	public int deleteById(String worktaskId) {
		// Stays -1 when the id text is not a number: Integer.valueOf("abc") throws
		// NumberFormatException, which is caught. For "12", the row with integer id 12 is deleted
		// and the row count returned.
		int i = -1;
		try {
			i = dao.deleteById(Integer.valueOf(worktaskId));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	//删除
	public void deleteByGuid(String Guid) {
		try {
			// queryByGuid returns null on error, and the null check turns that into a no-op.
			// Matches are deleted one at a time, so a SQLException partway through leaves the
			// earlier deletions done and skips the rest.
			List<WorkTaskBeanLocal> list = queryByGuid(Guid);
			if (list != null) {
				for (WorkTaskBeanLocal workTaskNewsBean : list) {
					dao.delete(workTaskNewsBean);
				}
				
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<WorkTaskBeanLocal> queryByGuid(String Guid){
		// Unlike the other queries, this one returns null rather than an empty list when it fails.
		List<WorkTaskBeanLocal> IndexItemSuccesslist=null;
		try{
			 WorkTaskBeanLocal bean = new WorkTaskBeanLocal();
			 bean.setGuid(Guid);
			 // ORMLite's queryForMatching ANDs together every field of the example bean that is
			 // not at its default value. With only guid set here, guid is the main filter, plus
			 // any field the bean's constructor sets to a non-default value.
			 IndexItemSuccesslist = dao.queryForMatching(bean);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return IndexItemSuccesslist;
	}
	
	//查询草稿 发布状态
	public List<WorkTaskBeanLocal> queryForState(int state){
		List<WorkTaskBeanLocal> queryForEq = new ArrayList<>();
		try {
			// Reads the "state" column, which is a different column from "submitState". If the
			// query throws SQLException, the empty list made above is returned.
			queryForEq = dao.queryForEq("state", state);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return queryForEq;
	}
	
	//查询草稿是否有发布的消息
	public boolean isSubmitLicense(String license){
		List<WorkTaskBeanLocal> queryForEq = new ArrayList<>();
		try {
			WorkTaskBeanLocal file = new WorkTaskBeanLocal();
			file.setState(1);
			// Only state is set on the example, so the match finds rows whose state is 1, along
			// with any non-default fields WorkTaskBeanLocal sets itself.
			queryForEq = dao.queryForMatching(file);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Gives true when at least one row matched. A failed query leaves the list empty and gives
		// false.
		if (queryForEq!=null && queryForEq.size()>0) {
			return true;
		} 
		return false;
	}
	
	/**
	 * Copies the work-task fields one to one and routes the nested area and both dictionary fields
	 * through the converters below. Those converters dereference their argument, so a null
	 * adminAreaCode, newsType or workType throws NullPointerException.
	 */
	public WorkTaskBeanLocal getBeanToLocal(WorkTaskNewsBean bean){
		WorkTaskBeanLocal wLocal = new WorkTaskBeanLocal();
		wLocal.setGuid(bean.getGuid());
		wLocal.setAddPersonGuid(bean.getAddPersonGuid());
		wLocal.setAddPersonName(bean.getAddPersonName());
		wLocal.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		wLocal.setAddress(bean.getAddress());
		wLocal.setAdminAreaCode(getAdminBeanToLocal(bean.getAdminAreaCode()));
		wLocal.setNewsType(getDataDictionaryToLocal(bean.getNewsType()));
		wLocal.setWorkType(getDataDictionaryToLocal(bean.getWorkType()));
		wLocal.setMus(bean.getMus());
		wLocal.setMinPrice(bean.getMinPrice());
		wLocal.setMaxPrice(bean.getMaxPrice());
		wLocal.setContactMobileNumber(bean.getContactMobileNumber());
		wLocal.setComments(bean.getComments());
		wLocal.setContactor(bean.getContactor());
		wLocal.setCreateDate(bean.getCreateDate());
		wLocal.setStartDate(bean.getStartDate());
		wLocal.setEndDate(bean.getEndDate());
		wLocal.setLatitude(bean.getLatitude());
		wLocal.setLongitude(bean.getLongitude());
		wLocal.setIsPush(bean.getIsPush());
		return wLocal;
	}
	
	/**
	 * Exact inverse of getBeanToLocal, field for field. Keep the two in step when a field is
	 * added, or a round trip will lose it.
	 */
	public WorkTaskNewsBean getLocalToBean(WorkTaskBeanLocal bean){
		WorkTaskNewsBean wLocal = new WorkTaskNewsBean();
		wLocal.setGuid(bean.getGuid());
		wLocal.setAddPersonGuid(bean.getAddPersonGuid());
		wLocal.setAddPersonName(bean.getAddPersonName());
		wLocal.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		wLocal.setAddress(bean.getAddress());
		wLocal.setAdminAreaCode(getAdminLocalToBean(bean.getAdminAreaCode()));
		wLocal.setNewsType(getDataDictionaryLocalToBean(bean.getNewsType()));
		wLocal.setWorkType(getDataDictionaryLocalToBean(bean.getWorkType()));
		wLocal.setMus(bean.getMus());
		wLocal.setMinPrice(bean.getMinPrice());
		wLocal.setMaxPrice(bean.getMaxPrice());
		wLocal.setContactMobileNumber(bean.getContactMobileNumber());
		wLocal.setComments(bean.getComments());
		wLocal.setContactor(bean.getContactor());
		wLocal.setCreateDate(bean.getCreateDate());
		wLocal.setStartDate(bean.getStartDate());
		wLocal.setEndDate(bean.getEndDate());
		wLocal.setLatitude(bean.getLatitude());
		wLocal.setLongitude(bean.getLongitude());
		wLocal.setIsPush(bean.getIsPush());
		return wLocal;
	}
	
	/**
	 * Supply and demand tasks share the same local table as work tasks. They fill the goods
	 * columns and leave mus, min/max price, workType and isPush unset on the new entity.
	 */
	public WorkTaskBeanLocal getBeanToLocalForSupply(SupplyAndDemandTaskNewsBean bean){
		WorkTaskBeanLocal sApBean = new WorkTaskBeanLocal();
		sApBean.setGuid(bean.getGuid());
		sApBean.setAddPersonGuid(bean.getAddPersonGuid());
		sApBean.setAddPersonName(bean.getAddPersonName());
		sApBean.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		sApBean.setAddress(bean.getAddress());
		sApBean.setAdminAreaCode(getAdminBeanToLocal(bean.getAdminAreaCode()));
		sApBean.setNewsType(getDataDictionaryToLocal(bean.getNewsType()));
		
		// The goods type and unit are dictionary objects and go through the dictionary converter.
		// Goods name, count and price are copied as they are.
		sApBean.setGoodsType(getDataDictionaryToLocal(bean.getGoodsType()));
		sApBean.setGoodsUnit(getDataDictionaryToLocal(bean.getGoodsUnit()));
		sApBean.setGoodsName(bean.getGoodsName());
		sApBean.setCount(bean.getCount());
		sApBean.setPrice(bean.getPrice());
		
		sApBean.setContactMobileNumber(bean.getContactMobileNumber());
		sApBean.setComments(bean.getComments());
		sApBean.setContactor(bean.getContactor());
		sApBean.setCreateDate(bean.getCreateDate());
		sApBean.setStartDate(bean.getStartDate());
		sApBean.setEndDate(bean.getEndDate());
		sApBean.setLatitude(bean.getLatitude());
		sApBean.setLongitude(bean.getLongitude());
		return sApBean;
	}
	
	/**
	 * Inverse of getBeanToLocalForSupply. It reads the goods columns back and ignores the
	 * work-task-only columns.
	 */
	public SupplyAndDemandTaskNewsBean getLocalToBeanForSupply(WorkTaskBeanLocal bean){
		SupplyAndDemandTaskNewsBean sApBean = new SupplyAndDemandTaskNewsBean();
		sApBean.setGuid(bean.getGuid());
		sApBean.setAddPersonGuid(bean.getAddPersonGuid());
		sApBean.setAddPersonName(bean.getAddPersonName());
		sApBean.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		sApBean.setAddress(bean.getAddress());
		sApBean.setAdminAreaCode(getAdminLocalToBean(bean.getAdminAreaCode()));
		sApBean.setNewsType(getDataDictionaryLocalToBean(bean.getNewsType()));
		
		sApBean.setGoodsType(getDataDictionaryLocalToBean(bean.getGoodsType()));
		sApBean.setGoodsUnit(getDataDictionaryLocalToBean(bean.getGoodsUnit()));
		sApBean.setGoodsName(bean.getGoodsName());
		sApBean.setCount(bean.getCount());
		sApBean.setPrice(bean.getPrice());
		
		sApBean.setContactMobileNumber(bean.getContactMobileNumber());
		sApBean.setComments(bean.getComments());
		sApBean.setContactor(bean.getContactor());
		sApBean.setCreateDate(bean.getCreateDate());
		sApBean.setStartDate(bean.getStartDate());
		sApBean.setEndDate(bean.getEndDate());
		sApBean.setLatitude(bean.getLatitude());
		sApBean.setLongitude(bean.getLongitude());
		return sApBean;
	}
	
	/**
	 * Car tasks reuse work-task columns: cropType is stored in workType and count in mus.
	 * getLocalToBeanForCar reads them back from the same columns, so changing one mapping means
	 * changing the other.
	 */
	public WorkTaskBeanLocal getBeanToLocalForCar(CarTaskNewsBean bean){
		WorkTaskBeanLocal carBean = new WorkTaskBeanLocal();
		carBean.setGuid(bean.getGuid());
		carBean.setAddPersonGuid(bean.getAddPersonGuid());
		carBean.setAddPersonName(bean.getAddPersonName());
		carBean.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		carBean.setAddress(bean.getAddress());
		carBean.setAdminAreaCode(getAdminBeanToLocal(bean.getAdminAreaCode()));
		carBean.setNewsType(getDataDictionaryToLocal(bean.getNewsType()));
		
		carBean.setWorkType(getDataDictionaryToLocal(bean.getCropType()));
		// The car kind has its own local type, and only its code and name survive the conversion.
		carBean.setCarTypeNew(getCarTaskNewsBeanToLocal(bean.getCarTypeNew()));
		carBean.setMus(bean.getCount());
		
		carBean.setMinPrice(bean.getMinPrice());
		carBean.setMaxPrice(bean.getMaxPrice());
		carBean.setContactMobileNumber(bean.getContactMobileNumber());
		carBean.setComments(bean.getComments());
		carBean.setContactor(bean.getContactor());
		carBean.setCreateDate(bean.getCreateDate());
		carBean.setStartDate(bean.getStartDate());
		carBean.setEndDate(bean.getEndDate());
		carBean.setLatitude(bean.getLatitude());
		carBean.setLongitude(bean.getLongitude());
		return carBean;
	}
	
	/**
	 * Inverse of getBeanToLocalForCar. It reads crop type from workType and count from mus.
	 */
	public CarTaskNewsBean getLocalToBeanForCar(WorkTaskBeanLocal bean){
		CarTaskNewsBean carBean = new CarTaskNewsBean();
		carBean.setGuid(bean.getGuid());
		carBean.setAddPersonGuid(bean.getAddPersonGuid());
		carBean.setAddPersonName(bean.getAddPersonName());
		carBean.setAddPersonMobileNumber(bean.getAddPersonMobileNumber());
		carBean.setAddress(bean.getAddress());
		carBean.setAdminAreaCode(getAdminLocalToBean(bean.getAdminAreaCode()));
		carBean.setNewsType(getDataDictionaryLocalToBean(bean.getNewsType()));
		
		carBean.setCropType(getDataDictionaryLocalToBean(bean.getWorkType()));
		carBean.setCarTypeNew(getCarTaskNewsBeanLocalToBean(bean.getCarTypeNew()));
		carBean.setCount(bean.getMus());
		
		carBean.setMinPrice(bean.getMinPrice());
		carBean.setMaxPrice(bean.getMaxPrice());
		carBean.setContactMobileNumber(bean.getContactMobileNumber());
		carBean.setComments(bean.getComments());
		carBean.setContactor(bean.getContactor());
		carBean.setCreateDate(bean.getCreateDate());
		carBean.setStartDate(bean.getStartDate());
		carBean.setEndDate(bean.getEndDate());
		carBean.setLatitude(bean.getLatitude());
		carBean.setLongitude(bean.getLongitude());
		return carBean;
	}
	
	/**
	 * Builds a new network-side area from each field of the local area. A null argument throws
	 * NullPointerException.
	 */
	public AdminAreaBean getAdminLocalToBean(AdminAreaBeanLocal bean){
		AdminAreaBean adAreaBean = new AdminAreaBean();
		adAreaBean.setAdminAreaAd(bean.getAdminAreaAd());
		adAreaBean.setCityCode(bean.getCityCode());
		adAreaBean.setCityName(bean.getCityName());
		adAreaBean.setCode(bean.getCode());
		adAreaBean.setCountryCode(bean.getCountryCode());
		adAreaBean.setCountryName(bean.getCountryName());
		adAreaBean.setCreateDate(bean.getCreateDate());
		adAreaBean.setCreateDateStr(bean.getCreateDateStr());
		adAreaBean.setCreateDateTimeStr(bean.getCreateDateTimeStr());
		adAreaBean.setGuid(bean.getGuid());
		adAreaBean.setLatitude(bean.getLatitude());
		adAreaBean.setLongitude(bean.getLongitude());
		adAreaBean.setName(bean.getName());
		adAreaBean.setpCode(bean.getpCode());
		adAreaBean.setProvinceCode(bean.getProvinceCode());
		adAreaBean.setProvinceName(bean.getProvinceName());
		adAreaBean.setTownCode(bean.getTownCode());
		adAreaBean.setTownName(bean.getTownName());
		adAreaBean.setVillageCode(bean.getVillageCode());
		adAreaBean.setVillageName(bean.getVillageName());
		return adAreaBean;
	}
	
	/**
	 * Mirror of getAdminLocalToBean, with the same field list in the same order.
	 */
	public AdminAreaBeanLocal getAdminBeanToLocal(AdminAreaBean bean){
		AdminAreaBeanLocal adAreaBeanlLocal = new AdminAreaBeanLocal();
		adAreaBeanlLocal.setAdminAreaAd(bean.getAdminAreaAd());
		adAreaBeanlLocal.setCityCode(bean.getCityCode());
		adAreaBeanlLocal.setCityName(bean.getCityName());
		adAreaBeanlLocal.setCode(bean.getCode());
		adAreaBeanlLocal.setCountryCode(bean.getCountryCode());
		adAreaBeanlLocal.setCountryName(bean.getCountryName());
		adAreaBeanlLocal.setCreateDate(bean.getCreateDate());
		adAreaBeanlLocal.setCreateDateStr(bean.getCreateDateStr());
		adAreaBeanlLocal.setCreateDateTimeStr(bean.getCreateDateTimeStr());
		adAreaBeanlLocal.setGuid(bean.getGuid());
		adAreaBeanlLocal.setLatitude(bean.getLatitude());
		adAreaBeanlLocal.setLongitude(bean.getLongitude());
		adAreaBeanlLocal.setName(bean.getName());
		adAreaBeanlLocal.setpCode(bean.getpCode());
		adAreaBeanlLocal.setProvinceCode(bean.getProvinceCode());
		adAreaBeanlLocal.setProvinceName(bean.getProvinceName());
		adAreaBeanlLocal.setTownCode(bean.getTownCode());
		adAreaBeanlLocal.setTownName(bean.getTownName());
		adAreaBeanlLocal.setVillageCode(bean.getVillageCode());
		adAreaBeanlLocal.setVillageName(bean.getVillageName());
		return adAreaBeanlLocal;
	}
	
	public DataDictionaryBeanLocal  getDataDictionaryToLocal(DataDictionaryBean bean){
		DataDictionaryBeanLocal bLocal = new DataDictionaryBeanLocal();
		bLocal.setCode(bean.getCode());
		// A null coGuid is stored as an empty string. The reverse converter copies it back
		// unchanged, so a round trip turns null into "".
		bLocal.setCoGuid(bean.getCoGuid()==null?"":bean.getCoGuid());
		bLocal.setCreateDate(bean.getCreateDate());
		bLocal.setGuid(bean.getGuid());
		bLocal.setMark(bean.getMark());
		bLocal.setMarkName(bean.getMarkName());
		bLocal.setName(bean.getName());
		bLocal.setPCode(bean.getPCode());
		return bLocal;
	}
	
	/**
	 * Copies coGuid without the null-to-empty substitution, so any empty string saved locally
	 * stays empty here.
	 */
	public DataDictionaryBean getDataDictionaryLocalToBean(DataDictionaryBeanLocal bean){
		DataDictionaryBean bbean = new DataDictionaryBean();
		bbean.setCode(bean.getCode());
		bbean.setCoGuid(bean.getCoGuid());
		bbean.setCreateDate(bean.getCreateDate());
		bbean.setGuid(bean.getGuid());
		bbean.setMark(bean.getMark());
		bbean.setMarkName(bean.getMarkName());
		bbean.setName(bean.getName());
		bbean.setPCode(bean.getPCode());
		return bbean;
	}
	
	/**
	 * Carries only code and name. Any other field of the car kind is dropped, and a null argument
	 * throws.
	 */
	public KindsOfCarBeanLocal  getCarTaskNewsBeanToLocal(KindsOfCarBean bean){
		KindsOfCarBeanLocal bLocal = new KindsOfCarBeanLocal();
		bLocal.setCode(bean.getCode());
		bLocal.setName(bean.getName());
		return bLocal;
	}
	
	public KindsOfCarBean getCarTaskNewsBeanLocalToBean(KindsOfCarBeanLocal bean){
		KindsOfCarBean bLocal = new KindsOfCarBean();
		bLocal.setCode(bean.getCode());
		bLocal.setName(bean.getName());
		return bLocal;
	}

}
