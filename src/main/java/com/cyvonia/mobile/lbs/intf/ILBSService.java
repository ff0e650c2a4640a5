/*
 * Declares the remote location service. Terminals register with reg and report positions through
 * appear, which is also marked @Login. Positions are read back one terminal at a time, or in a
 * batch bounded by a time range and size across several terminals. execute is deprecated and lacks
 * @RMI.
 */
package com.cyvonia.mobile.lbs.intf;

import com.cyvonia.mobile.lbs.intf.pub.LBSInfo;
import com.cyvonia.mobile.lbs.intf.pub.LBSRegister;
import com.cyvonia.mobile.lbs.intf.pub.LBSResult;
import com.lorleno.core.server.rmi2.RMI;
import com.lorleno.core.service.Login;
import com.lorleno.core.service.Service;

@RMI
@Service(impl = "com.cyvonia.mobile.lbs.service.LBSServiceImpl")
public interface ILBSService {
	/**
	 * 注册当前终端
	 */
	@RMI
	public void reg(LBSRegister lr) throws LBSRegisterException;

	/**
	 * 请求定位
	 */
	@RMI
	@Login
	public int appear(String terlogo, LBSInfo... lis) throws LBSException;

	/**
	 * 从服务端取定位
	 */
	@RMI
	public LBSInfo get(String terlogo);

	/**
	 * 取某段时间内定位;可取多设备数据
	 */
	@RMI
	public LBSInfo[] get(long from, long to, int size, String... terlogo);

	/**
	 * 基站方式定位请求
	 */
	@Deprecated
	public LBSResult execute(String method, String sign) throws LBSException;

}
