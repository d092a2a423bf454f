/*
 * Serializable pair of a field name and its id, with a toString that lists both.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class FieldBean implements Serializable
{

	private static final long serialVersionUID = 6241233029153423765L;
	public String FIName;
	public String FIID;

	@Override
	public String toString()
	{
		return "FieldBean [FIName=" + FIName + ", FIID=" + FIID + "]";
	}

}
