package com.cyvonia.njt.model;

/**
 * Constants are matched by name and position. Reordering changes ordinal() values, and renaming
 * breaks lookups by name such as valueOf.
 */
public enum ModuleType {
	zczx,		//政策咨询
	zyzn,
	fwwd,
	zbcx,
	njcx,
	gxcx,
	ksdh,//快速导航
	xxcj,//信息采集
	sjtb,//数据填报
	wzcx,//车辆违章
	gjhf,
	zbyh,
	yggl,
	njdd,
	xsgl,
	wdgl,
	btyl,
	njzt,
	wdtq,
	khzx,
	zxzx,
	ggtz,
	zcfg,
	njbt,
	wxby,
	gddt,
	csdt,
	ymzn,
	xmzn,
	sdzn,
	jstg,
	zlts,
	aqjl,
	pxjg,
	syjd,
	njjx,
	wxjg,
	jyz,
	wxd,
	jxs,
	hzs,//合作社
	njj,
	zbjs,
	zbjz,
	zbhzs,
	zbjyz,
	zbjxs,
	zbwxd,
	zbnjj,
	jbxx,			//基本信息
	jsxx,			//技术信息
	jgxx,			//监管信息
	nyjnj,
	npcnj,
	gyxx,
	qxxx,
	dtdh,
	cygj,
	sjkz,
	njhw,
	hzscj,//合作社采集
	jyzcj,
	wxdcj,//维修点采集
	cg,
	sx,
	sq,
	sqiu,
	qn,
	kq,
	xxcx,		//信息查询
	zycx,
	xxfb,		//信息发布
	zyfb,
	njfb,
	gxfb,
	jbxxfb,  	//基本信息
	jsxxfb,		//技术信息
	jgxxfb,		//监管信息
	nyjxxfb,
	npcxxfb,
	gyxxfb,
	qxxxfb,
	fwjg,
	bxgl,	//保险管理
	wxgl,	//维修管理
	ssxx,
	ssfb,
	jghtxxfb,
	khxxfb,
	zbxxfb,
	jghtxxcx,
	khxxcx,
	zbxxcx
}
