/*
 * Same two-mode binding as MyMoneyAdapter, but it uses the my_save_money_item layout and shows
 * LFBalance in both modes. It also colours the state text's background. In account mode that
 * background is always blue. In withdrawal mode the colour is picked from BWState.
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

public class MySaveMoneyAdapter extends BaseAdapter<MyMoneyBean> {

	private boolean flag;

	// true 时显示 CreateTime 和 BWState
	public void setData(boolean flag) {
		this.flag = flag;
	}

	public MySaveMoneyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parents) {
		ViewHolder holder;
		if (conventView == null) {
			conventView = LayoutInflater.from(parents.getContext()).inflate(R.layout.my_save_money_item, null);
			holder = new ViewHolder();
			holder.tv_money = (TextView) conventView.findViewById(R.id.tv_money);
			holder.tv_date = (TextView) conventView.findViewById(R.id.tv_date);
			holder.tv_state = (TextView) conventView.findViewById(R.id.tv_state);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}

		MyMoneyBean moneyBean = getList().get(position);
		if (!flag) {
			holder.tv_money.setText(moneyBean.LFBalance);
			holder.tv_date.setText(moneyBean.LFCreateTime);
			holder.tv_state.setText(moneyBean.LRemark);
			// The background is set on every bind, not once at inflation, so a recycled row cannot
			// keep a colour left over from another row.
			holder.tv_state.setBackgroundResource(R.drawable.bg_save_money_blue);
		} else {
			holder.tv_money.setText(moneyBean.LFBalance);
			holder.tv_date.setText(moneyBean.CreateTime);
			holder.tv_state.setText(moneyBean.BWState);
			// Compares exact literal state strings. Any other value gets red, including an
			// unrecognized one. A null BWState would throw because equals is called on it.
			if (moneyBean.BWState.equals("提现中")) {
				holder.tv_state.setBackgroundResource(R.drawable.bg_save_money_blue);
			} else if (moneyBean.BWState.equals("提现成功")) {
				holder.tv_state.setBackgroundResource(R.drawable.bg_save_money_gray);
			} else {
				holder.tv_state.setBackgroundResource(R.drawable.bg_save_money_red);
			}
		}

		return conventView;
	}

	class ViewHolder {
		TextView tv_money;
		TextView tv_date;
		TextView tv_state;
	}

}
