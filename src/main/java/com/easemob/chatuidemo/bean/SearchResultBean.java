/*
 * Serializable user search result holding an id, name, picture link, province, city and a list of
 * field entries, each with a getter and setter. SearchResultAdapter draws a user row from every
 * property except the id.
 */
package com.easemob.chatuidemo.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {
	private static final long serialVersionUID = -7322064308307596376L;
	private String UIID;
	private String UIName;
	private String UIPic;
	private String UIProvince;
	private String UICity;
	/**
	 * SearchResultAdapter loops over this list, so it must be non-null; an empty list shows no
	 * field text.
	 */
	private List<SearchResultFieldBean> UserField;
	
	public String getUIID() {
		return UIID;
	}
	public void setUIID(String uIID) {
		UIID = uIID;
	}
	public String getUIName() {
		return UIName;
	}
	public void setUIName(String uIName) {
		UIName = uIName;
	}
	public String getUIPic() {
		return UIPic;
	}
	public void setUIPic(String uIPic) {
		UIPic = uIPic;
	}
	public String getUIProvince() {
		return UIProvince;
	}
	public void setUIProvince(String uIProvince) {
		UIProvince = uIProvince;
	}
	public String getUICity() {
		return UICity;
	}
	public void setUICity(String uICity) {
		UICity = uICity;
	}
	public List<SearchResultFieldBean> getUserField() {
		return UserField;
	}
	public void setUserField(List<SearchResultFieldBean> userField) {
		UserField = userField;
	}
	
}
