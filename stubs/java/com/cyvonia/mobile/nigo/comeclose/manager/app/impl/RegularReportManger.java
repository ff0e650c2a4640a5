// 代替应用服务器的定时上报计划：按账号取存下的计划，账号没有计划时回答“停用”（客户端改用默认时间），附服务器当前时间
package com.cyvonia.mobile.nigo.comeclose.manager.app.impl;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.RegularReportBean;
import com.cyvonia.mobile.nigo.comeclose.manager.app.IRegularReportManger;
import com.cyvonia.stub.server.StubStore;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RegularReportManger implements IRegularReportManger {

	/** 计划状态：0 启用，1 停用（用默认时间） */
	public static final int DISABLED = 1;

	@Override
	public RegularReportBean getByAccount(String account) {
		if (StubStore.get().account(account) == null)
			return null;
		RegularReportBean plan = StubStore.get().plans.get(account);
		RegularReportBean bean = plan != null ? plan : new RegularReportBean();
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		bean.setAccount(account);
		bean.setCurrentDayOfWeek(c.get(Calendar.DAY_OF_WEEK) - 1);
		bean.setCurrentTime(new SimpleDateFormat("H:mm", Locale.CHINA).format(now));
		bean.setLastReadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
		if (plan != null)
			return bean;
		bean.setIsNull(DISABLED);
		Object[] on = new Object[7], off = new Object[7];
		Arrays.fill(on, "7:00");
		Arrays.fill(off, "19:00");
		bean.setOnTimes(on);
		bean.setOffTimes(off);
		bean.setOnTime("7:00");
		bean.setOffTime("19:00");
		bean.setRegularInterval(30);
		return bean;
	}
}
