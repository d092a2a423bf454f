package com.brameria.Legaland.entity;

import java.io.Serializable;

/**
 * 好友；两个好友 friendid 相同即视为同一人
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = 1L;

	public String friendid;
	public String name;
	public String pic;
	public String rname;
	public String sortLetters;

	@Override
	public int hashCode() {
		return friendid == null ? 0 : friendid.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Friend other = (Friend) obj;
		return friendid == null ? other.friendid == null : friendid.equals(other.friendid);
	}
}
