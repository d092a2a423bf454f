package com.brameria.Legaland.pullParseProvinceCity;

/**
 * 省份：名称和编码（citys.xml 中 State 节点的两个属性）
 */
public class Province {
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
