package com.brameria.Legaland.answer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.answer.bean.ReplysBean;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

import java.util.List;

/**
 * Shows a thread of ReplysBean entries with poster name, time, avatar, content and a type badge.
 * Rows come from the list reference stored at construction, not from getList(). The row at
 * position 0 always gets the blue "回答" badge. Later rows get the blue badge when UType is "1" and
 * a red "追问" badge otherwise.
 */
public class AnswerReplyAdapter extends BaseAdapter<ReplysBean> {

	/**
	 * Holds the same list object passed to the superclass. getView indexes it directly, so
	 * position must stay within its size.
	 */
	private List<ReplysBean> beans;
	private Context context;

	public AnswerReplyAdapter(Context context, List<ReplysBean> deliveryList) {
		super(context, deliveryList);
		this.context = context;
		this.beans = deliveryList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its views cached in a holder; otherwise the tagged holder is
		// reused and every field is rebound below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reply_item_answer, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.iv_type = (TextView) convertView.findViewById(R.id.iv_type);
			holder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
			holder.niv_header = (NetWorkImageView) convertView.findViewById(R.id.niv_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReplysBean repBean = beans.get(position);
		holder.tv_name.setText(repBean.UIName);
		holder.tv_time.setText(repBean.CreatTime);
		// The avatar is loaded from UHeadImgUrl with default_img passed as the placeholder.
		holder.niv_header.loadBitmap(repBean.UHeadImgUrl,
				R.drawable.default_img, true);
		
		// 首条总是“回答”，其余按 UType 区分“回答”还是“追问”
		if (position == 0) {
			holder.tv_content.setText(repBean.Content);
			holder.iv_type.setBackgroundResource(R.drawable.answer_bg_blue);
			holder.iv_type.setTextColor(context.getResources().getColor(R.color.blue_4D8AF3));
			holder.iv_type.setText("回答");
		} else {
			holder.tv_content.setText(repBean.Content);
			// The constant-first comparison means a null UType does not throw and falls into the
			// red follow-up badge.
			if ("1".equals(repBean.UType)) {
				holder.iv_type.setBackgroundResource(R.drawable.answer_bg_blue);
				holder.iv_type.setTextColor(context.getResources().getColor(R.color.blue_4D8AF3));
				holder.iv_type.setText("回答");
			} else {
				holder.iv_type.setBackgroundResource(R.drawable.answer_bg_red);
				holder.iv_type.setTextColor(context.getResources().getColor(R.color.red_F24444));
				holder.iv_type.setText("追问");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_content, tv_type, tv_name, tv_time,iv_type;
		LinearLayout ll_reply;
		NetWorkImageView niv_header;
	}
}
