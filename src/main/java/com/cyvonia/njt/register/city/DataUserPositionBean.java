/*
 * Declares the ORMLite table for positions whose upload failed, while staying a position bean
 * itself. Most annotated fields only name a column: ORMLite moves each value through the inherited
 * getter and setter, so the fields here never hold data. Two columns are different. The generated
 * key and the waiting flag are stored in this class's own fields. Rows are written when Uptask
 * fails to send a position.
 */
package com.cyvonia.njt.register.city;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.UserPositionBean;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSMode;
import com.cyvonia.mobile.nigo.comeclose.bean.cross.LBSType;

import java.util.Date;

/**
 * 上传失败、等待补传的位置（NJT.db）。它本身就是一个 UserPositionBean，补传时整批交给 IPositionManager.add。
 * 下面的列通过 UserPositionBean 的 get/set 方法读写（useGetSet），只用来声明表结构，不参与序列化（transient）。
 */
@DatabaseTable
public class DataUserPositionBean extends UserPositionBean {
	/**
	 * Local primary key that ORMLite fills on insert; it exists only in the table and has no
	 * counterpart on the parent bean.
	 */
	@DatabaseField(generatedId = true)
	private transient int localId;
	@DatabaseField(useGetSet = true)
	private transient String guid;
	@DatabaseField(useGetSet = true)
	private transient Date createDate;
	@DatabaseField(useGetSet = true)
	private transient String city;
	@DatabaseField(useGetSet = true)
	private transient String province;
	@DatabaseField(useGetSet = true)
	private transient String country;
	@DatabaseField(useGetSet = true)
	private transient String content;
	@DatabaseField(useGetSet = true)
	private transient double latitude;
	@DatabaseField(useGetSet = true)
	private transient double longitude;
	@DatabaseField(useGetSet = true)
	private transient int isSuccess;
	@DatabaseField(useGetSet = true)
	private transient LBSType lbsType;
	@DatabaseField(useGetSet = true)
	private transient LBSMode lbsMode;
	@DatabaseField(useGetSet = true)
	private transient int raduis;
	@DatabaseField(useGetSet = true)
	private transient String sim;
	@DatabaseField(useGetSet = true)
	private transient String userGuid;
	@DatabaseField(useGetSet = true)
	private transient String userName;
	/** 待补传标记，恒为1：queryAllUserPosition 以空的样例bean匹配，靠这一非默认值取出全部记录 */
	@DatabaseField
	private transient int waitUpload = 1;

	/**
	 * ORMLite builds each row object it reads through this no-argument constructor before setting
	 * the columns.
	 */
	public DataUserPositionBean() {
	}
}
