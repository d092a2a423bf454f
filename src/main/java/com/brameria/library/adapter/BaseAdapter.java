package com.brameria.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.brameria.library.util.DensityUtil;

import java.util.List;

/**
 * 列表适配器基类，子类只实现 getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;

	public BaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public BaseAdapter(Context context, List<T> list) {
		this(context);
		this.list = list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	/** 返回适配器正在使用的列表本身，调用者可直接增删 */
	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getScreenWidth() {
		return DensityUtil.getWidth(context);
	}

	public int dip2px(Context context, int dip) {
		return DensityUtil.dpToPx(context, dip);
	}
}
