/*
 * ORMLite entity for one locally saved posting. One table serves all three publish types, so each
 * row fills only the fields its type needs. The admin area, the four dictionary values and the
 * machine type are stored as separate foreign rows, created on insert and loaded on query. The
 * getters and setters only read and write fields.
 */
package com.cyvonia.njt.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 本地保存的待发布信息（找农活、供求、农机三类共用一张表）。
 * state：0 保存的草稿，1 待提交；publishType：1 找农活，2 供求，3 农机。
 */
@DatabaseTable
public class WorkTaskBeanLocal implements Serializable {
	/**
	 * Local primary key that the database assigns on insert; the class has a getter but no setter
	 * for it.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Text identifier stored next to the generated id; it is not the table key.
	 */
	@DatabaseField
	private String guid;

	@DatabaseField
	private int state;

	@DatabaseField
	private int submitState;

	/**
	 * Primitive int, so a row saved without a type holds 0, which none of the three documented
	 * types uses.
	 */
	@DatabaseField
	private int publishType;

	@DatabaseField
	private String addPersonGuid;

	@DatabaseField
	private String addPersonName;

	@DatabaseField
	private String addPersonMobileNumber;

	@DatabaseField
	private String address;

	/**
	 * foreignAutoCreate inserts the referenced row when this row is created and that row has no id
	 * yet, and foreignAutoRefresh loads it back whenever this row is queried. The foreign fields
	 * below follow the same rules.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private AdminAreaBeanLocal adminAreaCode;

	/**
	 * The four dictionary references share the DataDictionaryBeanLocal table, each in its own
	 * foreign column, so two of them may point at the same row.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private DataDictionaryBeanLocal newsType;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private DataDictionaryBeanLocal workType;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private DataDictionaryBeanLocal goodsType;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private DataDictionaryBeanLocal goodsUnit;

	/**
	 * Machine type stored as a KindsOfCarBeanLocal row; only its id is kept in this table, and the
	 * code and name come back through the auto-refresh.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private KindsOfCarBeanLocal carTypeNew;

	@DatabaseField
	private int mus;

	/**
	 * The price range bounds are primitive doubles that default to 0, so a saved row cannot tell a
	 * missing bound from a bound of 0.
	 */
	@DatabaseField
	private double minPrice;

	@DatabaseField
	private double maxPrice;

	@DatabaseField
	private String goodsName;

	/**
	 * Primitive double that defaults to 0 when the form leaves it empty.
	 */
	@DatabaseField
	private double count;

	/**
	 * Boxed, unlike the range bounds, so a missing price can be saved and read back as null.
	 */
	@DatabaseField
	private Double price;

	@DatabaseField
	private String contactMobileNumber;

	@DatabaseField
	private String comments;

	@DatabaseField
	private String contactor;

	/**
	 * Date fields are boxed objects, so each may be null and is saved as null.
	 */
	@DatabaseField
	private Date createDate;

	@DatabaseField
	private Date startDate;

	@DatabaseField
	private Date endDate;

	/**
	 * The coordinates are primitive doubles that default to 0.0 when no location was set.
	 */
	@DatabaseField
	private double latitude;

	@DatabaseField
	private double longitude;

	/**
	 * Int flag stored as a plain number.
	 */
	@DatabaseField
	private int isPush;

	/**
	 * No-arg constructor that ORMLite needs to build rows when reading.
	 */
	public WorkTaskBeanLocal() {
	}

	/**
	 * The value is 0 until the object has been inserted, which is when the database sets the id.
	 */
	public int getId() {
		return id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPublishType() {
		return publishType;
	}

	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}

	public String getAddPersonGuid() {
		return addPersonGuid;
	}

	public void setAddPersonGuid(String addPersonGuid) {
		this.addPersonGuid = addPersonGuid;
	}

	public String getAddPersonName() {
		return addPersonName;
	}

	public void setAddPersonName(String addPersonName) {
		this.addPersonName = addPersonName;
	}

	public String getAddPersonMobileNumber() {
		return addPersonMobileNumber;
	}

	public void setAddPersonMobileNumber(String addPersonMobileNumber) {
		this.addPersonMobileNumber = addPersonMobileNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * The returned object is loaded by the foreign auto-refresh, so its fields are filled when the
	 * row came from a query.
	 */
	public AdminAreaBeanLocal getAdminAreaCode() {
		return adminAreaCode;
	}

	public void setAdminAreaCode(AdminAreaBeanLocal adminAreaCode) {
		this.adminAreaCode = adminAreaCode;
	}

	public DataDictionaryBeanLocal getNewsType() {
		return newsType;
	}

	public void setNewsType(DataDictionaryBeanLocal newsType) {
		this.newsType = newsType;
	}

	public DataDictionaryBeanLocal getWorkType() {
		return workType;
	}

	public void setWorkType(DataDictionaryBeanLocal workType) {
		this.workType = workType;
	}

	public DataDictionaryBeanLocal getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(DataDictionaryBeanLocal goodsType) {
		this.goodsType = goodsType;
	}

	public DataDictionaryBeanLocal getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(DataDictionaryBeanLocal goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public KindsOfCarBeanLocal getCarTypeNew() {
		return carTypeNew;
	}

	public void setCarTypeNew(KindsOfCarBeanLocal carTypeNew) {
		this.carTypeNew = carTypeNew;
	}

	public int getMus() {
		return mus;
	}

	public void setMus(int mus) {
		this.mus = mus;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public double getCount() {
		return count;
	}

	public void setCount(double count) {
		this.count = count;
	}

	/**
	 * Returns null when no price was saved, so callers must check before unboxing.
	 */
	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getContactMobileNumber() {
		return contactMobileNumber;
	}

	public void setContactMobileNumber(String contactMobileNumber) {
		this.contactMobileNumber = contactMobileNumber;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getIsPush() {
		return isPush;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}
}
