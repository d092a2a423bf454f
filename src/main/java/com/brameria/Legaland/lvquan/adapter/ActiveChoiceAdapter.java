/*
 * Renders ActiveBean choices as text cells. The cell at the selected position gets a background
 * built from the bean's R, G and B strings and white text, and every other cell gets black text on
 * a gray drawable. Taps pass the bean and its position to the registered listener. The adapter
 * never changes the selection itself; it moves only through setPos.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.bean.ActiveBean;
import com.brameria.library.adapter.BaseAdapter;

public class ActiveChoiceAdapter extends BaseAdapter<ActiveBean> {

	// 当前选中的位置
	private int pos = -1;
	/**
	 * May stay null; taps are then ignored.
	 */
	public OnClickActiveListener onClickActiveListener;

	public ActiveChoiceAdapter(Context context) {
		super(context);
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public OnClickActiveListener getOnClickActiveListener() {
		return onClickActiveListener;
	}

	public void setOnClickActiveListener(
			OnClickActiveListener onClickActiveListener) {
		this.onClickActiveListener = onClickActiveListener;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parents) {
		final ViewHolder holder;
		if (conventView == null) {
			conventView = LayoutInflater.from(parents.getContext()).inflate(
					R.layout.field_choice_item, null);
			holder = new ViewHolder();
			holder.tv_Active = (TextView) conventView
					.findViewById(R.id.tv_field);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		// position is copied to final pos1 so the anonymous click handler can capture it.
		final ActiveBean ActiveBean1 = getList().get(position);

		holder.tv_Active.setText(ActiveBean1.STName);

		final int pos1 = position;

		holder.tv_Active.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onClickActiveListener != null) {
					onClickActiveListener.onClickActive(ActiveBean1, pos1);
				}
			}
		});

		// The colour strings are parsed as decimal integers, e.g. "255", "128", "0" gives
		// Color.rgb(255, 128, 0); a null or non-numeric value makes parseInt throw.
		if (pos == position) {
			String r = ActiveBean1.R;
			String g = ActiveBean1.G;
			String b = ActiveBean1.B;
			int colors = Color.rgb(Integer.parseInt(r), Integer.parseInt(g),
					Integer.parseInt(b));
			holder.tv_Active.setBackgroundColor(colors);
			holder.tv_Active.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.tv_Active.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.tv_Active.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.gray_bg));
		}
		return conventView;
	}

	class ViewHolder {
		TextView tv_Active;
	}

	public interface OnClickActiveListener {
		void onClickActive(ActiveBean ActiveBean, int pos);
	}

}
