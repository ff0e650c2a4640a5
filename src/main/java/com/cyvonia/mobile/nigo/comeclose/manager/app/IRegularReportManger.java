/*
 * Fetches one account's RegularReportBean; ManagerFactory derives the impl name
 * RegularReportManger from this exact spelling.
 */
package com.cyvonia.mobile.nigo.comeclose.manager.app;

import com.cyvonia.mobile.nigo.comeclose.bean.app.gps.RegularReportBean;
import com.cyvonia.mobile.nigo.comeclose.manager.ManagerAnnotation;

/**
 * 定时上报计划
 */
@ManagerAnnotation
public interface IRegularReportManger {

	RegularReportBean getByAccount(String account);
}
