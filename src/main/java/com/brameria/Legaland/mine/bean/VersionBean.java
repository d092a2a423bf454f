/*
 * Serializable version-check result: name, code, description, download path and update status.
 * VersionCode and IsNeedUpdate are strings, so they must be parsed or compared as text before any
 * version comparison. toString prints all five fields.
 */
package com.brameria.Legaland.mine.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

	private static final long serialVersionUID = 6150368093478415858L;
	/**
	 * 版本名
	 */
	public String VersionName;
	/**
	 * 版本号
	 */
	public String VersionCode;
	/**
	 * 版本描述
	 */
	public String VersionDes;
	/**
	 * 版本下载路径
	 */
	public String FMURI;
	/**
	 * 更新状态
	 */
	public String IsNeedUpdate;
	public VersionBean() {
		super();
	}
	@Override
	public String toString() {
		return "VersionBean [VersionName=" + VersionName + ", VersionCode=" + VersionCode + ", VersionDes=" + VersionDes + ", FMURI=" + FMURI + ", IsNeedUpdate=" + IsNeedUpdate + "]";
	}


}
