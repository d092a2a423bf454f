/*
 * Serializable address-book contact whose phone number is the xUtils database id. Equality and
 * hashCode depend only on phone, so two beans with the same number count as one in sets and maps,
 * whatever their other fields hold.
 */
package com.brameria.Legaland.message.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**  
 * @Description: 通讯录实体类
 */

public class ContactsBean implements Serializable {

	private static final long serialVersionUID = 4390481416692846123L;
	public String sortLetters; //显示数据拼音的首字母 
	@Id@Unique
	public String phone;
	public String userId;	//用户ID
	public int sate;		//表示是否是认证商户
	public String username;
	public String uipic;	//头像
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	@Override
	public String toString() {
		return "ContactsBean [sortLetters=" + sortLetters + ", phone=" + phone
				+ ", userId=" + userId + ", sate=" + sate + ", username="
				+ username + ", uipic=" + uipic + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null phone gives 31 * 1 + 0 = 31, and so does every other null-phone bean.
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
		// Two beans that both have a null phone are equal.
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		return true;
	}
	
}
