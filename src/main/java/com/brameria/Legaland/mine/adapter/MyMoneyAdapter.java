/*
 * Binds MyMoneyBean rows into a three-text layout in one of two modes, chosen by the flag passed
 * to setData. With the flag false it shows account entries: signed amount, LFCreateTime and
 * LRemark. With the flag true it shows withdrawal requests: amount, CreateTime and BWState. Rows
 * come from the library BaseAdapter's getList(), and inflated views are reused through a
 * ViewHolder kept in the view's tag.
 */
package com.brameria.Legaland.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.bean.MyMoneyBean;
import com.brameria.library.adapter.BaseAdapter;

public class MyMoneyAdapter extends BaseAdapter<MyMoneyBean> {

	/**
	 * Defaults to false, so the adapter shows account entries until setData(true) is called.
	 */
	private boolean flag;
	// true 时显示 CreateTime 和 BWState
	public void setData(boolean flag) {
		this.flag = flag;
	}

	public MyMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parents) {
		ViewHolder holder;
		if (conventView == null) {
			conventView = LayoutInflater.from(parents.getContext()).inflate(R.layout.my_money_item, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) conventView.findViewById(R.id.tv_money);
			holder.tv_date = (TextView) conventView.findViewById(R.id.tv_date);
			holder.tv_state = (TextView) conventView.findViewById(R.id.tv_state);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}

		MyMoneyBean moneyBean = getList().get(position);
		// In account mode the sign is made explicit. For example, "50" is shown as "+50" and "-20"
		// is kept as "-20". A null LFMoney would throw in startsWith.
		if (!flag) {
			if (moneyBean.LFMoney.startsWith("-")) {
				holder.tv_money.setText(moneyBean.LFMoney);
			} else {
				holder.tv_money.setText("+" + moneyBean.LFMoney);
			}
			holder.tv_date.setText(moneyBean.LFCreateTime);
			holder.tv_state.setText(moneyBean.LRemark);
		} else {
			// In withdrawal mode the amount is shown exactly as stored, with no sign added.
			holder.tv_money.setText(moneyBean.LFMoney);
			holder.tv_date.setText(moneyBean.CreateTime);
			holder.tv_state.setText(moneyBean.BWState);
		}
		
		return conventView;
	}

	class ViewHolder {
		TextView tv_money;
		TextView tv_date;
		TextView tv_state;
	}
}
