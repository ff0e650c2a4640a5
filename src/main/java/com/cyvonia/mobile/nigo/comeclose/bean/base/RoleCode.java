/*
 * Seventeen roles, each with an int code, a Chinese label from getName and a weiyima tag. Codes
 * run 0 to 16 in declaration order, so each code currently equals ordinal(); inserting a constant
 * mid-list would break that match. Each tag is the constant name in square brackets. The closing
 * bracket keeps, for example, [Cooper] from being found inside [CooperEmployee] when searching a
 * joined string.
 */
package com.cyvonia.mobile.nigo.comeclose.bean.base;

/**
 * 角色编码。weiyima 是角色的唯一标识串，用户的 rolesString 由其各角色的 weiyima 拼接而成
 */
public enum RoleCode {
	UnknowRole(0, "未知角色", "[UnknowRole]"),
	AdminManager(1, "系统管理员", "[AdminManager]"),
	ProvinceManager(2, "省级管理员", "[ProvinceManager]"),
	CityManager(3, "市级管理员", "[CityManager]"),
	CountryManager(4, "县级管理员", "[CountryManager]"),
	Operator(5, "信息员", "[Operator]"),
	Cooper(6, "合作社", "[Cooper]"),
	Driver(7, "农机手", "[Driver]"),
	ServiceOrg(8, "服务机构", "[ServiceOrg]"),
	Repair(9, "维修站", "[Repair]"),
	Gastation(10, "加油站", "[Gastation]"),
	Dealer(11, "经销商", "[Dealer]"),
	Supplier(12, "供应商", "[Supplier]"),
	CooperEmployee(13, "合作社员工", "[CooperEmployee]"),
	ReapirEmployee(14, "维修站员工", "[ReapirEmployee]"),
	DealerEmployee(15, "经销商员工", "[DealerEmployee]"),
	OrgEmployee(16, "机构员工", "[OrgEmployee]");

	private final int code;
	private final String name;
	private final String weiyima;

	private RoleCode(int code, String name, String weiyima) {
		this.code = code;
		this.name = name;
		this.weiyima = weiyima;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getWeiyima() {
		return weiyima;
	}
}
