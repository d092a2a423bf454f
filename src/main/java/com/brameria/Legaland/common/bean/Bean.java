/*
 * Serializable wrapper around a public list of FieldBean; toString embeds the list's own string
 * form and prints null when the list is unset.
 */
package com.brameria.Legaland.common.bean;

import java.io.Serializable;
import java.util.List;

public class Bean implements Serializable {

	private static final long serialVersionUID = -4241145045602762908L;

	public List<FieldBean> beans; // 领域信息的集合

	@Override
	public String toString() {
		return "Bean [beans=" + beans + "]";
	}

}
