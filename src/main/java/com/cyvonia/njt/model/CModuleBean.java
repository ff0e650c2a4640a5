/*
 * Describes one app module as a row stored with ORMLite. The @DatabaseField columns are persisted,
 * while moduleActivity, img and moduleFlag exist only in memory and must be set after a row is
 * loaded. All fields go through plain getters and setters, and toString prints both groups.
 */
package com.cyvonia.njt.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CModuleBean implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts older serialized instances as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ORMLite assigns this on insert; before that it holds the int default of 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String userGuid;
	@DatabaseField
	private String roleGuid;
	@DatabaseField
	private String typeModule;
	
	
	
	/**
	 * Not a database column, so rows read from the database have null here until a caller sets it.
	 */
	private Class moduleActivity;
	/**
	 * Stored as an int, presumably a resource id; it is not persisted, so it reads 0 after
	 * loading.
	 */
	private int img;
	
	/**
	 * Also not persisted; loaded rows have a null moduleFlag.
	 */
	private ModuleType moduleFlag;
	@DatabaseField
	private int code;		//代码
	@DatabaseField
	private int pCode;		//父代码
	@DatabaseField
	private String name;	//模块名称
	@DatabaseField
	private String url;		//模块地址
	
	
	@DatabaseField
	private String image; 		//模块图标
	@DatabaseField
	private boolean isShow;		//是否显示
	@DatabaseField
	private int orderNumber;	//顺序号
	@DatabaseField
	private int level;	//级别
	@DatabaseField
	private boolean defaultDisplay;		//默认显示
	
	
	public ModuleType getModuleFlag() {
		return moduleFlag;
	}
	public void setModuleFlag(ModuleType moduleFlag) {
		this.moduleFlag = moduleFlag;
	}
	public int getCode() {
		return code;
	}
	public int getpCode() {
		return pCode;
	}
	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}
	/**
	 * The getter drops the "is" prefix from the field isShow, giving isShow() rather than
	 * isIsShow().
	 */
	public boolean isShow() {
		return isShow;
	}
	
	public int getOrderNumber() {
		return orderNumber;
	}
	public boolean isDefaultDisplay() {
		return defaultDisplay;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setpCode(int pCode) {
		this.pCode = pCode;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	
	public void setDefaultDisplay(boolean defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}
	
	
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserGuid() {
		return userGuid;
	}
	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}
	public String getRoleGuid() {
		return roleGuid;
	}
	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}
	public Class getModuleActivity() {
		return moduleActivity;
	}
	public void setModuleActivity(Class moduleActivity) {
		this.moduleActivity = moduleActivity;
	}
	
	public String getTypeModule() {
		return typeModule;
	}
	public void setTypeModule(String typeModule) {
		this.typeModule = typeModule;
	}

	
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Also prints the in-memory fields, so a freshly loaded row shows nulls and 0 for them.
	 */
	@Override
	public String toString() {
		return "CModuleBean [id=" + id + ", userGuid=" + userGuid
				+ ", roleGuid=" + roleGuid + ", typeModule=" + typeModule
				+ ", moduleActivity=" + moduleActivity + ", img=" + img
				+ ", moduleFlag=" + moduleFlag + ", code=" + code + ", pCode="
				+ pCode + ", name=" + name + ", url=" + url + ", image="
				+ image + ", isShow=" + isShow + ", orderNumber=" + orderNumber
				+ ", level=" + level + ", defaultDisplay=" + defaultDisplay
				+ "]";
	}
	
	
}
