/*
 * Binds a list of TypeChoiceBean entries to single TextView cells that show each STName, with at
 * most one cell marked by the pos and isSelected pair. A caller sets the mark through setPos, and
 * getView reads it on the next draw to choose red or dimgrey text, while isScreening alone chooses
 * the white or bg_color background. A tap hands the position, bean and TextView to the registered
 * OnTypeClickListener and, for the first four positions, also logs an analytics event.
 */
package com.brameria.Legaland.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.TypeChoiceBean;
import com.brameria.library.adapter.BaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ApplyTypeAdapter extends BaseAdapter<TypeChoiceBean> {

	/**
	 * Row to mark; -1 matches no position, so nothing is marked until setPos is called.
	 */
	private int pos = -1;
	/**
	 * Only affects the row at pos: true paints it red, false leaves it dimgrey like the other
	 * rows.
	 */
	private boolean isSelected;
	/**
	 * Fixed at construction; true gives a white background and false gives bg_color, for every row
	 * whether it is marked or not.
	 */
	private boolean isScreening;
	OnTypeClickListener onTypeClickListener;
	private Context context;
	private List<TypeChoiceBean> beans;

	public ApplyTypeAdapter(Context context, List<TypeChoiceBean> list,
			boolean isScreening) {
		super(context, list); 
		this.isScreening = isScreening;
		this.context = context;
		this.beans = list;
	}

	public int getPos() {
		return pos;
	}

	/**
	 * Stores the mark only; rows keep their old colours until the list redraws them, e.g.
	 * setPos(2, true) turns row 2 red on the next getView.
	 */
	public void setPos(int pos, boolean isSelected) {
		this.pos = pos;
		this.isSelected = isSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.apply_type_item, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TypeChoiceBean typeChoiceBean = beans.get(position);
		holder.tv_type.setText(typeChoiceBean.STName);
		final ViewHolder finalHolder = holder;
		holder.tv_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing, not even the analytics event.
				if (onTypeClickListener != null){
					onTypeClickListener.typeClick(position, typeChoiceBean,
							finalHolder.tv_type);
					switch (position) {
					case 0:
						MobclickAgent.onEvent(context, "30002");
						break;
					case 1:
						MobclickAgent.onEvent(context, "30003");

						break;
					case 2:
						MobclickAgent.onEvent(context, "30004");

						break;
					case 3:
						MobclickAgent.onEvent(context, "30005");

						break;

					default:
						break;
					}
				}
			}
		});

		// Every branch sets both text and background, so a recycled cell never keeps the highlight
		// of the row it last showed.
		if (pos == position) {
			if (isSelected) {
				holder.tv_type.setTextColor(context.getResources().getColor(
						R.color.red));
				if (isScreening) {
					holder.tv_type.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.white));
				} else {
					holder.tv_type.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.bg_color));
				}
			} else {
				holder.tv_type.setTextColor(context.getResources().getColor(
						R.color.dimgrey));
				if (isScreening) {
					holder.tv_type.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.white));
				} else {
					holder.tv_type.setBackgroundDrawable(context.getResources()
							.getDrawable(R.color.bg_color));
				}
			}
		} else {
			holder.tv_type.setTextColor(context.getResources().getColor(
					R.color.dimgrey));
			if (isScreening) {
				holder.tv_type.setBackgroundDrawable(context.getResources()
						.getDrawable(R.color.white));
			} else {
				holder.tv_type.setBackgroundDrawable(context.getResources()
						.getDrawable(R.color.bg_color));
			}
		}
		return convertView;
	}

	public OnTypeClickListener getOnTypeClickListener() {
		return onTypeClickListener;
	}

	public void setOnTypeClickListener(
			OnTypeClickListener onTypeClickListener  ) {
		this.onTypeClickListener = onTypeClickListener;
	}


	class ViewHolder {
		TextView tv_type;
	}
	
	
	public interface OnTypeClickListener{ 
		void typeClick(int position,TypeChoiceBean typeChoiceBean, TextView tv_type );
	}

}
