/*
 * Serializable friend record. Its public string fields can be set directly or through the getter
 * and setter pairs. It also carries a list of FieldBean entries.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友实体
 */
public class MyFriend implements Serializable
{

	private static final long serialVersionUID = 8206895557189552891L;
	/**
	 * 好友的UserID
	 */
	public String UIID;
	public String UIName;
	public String UIPic;
	public String FIName;
	public String UIProvince;
	public String UICity;
	/**
	 * Starts as an empty list, never null, and has no accessor, so callers read and add to the
	 * field directly.
	 */
	public List<FieldBean> fieldBeans = new ArrayList<FieldBean>();

	public String getUIID()
	{
		return UIID;
	}

	public void setUIID(String uIID)
	{
		UIID = uIID;
	}

	public String getUIName()
	{
		return UIName;
	}

	public void setUIName(String uIName)
	{
		UIName = uIName;
	}

	public String getUIPic()
	{
		return UIPic;
	}

	public void setUIPic(String uIPic)
	{
		UIPic = uIPic;
	}

	public String getFIName()
	{
		return FIName;
	}

	public void setFIName(String fIName)
	{
		FIName = fIName;
	}

	public String getUIProvince()
	{
		return UIProvince;
	}

	public void setUIProvince(String uIProvince)
	{
		UIProvince = uIProvince;
	}

	public String getUICity()
	{
		return UICity;
	}

	public void setUICity(String uICity)
	{
		UICity = uICity;
	}

	/**
	 * Prints the six string fields only. The fieldBeans list is left out.
	 */
	@Override
	public String toString()
	{
		return "MyFriend [UIID=" + UIID + ", UIName=" + UIName + ", UIPic=" + UIPic + ", FIName=" + FIName + ", UIProvince=" + UIProvince + ", UICity=" + UICity + "]";
	}

}
