/*
 * Carries the values parsed from an opened notification's extra JSON: state selects the screen to
 * open, while id and stid supply its extras.
 */
package com.brameria.Legaland;

import java.io.Serializable;

public class ReceiverNotifyBean implements Serializable {
	private static final long serialVersionUID = 2416754005023221735L;
	
	public String state;
	public String id;
	public String stid;
	@Override
	public String toString() {
		return "ReceiverNotifyBean [state=" + state + ", id=" + id + ", stid=" + stid + "]";
	}
	
	

}
