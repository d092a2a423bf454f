package com.easemob.chatuidemo.bean;

import java.util.List;

/**
 * 搜索好友（User/List）返回的 Result：{list:[...]}
 */
public class SearchResult {
	private List<SearchResultBean> list;

	public List<SearchResultBean> getList() {
		return list;
	}
}
