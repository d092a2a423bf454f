/*
 * Serializable group member holding an id, name and picture. equals and hashCode use only UserId,
 * so list contains and remove calls, as well as sets, treat beans with the same id as the same
 * member.
 */
package com.brameria.Legaland.message.bean;

import java.io.Serializable;

public class GroupMemberBean implements Serializable{

	private static final long serialVersionUID = 506928744081925072L;
	public String UserId;
	public String UserName;
	public String UserPic;
	@Override
	public String toString() {
		return "GroupMemberBean [UserId=" + UserId + ", UserName=" + UserName
				+ ", UserPic=" + UserPic + "]";
	}
	public GroupMemberBean(String userId, String userName, String userPic) {
		UserId = userId;
		UserName = userName;
		UserPic = userPic;
	}
	/**
	 * Leaves all three fields null; such beans are equal to one another and hash to 31.
	 */
	public GroupMemberBean() {
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null UserId contributes 0, giving a hash of 31.
		result = prime * result + ((UserId == null) ? 0 : UserId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupMemberBean other = (GroupMemberBean) obj;
		if (UserId == null) {
			if (other.UserId != null)
				return false;
		} else if (!UserId.equals(other.UserId))
			return false;
		return true;
	}
	
}
