/*
 * Holds one phone contact for the address list: number, avatar URL, state code, user id, name and
 * sort letters. Identity rests on the phone number alone, which is the xUtils database id and
 * unique column, and is the only field that equals and hashCode use.
 */
package com.brameria.Legaland.addresslist.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

public class ContactsBean implements Serializable {
	@Id
	@Unique
	public String phone;
	public String uipic;
	/**
	 * ContactsPhoneAdapter reads this as a state code, where 0, 1 or 2 selects which action
	 * control a row shows.
	 */
	public int sate;
	public String userId;
	public String sortLetters;
	public String username;

	private static final long serialVersionUID = 4390481416692846123L;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		return "ContactsBean [sortLetters=" + sortLetters + ", phone=" + phone + ", userId=" + userId + ", sate=" + sate + ", username=" + username + ", uipic=" + uipic + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null phone gives a hash of 31. Two beans with the same phone are equal and hash alike,
		// whatever their other fields hold.
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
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
		ContactsBean other = (ContactsBean) obj;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		return true;
	}

}
