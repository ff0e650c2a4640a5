/*
 * Keeps a local table of administrative-area rows and reads it back as a province, city and county
 * tree. Each query fixes the country fields, asks the ORMLite DAO for matching rows, and keeps
 * only the first row for each province, city or county name, in row order. Autonomous regions come
 * from a fixed list, not from the table. Database errors are printed and give an empty result
 * instead of an exception.
 */
package com.cyvonia.njt.register.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CityDataUtil extends CityDBHelper<CityBean> {

	public CityDataUtil(Context context) {
		super(context);
		
		// Creates the table on first use. A failure is only printed, so the object is still built
		// and later DAO calls meet the same problem.
		try {
			TableUtils.createTableIfNotExists(getConnectionSource(), getBeanClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Class<CityBean> getBeanClass() {
		return CityBean.class;
	}
	/**
	 * 添加一组数据
	 * 
	 * @param cityList
	 */
	public void addCityData(List<CityBean> cityList) {
		// Inserts one row at a time, so a failing row is skipped and the remaining rows are still
		// inserted.
		for (CityBean cityBean : cityList) {
			try {
				getDao().create(cityBean);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 查询所有城市数据
	 * 
	 */
	public List<CityBean> queryAllCity() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		// ORMLite matches only on fields that differ from their defaults, so this bean filters on
		// the two country fields alone.
		CityBean cityBean = new CityBean();
		cityBean.setCountryName("中国");
		cityBean.setCountryNameInEnglish("CHINA");
		try {
			cityList = getDao().queryForMatching(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cityList;
	}
	
	/**
	 * 查询省的数据
	 * 
	 */
	public List<CityBean> queryProvince() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<String> cityListNew = new ArrayList<String>();
		// The seven seeded names never reach the result. They are the two grouping names and the
		// five autonomous regions, which have their own query methods here.
		cityListNew.add("特别行政区");
		cityListNew.add("直辖市");
		cityListNew.add("内蒙古");
		cityListNew.add("广西");
		cityListNew.add("西藏");
		cityListNew.add("宁夏");
		cityListNew.add("新疆");
		List<CityBean> provinceList = new ArrayList<CityBean>();
		cityList = queryAllCity();
		// Keeps the first row seen for each new province name. With rows A-city1, A-city2 and
		// B-city3, the result is the A-city1 and B-city3 rows.
		for(CityBean cityBean:cityList){
			if(!cityListNew.contains(cityBean.getProvinceName())){
				cityListNew.add(cityBean.getProvinceName());
				provinceList.add(cityBean);
			}
		}

		return provinceList;
	}
	
	/**
	 * 查询省的子节点 自治区城市
	 * 
	 */
	public List<CityBean> queryAutonomousRegionCity() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<String> cityListNew = new ArrayList<String>();
		cityListNew.add("内蒙古");
		cityListNew.add("广西");
		cityListNew.add("西藏");
		cityListNew.add("宁夏");
		cityListNew.add("新疆");

		// Builds detached beans without touching the database. They come in the order of the list,
		// and each carries only a country and a province name.
		for(String string:cityListNew){
			CityBean city=new CityBean();
			city.setCountryName("中国");
			city.setProvinceName(string);
			cityList.add(city);
		}
		
		return cityList;
	}
	
	/**
	 * 查询省直辖市的子节点 
	 * 
	 */
	public List<CityBean> queryMunicipalitiesCity() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<CityBean> provinceList = new ArrayList<CityBean>();
		CityBean cityBean = new CityBean();
		cityBean.setProvinceName("直辖市");
		cityBean.setCountryName("中国");
		cityBean.setCountryNameInEnglish("CHINA");
		try {
			cityList = getDao().queryForMatching(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> cityListNew = new ArrayList<String>();
		// Keeps the first row per city name, so each municipality appears once even when several
		// rows share it.
		for(CityBean bean:cityList){
			if(!cityListNew.contains(bean.getCityName())){
				cityListNew.add(bean.getCityName());
				provinceList.add(bean);
			}
		}
		return provinceList;
	}
	
	/**
	 * 查询省直特别行政区的子节点 
	 * 
	 */
	public List<CityBean> querySpecialAdministrativeRegionCity() {
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<CityBean> provinceList = new ArrayList<CityBean>();
		CityBean cityBean = new CityBean();
		cityBean.setProvinceName("特别行政区");
		cityBean.setCountryName("中国");
		cityBean.setCountryNameInEnglish("CHINA");
		try {
			cityList = getDao().queryForMatching(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		List<String> cityListNew = new ArrayList<String>();
		for(CityBean bean:cityList){
			if(!cityListNew.contains(bean.getCityName())){
				cityListNew.add(bean.getCityName());
				provinceList.add(bean);
			}
		}
		return provinceList;
	}
	
	/**
	 * 查询市子节点
	 * 
	 */
	public List<CityBean> queryChildCity(CityBean cityBean) {
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<CityBean> provinceList = new ArrayList<CityBean>();
		List<String> cityListNew = new ArrayList<String>();
		// The caller's bean is changed in place: its country fields are overwritten before it
		// becomes the match filter, and any other fields it has set narrow the match. A null bean
		// gives an empty list.
		if(cityBean!=null){
			cityBean.setCountryName("中国");
			cityBean.setCountryNameInEnglish("CHINA");
			try {
				cityList = getDao().queryForMatching(cityBean);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			for(CityBean bean:cityList){
				if(!cityListNew.contains(bean.getCountyName())){
					cityListNew.add(bean.getCountyName());
					provinceList.add(bean);
				}
			}
			return provinceList;			
		}else{
			return provinceList;
		}
	}
	
	/**
	 * 查询省的子节点城市
	 * 
	 */
	public List<CityBean> queryProvinceChildCity(String provinceName){
		List<CityBean> cityList = new ArrayList<CityBean>();
		List<CityBean> provinceList = new ArrayList<CityBean>();
		List<String> cityListNew = new ArrayList<String>();
		
		// Uses the same filter and deduplication as the municipality query, with the province name
		// supplied by the caller. A null name leaves only the country filter.
		CityBean cityBean = new CityBean();
		cityBean.setProvinceName(provinceName);
		cityBean.setCountryName("中国");
		cityBean.setCountryNameInEnglish("CHINA");
		try {
			cityList = getDao().queryForMatching(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for(CityBean bean:cityList){
			if(!cityListNew.contains(bean.getCityName())){
				cityListNew.add(bean.getCityName());
				provinceList.add(bean);
			}
		}
		return provinceList;		
	}

	/**
	 * 删除信息
	 * 
	 * @param cityBean
	 */
	public void deleteCity(CityBean cityBean) {
		try {
			getDao().delete(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新信息
	 * @param cityBean
	 */
	public void updateCity(CityBean cityBean) {
		try {
			getDao().update(cityBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Runs the parent upgrade first, then drops and recreates the city table, so all stored
		// rows are lost. dropTable is told to ignore errors, so a missing table does not stop the
		// recreate.
		super.onUpgrade(database, connectionSource, oldVersion, newVersion);
		try {
			TableUtils.dropTable(connectionSource, CityBean.class, true);
			TableUtils.createTable(connectionSource, CityBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
