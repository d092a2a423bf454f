package com.easemob.chatuidemo.bean;

import java.util.List;

/**
 * 搜索群（GroupBase/List）返回的 Result：{list:[...]}
 */
public class SearchGroupResultBean {
	private List<GroupBean> list;

	public List<GroupBean> getList() {
		return list;
	}
}
