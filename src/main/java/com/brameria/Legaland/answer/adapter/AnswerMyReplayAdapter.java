/*
 * Renders AnswerItemBean rows with the answer_item_replay layout, using the same recycling,
 * status-label and location rules as the answer list. It differs in three ways. The avatar is
 * loaded with NetWorkImageView.loadBitmap using default_img as the fallback. There is no image
 * grid. A last-reply line shows LastReply behind a colored "追问：" prefix, or is hidden when
 * LastReply is empty.
 */
package com.brameria.Legaland.answer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.bean.AnswerItemBean;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

public class AnswerMyReplayAdapter extends BaseAdapter<AnswerItemBean> {

	public AnswerMyReplayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled row the holder comes from the tag. Otherwise the layout is inflated and
		// each child view is looked up once.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.answer_item_replay, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.niv_header = (NetWorkImageView) convertView.findViewById(R.id.niv_header);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_replay_count = (TextView) convertView.findViewById(R.id.tv_replay_count);
			holder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			holder.view_line = convertView.findViewById(R.id.view_line);
			holder.tv_replay_new = (TextView) convertView.findViewById(R.id.tv_replay_new);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AnswerItemBean answerItemBean = getList().get(position);
		
		// The divider is made visible again before binding, since the both-empty location branch
		// may have hidden it on a reused row.
		holder.view_line.setVisibility(View.VISIBLE);
		
		// ReplyCount, MyAdopt and Adopt are dereferenced, so each must be non-null. Zero replies
		// takes precedence and shows " 抢首答" in red with the write icon.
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
			
			// Removing the compound drawables undoes the icon a recycled zero-reply row may have
			// set. The drawable prepared just above is not used in this branch.
			holder.tv_replay_count.setCompoundDrawables(null,
					null, null, null);
			
			// An adopted own answer ("答案被采纳") outranks an adopted answer in general ("已有满意答案").
			// Neither flag being "1" hides the label.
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
		// With both City and Province empty, the province view and divider disappear. With one of
		// them empty, the other is shown and the empty side's text is blanked. With both present,
		// both are shown.
		if (TextUtils.isEmpty(answerItemBean.City)
				&& TextUtils.isEmpty(answerItemBean.Province)) {
			holder.tv_city.setText("");
			holder.tv_province.setVisibility(View.GONE);
			holder.view_line.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(answerItemBean.City)
					&& !TextUtils.isEmpty(answerItemBean.Province)) {
				holder.tv_city.setText("");
				holder.tv_province.setVisibility(View.VISIBLE);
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
		holder.tv_content.setText(answerItemBean.Content);
		holder.tv_name.setText(answerItemBean.NikeName);
		// The boolean argument is passed straight to the library loader. default_img is the
		// placeholder resource handed to it.
		holder.niv_header.loadBitmap(answerItemBean.UHeadImgUrl,
				R.drawable.default_img, true);
		holder.tv_time.setText(answerItemBean.CreateTime);
		// Both branches set visibility, so a reused row never shows the previous item's follow-up
		// text.
		if (TextUtils.isEmpty(answerItemBean.LastReply)) {
			holder.tv_replay_new.setVisibility(View.GONE);
		} else {
			holder.tv_replay_new.setVisibility(View.VISIBLE);
			// end equals the length of the "追问：" prefix, three characters. For LastReply "ok" the
			// text is "追问：ok" and the color span covers indices 0 to 3, leaving "ok" in the view's
			// default color.
			int end = 3;
			SpannableStringBuilder style = new SpannableStringBuilder("追问：" + answerItemBean.LastReply);  
			ForegroundColorSpan red = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_4D8AF3));  
			ForegroundColorSpan black = new ForegroundColorSpan(context.getResources().getColor(R.color.black));  
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to characters inserted at
			// either edge of the prefix.
			style.setSpan(red, 0, end,  
			        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.tv_replay_new.setText(style);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_province, tv_city, tv_name, tv_time, tv_content,tv_replay_count,tv_replay_new;
		NetWorkImageView niv_header;
		View view_line;
	}
}
