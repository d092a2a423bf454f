package com.brameria.Legaland.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;

import java.util.List;

/**
 * 领域列表（单选）：每行显示领域图标和名称，点击由界面处理。
 * 数据为 common.bean.FieldBean 或聊天模块的 chatuidemo.bean.FieldBean 列表
 */
public class FieldAdapter extends BaseAdapter {
	private List<?> beans;

	public FieldAdapter() {
	}

	public FieldAdapter(Context context) {
	}

	public void setData(List<?> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_item, parent, false);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textview = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object bean = beans.get(position);
		String icon, name;
		if (bean instanceof FieldBean) {
			icon = ((FieldBean) bean).FIIcon;
			name = ((FieldBean) bean).FIName;
		} else {
			icon = ((com.easemob.chatuidemo.bean.FieldBean) bean).FIIcon;
			name = ((com.easemob.chatuidemo.bean.FieldBean) bean).FIName;
		}
		LegalandApplication.displayImageFromHttp(icon, holder.imageview);
		holder.textview.setText(name);
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview;
	}
}
