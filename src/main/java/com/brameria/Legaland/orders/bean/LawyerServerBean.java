/*
 * Serializable holder for a lawyer's service list with its order-switch value; beans starts as an
 * empty list, not null.
 */
package com.brameria.Legaland.orders.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 律师服务bean
 */
public class LawyerServerBean implements Serializable {
	
	private static final long serialVersionUID = 1275834224183784977L;

	public String OrderSwitch;
	public String list;
	public List<LawyerServerChildBean> beans = new ArrayList<LawyerServerChildBean>();
}
