package com.brameria.Legaland.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.library.adapter.BaseAdapter;

/**
 * Lists FieldBean names as choices and highlights the entry at pos in red, with all others in
 * black. pos starts at -1, meaning nothing is highlighted. A tap is only forwarded to the
 * registered OnClickFieldListener with the bean and its index. The adapter never changes pos
 * itself, so the caller must call setPos and redraw the list to move the highlight.
 */
public class FieldChoiceAdapter extends BaseAdapter<FieldBean> {
	private int pos = -1;
	public FieldChoiceAdapter(Context context) {
		super(context);
	}

	public int getPos() {
		return pos;
	}

	/**
	 * Any value that matches no position, such as -1, leaves every row black.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	@Override
	public View getView(final int position, View conventView, ViewGroup parents) {
		ViewHolder holder = null;
		if (conventView == null) {
			// Inflates with the parent's context rather than the inherited inflater. Later rows
			// reuse the view and only rebind.
			LayoutInflater layoutInflater = LayoutInflater.from(parents.getContext());
			conventView = layoutInflater.inflate(R.layout.field_choice_item,
					null);
			holder = new ViewHolder();
			holder.tv_field = (TextView) conventView
					.findViewById(R.id.tv_field);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		final FieldBean fieldBean = getList().get(position);
		holder.tv_field.setText(fieldBean.FIName);
		// A new listener is set on each bind so the captured bean and position match the row's
		// current data, not a previous one it was recycled from.
		holder.tv_field.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener registered, taps do nothing.
				if (onClickFieldListener != null) {
					onClickFieldListener.onClickField(fieldBean, position);
				}
			}
		});
		// Both branches set color and background, so a recycled row that was highlighted is reset
		// to black when it no longer matches pos.
		if (pos == position) {
			holder.tv_field.setTextColor(context.getResources().getColor(R.color.red));
			holder.tv_field.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bg));
		} else {
			holder.tv_field.setTextColor(context.getResources().getColor(R.color.black));
			holder.tv_field.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bg));
		}
			
		return conventView;
	}
	public OnClickFieldListener onClickFieldListener;

	public OnClickFieldListener getOnClickFieldListener() {
		return onClickFieldListener;
	}

	public void setOnClickFieldListener(
			OnClickFieldListener onClickFieldListener) {
		this.onClickFieldListener = onClickFieldListener;
	}

	class ViewHolder {
		TextView tv_field;
	}

	public interface OnClickFieldListener {
		public void onClickField(FieldBean bean, int position);
	}
}
