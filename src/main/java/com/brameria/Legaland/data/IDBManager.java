/*
 * Contract with one lookup method that returns a User for an id string.
 */
package com.brameria.Legaland.data;

import com.brameria.Legaland.entity.User;

public interface IDBManager {
	/**
	 * 根据HxId获取该用户对应的详细信息
	 */
	public User getUserInfo(String HxId);

}
