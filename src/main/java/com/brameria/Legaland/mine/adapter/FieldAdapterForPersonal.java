/*
 * Backs a checkbox list of field entries in which at most three entries can be checked at once.
 * setData takes the entry list and a space-separated string of names, then initData pre-checks the
 * entries whose FIName matches one of those names. getView binds each row and fits it with a
 * listener that keeps three pieces of state in step as the user taps: the static isSelected map,
 * the clickTime counter and FieldChoiceActivityForPersonal.hashMaps, all keyed by list position.
 * Because isSelected is static, every instance of this adapter reads and writes the same map.
 */
package com.brameria.Legaland.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.mine.FieldChoiceActivityForPersonal;

import java.util.HashMap;
import java.util.List;

public class FieldAdapterForPersonal extends BaseAdapter {
	private List<FieldBean> beans;
	private int clickTime;
	private String field;
	/**
	 * Keyed by list position, not by entry, so the stored state belongs to whatever entry sits at
	 * that position.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// 用来存储列表中Item是否被选中
	private String[] splits;
	/**
	 * Reset for each entry in initData so that one entry is counted only once, even when several
	 * split names match it.
	 */
	private boolean flag = false;// 标示,是否找到相应的条目

	public void setData(List<FieldBean> resultList, String field) {
		this.beans = resultList;
		this.field = field;
		initData();
	}

	/**
	 * Both resultList and field must be non-null here. For example, with field "Labor Tax" and
	 * names [Tax, Labor, Family], positions 0 and 1 become true and are added to hashMaps,
	 * position 2 becomes false, and clickTime ends at 2.
	 */
	private void initData() {
		splits = field.split(" ");
		clickTime = 0;
		for (int i = 0; i < beans.size(); i++) {// 遍历所有条目
			flag = false;
			for (int j = 0; j < splits.length; j++) {// 遍历切割的字符串分组数组
				if (beans.get(i).FIName.equals(splits[j])) {// 如果名字相同
					if (!flag) {
						clickTime++;
						FieldChoiceActivityForPersonal.hashMaps.put(i, beans.get(i));
					}
					// Once flag is set, later names that do not match skip the else branch, so a
					// match is never overwritten with false.
					getIsSelected().put(i, true);
					flag=true;
				} else {
					if (!flag) {
						getIsSelected().put(i, false);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Returning 0 before setData has run keeps getView from being called on a null list.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.field_item_for_personal, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textview = (TextView) convertView.findViewById(R.id.textView);
			holder.cb_field = (CheckBox) convertView.findViewById(R.id.cb_field);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FieldBean fieldBean = beans.get(position);

		final int pos = position;
		// The listener is set again on every bind, before setChecked at the end of this method.
		// The setChecked call therefore fires this listener for the current position, not for
		// whichever row this recycled view showed last.
		holder.cb_field.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// The early return makes a setChecked that matches the stored state a no-op, so
			// rebinding never changes clickTime. Boolean.TRUE.equals treats a missing key as
			// unchecked.
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 状态未变化时不处理
				if (isChecked == Boolean.TRUE.equals(getIsSelected().get(pos))) {
					return;
				}
				// 最多允许选中三项
				if (clickTime >= 3 && isChecked) {
					// With three entries already checked, a fourth tap is reverted here and a
					// toast is shown. The revert fires the listener again, and that call returns
					// early because the stored state for this position is still false.
					holder.cb_field.setChecked(false);
					Toast.makeText(parent.getContext(), "最多选三项", Toast.LENGTH_SHORT).show();
				} else {
					// Counter, map entry and hashMaps entry change together, so clickTime always
					// equals the number of checked positions as long as every change goes through
					// this path.
					if (isChecked) {
						clickTime++;
						getIsSelected().put(pos, true);// 记录选中状态，方便显示

						FieldChoiceActivityForPersonal.hashMaps.put(pos, fieldBean);// 将选中的条目存进集合

					} else {
						clickTime--;
						getIsSelected().put(pos, false);// 如果没有选中，意味着变成默认状态
						FieldChoiceActivityForPersonal.hashMaps.remove(pos);// 未选中则从集合中移除
					}
				}
			
			}
		});
		// The stored Boolean is unboxed here, so this relies on initData having put a value for
		// this position. A missing key would make the unboxing throw.
		holder.cb_field.setChecked(getIsSelected().get(position));

		if (fieldBean != null) {
			if (holder.imageview != null) {
				LegalandApplication.displayImageFromHttp(fieldBean.FIIcon, holder.imageview);
			}
			if (holder.textview != null) {
				holder.textview.setText(fieldBean.FIName);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview;
		CheckBox cb_field;
	}

	/**
	 * Static accessors. setIsSelected swaps the map that every instance reads from.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		FieldAdapterForPersonal.isSelected = isSelected;
	}
}
