/*
 * Turns each AnswerItemBean in the adapter's list into a row of the answer_item layout. Rows are
 * recycled through a ViewHolder kept in the view's tag. The status label is chosen from the reply
 * count first, then MyAdopt, then Adopt. The location text and divider depend on which of City and
 * Province are empty. Attached images are shown through a nested GridViewAdapterForAnswerItem, and
 * tapping any image cell opens AnswerItemDetailActivity for the item's ID. Two helpers can open
 * ImagePagerActivity on a URL list or copy such a list.
 */
package com.brameria.Legaland.answer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.AnswerItemDetailActivity;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.Legaland.lvquan.ImagePagerActivity;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.widget.CustomGridView;

import java.util.ArrayList;

public class AnswerItemAdapter extends BaseAdapter<AnswerItemBean> {

	public AnswerItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means the list has no row to reuse, so the layout is inflated and its
		// views are looked up once and cached in a new holder; otherwise the holder saved in the
		// tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.answer_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.niv_header = (ImageView) convertView
					.findViewById(R.id.niv_header);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_replay_count = (TextView) convertView
					.findViewById(R.id.tv_replay_count);
			holder.tv_province = (TextView) convertView
					.findViewById(R.id.tv_province);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tv_field = (TextView) convertView.findViewById(R.id.tv_field);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.gridview = (CustomGridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AnswerItemBean answerItemBean = getList().get(position);
		// The divider is reset to visible on every bind because a recycled row may still have it
		// GONE from the empty-location branch below.
		holder.view_line.setVisibility(View.VISIBLE);
		// ReplyCount, MyAdopt and Adopt must be non-null because equals is called on them. A count
		// of "0" wins over both adoption flags, so an unanswered item always shows the red " 抢首答"
		// label with the write icon.
		if (answerItemBean.ReplyCount.equals("0")) {
			holder.tv_replay_count.setVisibility(View.VISIBLE);
			holder.tv_replay_count.setTextColor(context.getResources().getColor(R.color.red_F24444));
			holder.tv_replay_count.setText(" 抢首答");
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_write);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tv_replay_count.setCompoundDrawables(
					drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_write);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The left icon is cleared here because a recycled row may still carry it from the
			// zero-reply branch. The drawable loaded just above is never attached in this branch.
			holder.tv_replay_count.setCompoundDrawables(null, null, null, null);
			// MyAdopt "1" is checked before Adopt "1", so a row with both flags shows "答案被采纳". The
			// label is hidden only when neither flag is "1".
			if (answerItemBean.MyAdopt.equals("1")) {
				holder.tv_replay_count.setVisibility(View.VISIBLE);
				holder.tv_replay_count.setTextColor(context.getResources().getColor(R.color.blue_4D8AF3));
				holder.tv_replay_count.setText("答案被采纳");
			} else {
				if (answerItemBean.Adopt.equals("1")) {
					holder.tv_replay_count.setVisibility(View.VISIBLE);
					holder.tv_replay_count.setTextColor(context.getResources().getColor(R.color.blue_4D8AF3));
					holder.tv_replay_count.setText("已有满意答案");
				} else {
					holder.tv_replay_count.setVisibility(View.GONE);
				}
			}
			
		}
		
		// There are four cases. With both empty, the province view and divider are hidden. With
		// only Province set (for example City "" and Province "X"), the city text is blanked and
		// the province view shows "X". With only City set, the province view stays visible but
		// empty. With both set, each view shows its own value.
		if (TextUtils.isEmpty(answerItemBean.City)
				&& TextUtils.isEmpty(answerItemBean.Province)) {
			holder.tv_city.setText("");
			holder.tv_province.setVisibility(View.GONE);
			holder.view_line.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(answerItemBean.City)
					&& !TextUtils.isEmpty(answerItemBean.Province)) {
				holder.tv_province.setVisibility(View.VISIBLE);
				holder.tv_city.setText("");
				holder.tv_province.setText(answerItemBean.Province);
			} else if (!TextUtils.isEmpty(answerItemBean.City)
					&& TextUtils.isEmpty(answerItemBean.Province)) {
				holder.tv_province.setVisibility(View.VISIBLE);
				holder.tv_province.setText("");
				holder.tv_city.setText(answerItemBean.City);
			} else {
				holder.tv_province.setVisibility(View.VISIBLE);
				holder.tv_city.setText(answerItemBean.City);
				holder.tv_province.setText(answerItemBean.Province);
			}
		}
		
		// AppImgs must be non-null. A fresh grid adapter is built on every bind, so a recycled row
		// never keeps the previous item's images.
		if (answerItemBean.AppImgs.size() == 0) {
			holder.gridview.setVisibility(View.GONE);
		} else {
			holder.gridview.setVisibility(View.VISIBLE);
			GridViewAdapterForAnswerItem GridViewAdapterForAnswer = new GridViewAdapterForAnswerItem(
					context);
			GridViewAdapterForAnswer.setList(answerItemBean.AppImgs);
			holder.gridview.setAdapter(GridViewAdapterForAnswer);
			// The clicked position is ignored, so every cell opens the same detail screen, keyed
			// by this item's ID rather than by the tapped image.
			holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The cast requires the adapter to have been created with an Activity context;
					// any other Context type throws ClassCastException here.
					TurnToActivityUtils.TurnToNormalActivity((Activity) context, AnswerItemDetailActivity.class, answerItemBean.ID);
				}
			});
		}
		holder.tv_content.setText(answerItemBean.Content);
		holder.tv_name.setText(answerItemBean.NikeName);
		LegalandApplication.displayImageFromHttp(answerItemBean.UHeadImgUrl,
				holder.niv_header);
		holder.tv_time.setText(answerItemBean.CreateTime);
		// The field label is shown only for a non-empty FIName and explicitly hidden otherwise, so
		// recycled rows do not keep a stale label.
		if (!TextUtils.isEmpty(answerItemBean.FIName)) {
			holder.tv_field.setVisibility(View.VISIBLE);
			holder.tv_field.setText(answerItemBean.FIName);
		} else {
			holder.tv_field.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Starts ImagePagerActivity with the URL list under "image_urls" and the starting index under
	 * "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	private ArrayList<String> imageUrls;

	/**
	 * Copies appImgs element by element into a new list in the same order, stores it in imageUrls
	 * (replacing the previous list) and returns it. A null argument throws.
	 */
	public ArrayList<String> getImageUrls(ArrayList<String> appImgs) {
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < appImgs.size(); i++) {
			imageUrls.add(appImgs.get(i));
		}
		return imageUrls;
	}

	/**
	 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
	 */
	class ViewHolder {
		TextView tv_city, tv_province, tv_name, tv_time, tv_replay_count,
				tv_content,tv_field;
		ImageView niv_header;
		CustomGridView gridview;
		View view_line;
	}
}
