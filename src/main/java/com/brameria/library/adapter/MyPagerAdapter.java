package com.brameria.library.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图适配器基类：有数据时页数不限，子类用 position % size 取数据，只实现 instantiateItem
 */
public abstract class MyPagerAdapter<T> extends PagerAdapter {

	protected Context mContext;
	private List<T> list;

	public MyPagerAdapter(Context context) {
		this.mContext = context;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
