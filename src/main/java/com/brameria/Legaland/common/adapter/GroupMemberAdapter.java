/*
 * Draws group members as grid cells with an avatar, a name and an optional delete badge, sized so
 * five cells fit across the screen. The badge shows for members while isShowDel(true) is set, but
 * entries whose UserId is "+" or "-" become fixed add and delete tiles, and the entry matching the
 * signed-in user id also goes without the badge. Badge taps pass the member's bean to
 * DeleteGroupMemberListener.
 */
package com.brameria.Legaland.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.R;
import com.brameria.Legaland.message.bean.GroupMemberBean;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.DensityUtil;
import com.squareup.picasso.Picasso;

public class GroupMemberAdapter extends BaseAdapter<GroupMemberBean> {

	public GroupMemberAdapter(Context context) {
		super(context);
	}

	boolean isShow = false;

	public void isShowDel(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isShowDel(){
		return isShow;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and their children cached in an ItemCache tag only once; recycled
		// views reuse that tag.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_img_del, null);
			ItemCache itemCache = new ItemCache();
			itemCache.iv_head = (ImageView) convertView
					.findViewById(R.id.img_header);
			itemCache.img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			itemCache.ll_content = (RelativeLayout) convertView
					.findViewById(R.id.ll_content);
			itemCache.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			convertView.setTag(itemCache);
		}
		ItemCache itemCache = (ItemCache) convertView.getTag();
		final GroupMemberBean bean = list.get(position);
		Picasso.with(context).load(bean.UserPic)
				.placeholder(R.drawable.default_img).into(itemCache.iv_head);
		// Order matters: this default is set first so the sentinel and own-user checks below can
		// hide the badge again.
		if (isShow) {
			itemCache.img_del.setVisibility(View.VISIBLE);
		} else {
			itemCache.img_del.setVisibility(View.GONE);
		}

		itemCache.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteGroupMemberListener != null)
					deleteGroupMemberListener.delete(bean);
			}
		});
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemCache.ll_content
				.getLayoutParams();
		// Five columns share the screen width less 50dp; e.g. a 1080px screen at density 3 gives
		// (1080 - 150) / 5 = 186px.
		lp.width = (DensityUtil.getWidth(context) - DensityUtil.dpToPx(context,
				50)) / 5;
		// Same width plus 20dp for the name line, which is 246px in the example above.
		lp.height = (DensityUtil.getWidth(context) - DensityUtil.dpToPx(context,
				50)) / 5 + DensityUtil.dpToPx(context, 20);
		itemCache.ll_content.setLayoutParams(lp);

		itemCache.tv_name.setText(bean.UserName);
		// Sentinel entries replace the loaded avatar and the name with a fixed icon and label.
		if ("+".equals(bean.UserId)) {
			itemCache.img_del.setVisibility(View.GONE);
			itemCache.tv_name.setText("添加");
			itemCache.iv_head.setImageResource(R.drawable.icon_group_add);
		} else if ("-".equals(bean.UserId)) {
			itemCache.img_del.setVisibility(View.GONE);
			itemCache.tv_name.setText("删除");
			itemCache.iv_head.setImageResource(R.drawable.icon_group_del);
		}
		// The current user's own cell never shows the badge, even while delete mode is on.
		if (bean.UserId.equals(UserUtil.getUserId(context))) {
			itemCache.img_del.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ItemCache {
		public ImageView iv_head;
		public TextView tv_name;
		public ImageView img_del;
		public RelativeLayout ll_content;
	}
	DeleteGroupMemberListener deleteGroupMemberListener;

	public DeleteGroupMemberListener getDeleteGroupMemberListener() {
		return deleteGroupMemberListener;
	}

	public void setDeleteGroupMemberListener(
			DeleteGroupMemberListener deleteGroupMemberListener) {
		this.deleteGroupMemberListener = deleteGroupMemberListener;
	}

	public interface DeleteGroupMemberListener {
		public void delete(GroupMemberBean bean);
	}

}
