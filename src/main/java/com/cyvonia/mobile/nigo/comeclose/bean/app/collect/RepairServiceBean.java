/*
 * Extends ServiceCollectBean with a grade and a type, both DataDictionaryBean references that
 * start null, and one int flag.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.app.collect;

import com.cyvonia.mobile.nigo.comeclose.bean.base.DataDictionaryBean;

public class RepairServiceBean extends ServiceCollectBean {

	private static final long serialVersionUID = 1L;

	private DataDictionaryBean grade;
	/**
	 * Plain int defaulting to 0; nothing restricts it to 0 and 1.
	 */
	private int isDoorToDoorService;
	private DataDictionaryBean type;

	public DataDictionaryBean getGrade() {
		return grade;
	}

	public void setGrade(DataDictionaryBean grade) {
		this.grade = grade;
	}

	public int getIsDoorToDoorService() {
		return isDoorToDoorService;
	}

	public void setIsDoorToDoorService(int isDoorToDoorService) {
		this.isDoorToDoorService = isDoorToDoorService;
	}

	public DataDictionaryBean getType() {
		return type;
	}

	public void setType(DataDictionaryBean type) {
		this.type = type;
	}

}
