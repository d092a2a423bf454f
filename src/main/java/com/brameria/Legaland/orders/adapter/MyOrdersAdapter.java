/*
 * Shows a list of order beans as rows, inflating each row once and caching its child views in a
 * ViewHolder stored as the row's tag. STName picks the icon and whether the time line shows, and
 * TotalMoney is shortened when its decimals are all zero. setData swaps in the caller's list
 * without notifying the view.
 */
package com.brameria.Legaland.orders.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.MyOrdersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrdersAdapter extends BaseAdapter {

	private List<MyOrdersBean> beans = new ArrayList<MyOrdersBean>();

	/**
	 * Keeps the caller's list by reference; a null list is tolerated by getCount, which then
	 * reports zero rows.
	 */
	public void setData(List<MyOrdersBean> myOrdersBeans) {
		this.beans = myOrdersBeans;
	}

	public List<MyOrdersBean> getList() {
		return beans;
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
	public View getView(int position, View conventView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row; recycled rows reuse the holder saved in their tag
		// and skip the findViewById calls.
		if (conventView == null) {
			conventView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_item, null);
			holder = new ViewHolder();
			holder.tv_order_number = (TextView) conventView.findViewById(R.id.tv_orders_number);
			holder.tv_date = (TextView) conventView.findViewById(R.id.tv_date);
			holder.tv_state = (TextView) conventView.findViewById(R.id.tv_state);
			holder.tv_type_state = (TextView) conventView.findViewById(R.id.tv_type_state);
			holder.tv_time = (TextView) conventView.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) conventView.findViewById(R.id.tv_money);
			holder.iv_icon = (ImageView) conventView.findViewById(R.id.iv_icon);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		MyOrdersBean myOrdersBean = beans.get(position);
		holder.tv_type_state.setText(myOrdersBean.STName);
		holder.tv_order_number.setText("订单编号：" + myOrdersBean.SOID);
		holder.tv_date.setText(myOrdersBean.CreateTime);
		// 去掉末尾全为 0 的小数部分
		holder.tv_money.setText("￥" + myOrdersBean.TotalMoney.replaceAll("\\.0+$", ""));
		// Each branch sets the time line's visibility because recycled rows keep the previous
		// row's state; a name matching none of the three keeps whatever the reused row last
		// showed.
		if ("电话咨询".equals(myOrdersBean.STName)) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(myOrdersBean.TimeFormat);
			holder.iv_icon.setImageResource(R.drawable.iv_call_red);
		} else if ("在线委托".equals(myOrdersBean.STName)) {
			holder.tv_time.setVisibility(View.INVISIBLE);
			holder.iv_icon.setImageResource(R.drawable.iv_online_red);
			// Online orders overwrite the price set above with "免费".
			holder.tv_money.setText("免费");
		} else if ("见面咨询".equals(myOrdersBean.STName)) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(myOrdersBean.TimeFormat);
			holder.iv_icon.setImageResource(R.drawable.iv_meet_red);
		}
		return conventView;
	}

	/**
	 * Holds a row's child views so lookups happen only when the row is first inflated.
	 */
	class ViewHolder {
		public TextView tv_order_number;
		public TextView tv_orders_consult;
		public TextView tv_date;
		public TextView tv_state;
		public TextView tv_type_state;
		public TextView tv_time;
		public TextView tv_money;
		public ImageView iv_icon;
	}

}
