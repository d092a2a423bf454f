/*
 * Binds LvQuanReplyBean comments to rows from lvquan_reply_item, showing name with a trailing
 * colon, content and time. A divider line appears only on the first row, and a delete label
 * appears only on replies whose UIID matches the user id in LocalCache. Tapping that label passes
 * the row's position and reply to the registered OnClickDelListener.
 */
package com.brameria.Legaland.lvquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.lvquan.bean.LvQuanReplyBean;
import com.brameria.library.adapter.BaseAdapter;

/**
 * 
 * 评论的adapter
 * 
 * 
 */
public class LvQuanReplyAdapter extends BaseAdapter<LvQuanReplyBean> {
	OnClickDelListener onClickDelListener;

	public LvQuanReplyAdapter(Context context) {
		super(context);
	}

	public OnClickDelListener getOnClickDelListener() {
		return onClickDelListener;
	}

	public void setOnClickDelListener(OnClickDelListener onClickDelListener) {
		this.onClickDelListener = onClickDelListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.lvquan_reply_item, null);
			holder.UIName = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.Content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			holder.CreateTime = (TextView) convertView
					.findViewById(R.id.tv_reply_time);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			holder.ll_bg=(LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_del.setVisibility(View.GONE);
		// Only the first row shows the divider; setting visibility in both branches keeps recycled
		// rows correct.
		if(position==0){
			holder.iv_line.setVisibility(View.VISIBLE);
		}else{
			holder.iv_line.setVisibility(View.GONE);
		}
		final LvQuanReplyBean lvQuanReplyBean = getList().get(position);
		holder.Content.setText(lvQuanReplyBean.Content);
		holder.CreateTime.setText(lvQuanReplyBean.CreateTime);
		// The name gets a trailing colon so it reads as a prefix to the comment, e.g. "name:".
		holder.UIName.setText(lvQuanReplyBean.UIName + ":");

		// The current user id is read from LocalCache on each bind and compared with the reply's
		// UIID, so only the user's own replies show the delete label.
		if (LocalCache.getInstance(context).getUIID()
				.equals(lvQuanReplyBean.UIID)) {
			holder.tv_del.setVisibility(View.VISIBLE);
		} else {
			holder.tv_del.setVisibility(View.GONE);
		}
		// Attached on every bind, replacing the listener from the row's previous data, so the
		// captured position and reply always match what is shown; the label takes taps only while
		// visible.
		holder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onClickDelListener != null) {
					onClickDelListener.onClickDelListener(position,
							lvQuanReplyBean);
				}

			}
		});
		return convertView;
	}

	public interface OnClickDelListener {
		public void onClickDelListener(int position,
				LvQuanReplyBean lvQuanReplyBean);
	}

	class ViewHolder {
		TextView UIName, Content, CreateTime, tv_del;
		ImageView iv_line;
		LinearLayout ll_bg;
	}

}
