package com.brameria.Legaland.pullParseProvinceCity;

/**
 * 城市：名称和编码（citys.xml 中 City 节点的两个属性）
 */
public class City {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
