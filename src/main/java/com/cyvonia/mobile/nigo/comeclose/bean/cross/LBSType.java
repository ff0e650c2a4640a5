/*
 * Names where a position came from; report is its only value.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.cross;

/**
 * 位置的来源：report 为终端主动上报
 */
public enum LBSType {
	report
}
