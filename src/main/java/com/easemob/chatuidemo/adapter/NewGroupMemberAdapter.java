/*
 * Backs a member grid that appends one extra add tile after the friends in the list. With three
 * friends, positions 0–2 show avatars with a delete badge, and position 3 shows the add icon with
 * its badge hidden. Tapping a badge passes that friend and its position to the listener set
 * through setDeleteGroupMemberListener.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.bean.Friend;
import com.easemob.chatuidemo.utils.UserUtils;
import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.R;
import com.brameria.library.adapter.BaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NewGroupMemberAdapter extends BaseAdapter<Friend> {

	private DeleteGroupMemberListener onDeleteGroupMemberListener;

	public NewGroupMemberAdapter(Context context, List<Friend> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// A null list still yields one row, the add tile.
		return list == null ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the list end, which is the add tile, return null instead of
		// throwing.
		return list != null && position < list.size() ? list.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so nothing from a recycled row
		// carries over.
		convertView = inflater.inflate(R.layout.newground_member_item, parent,
				false);
		ViewHolder mHolder = new ViewHolder();
		ViewUtils.inject(mHolder, convertView);

		ViewGroup.LayoutParams rlMemberLayoutParams = mHolder.rl_newground_member_item
				.getLayoutParams();
		// Tiles are sized from the screen width minus 50dp. With a 1080px screen and 150px for
		// 50dp, 930/5 gives 186px wide and 930/4 gives 232px tall after integer division.
		rlMemberLayoutParams.width = (getScreenWidth() - dip2px(context, 50)) / 5;
		rlMemberLayoutParams.height = (getScreenWidth() - dip2px(context, 50)) / 4;
		mHolder.rl_newground_member_item.setLayoutParams(rlMemberLayoutParams);

		boolean isAdd = setImageRec(mHolder.iv_newground_member, position);
		if (isAdd) {
			mHolder.iv_newground_member_del.setVisibility(View.GONE);
		} else {
			mHolder.iv_newground_member_del.setVisibility(View.VISIBLE);
		}

		mHolder.iv_newground_member_del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onDeleteGroupMemberListener != null) {
							// This is reachable only from member tiles, because the add tile's
							// badge is GONE; position indexes the list directly.
							onDeleteGroupMemberListener.delete(list.get(position), position);
						}
					}
				});

		return convertView;
	}

	private boolean setImageRec(CircleImageView iv_newground_member, int position) {
		int size = list == null ? 0 : list.size();
		// The tile just past the last friend is the add tile, and returning true tells getView to
		// hide its delete badge.
		if (position == size) {
			iv_newground_member.setImageResource(R.drawable.icon_group_add);
			return true;
		} else {
			UserUtils.setUserAvatar(context, list.get(position).name, iv_newground_member);
			return false;
		}
	}
	
	public void setDeleteGroupMemberListener(DeleteGroupMemberListener onDeleteGroupMemberListener) {
		this.onDeleteGroupMemberListener = onDeleteGroupMemberListener;
	}

	public interface DeleteGroupMemberListener {
		void delete(Friend friend, int position);
	}

	class ViewHolder {
		@ViewInject(R.id.rl_newground_member_item)
		public RelativeLayout rl_newground_member_item;
		@ViewInject(R.id.iv_newground_member)
		public CircleImageView iv_newground_member;
		@ViewInject(R.id.iv_newground_member_del)
		public ImageView iv_newground_member_del;
	}
}
