/*
 * Shows friends' avatars in a five-column grid followed by one extra add tile, with a delete badge
 * on each friend cell. getCount reports one more than the friend count, and setImageRec tells the
 * add tile apart because its position equals the list size. A fresh view is inflated on every
 * call, so nothing carries over between positions.
 */
package com.brameria.Legaland.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.Friend;
import com.brameria.library.util.DensityUtil;
import com.brameria.library.util.NetWorkImageView;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

	private List<Friend> friends;

	public void setData(List<Friend> friends) {
		this.friends = friends;
	}

	@Override
	public int getCount() {
		// E.g. three friends give four cells: positions 0 to 2 are friends and 3 is the add tile;
		// with no data only the add tile shows.
		return friends == null ? 1 : friends.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// The add tile has no Friend behind it, so it maps to null.
		return friends != null && position < friends.size() ? friends.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = View.inflate(parent.getContext(), R.layout.item_img_del, null);

		final NetWorkImageView imageIv = (NetWorkImageView) view
				.findViewById(R.id.img_header);
		final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
	 	RelativeLayout ll_content = (RelativeLayout) view.findViewById(R.id.ll_content);
		// Name labels stay empty; only images are shown.
		tv_name.setText("");
		// The add tile hides the badge, so the delete callback is only reachable from friend
		// cells, which index friends by position.
		if (setImageRec(imageIv, position)){
			img_del.setVisibility(View.GONE);
		}else{
			img_del.setVisibility(View.VISIBLE);
		}
		
		setImageRec(imageIv, position);
		img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deleteGroupMemberListener!= null)
					deleteGroupMemberListener.delete(friends.get(position), position);
			}
		});
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
		lp.width = (DensityUtil.getWidth(parent.getContext()) - DensityUtil.dpToPx(parent.getContext(),50))/5;
		lp.height = (DensityUtil.getWidth(parent.getContext()) - DensityUtil.dpToPx(parent.getContext(),50))/5+DensityUtil.dpToPx(parent.getContext(),20);
		ll_content.setLayoutParams(lp);
		return view;
	}
	
	
	DeleteGroupMemberListener deleteGroupMemberListener;
	
	public DeleteGroupMemberListener getDeleteGroupMemberListener() {
		return deleteGroupMemberListener;
	}

	public void setDeleteGroupMemberListener(
			DeleteGroupMemberListener deleteGroupMemberListener) {
		this.deleteGroupMemberListener = deleteGroupMemberListener;
	}

	/**
	 * Receives both the Friend and its grid position, which equals its index in the list.
	 */
	public interface DeleteGroupMemberListener{
		public void delete(Friend friend, int position);
	}

	// the last position is the "add" item; returns true when it was drawn
	public boolean setImageRec(NetWorkImageView imageView, int pos) {
		boolean isAddItem =false;
		// A null list counts as empty, which makes position 0 the add tile.
		int size = friends == null?0:friends.size();
		if (pos == size) {
			imageView.setImageResource(R.drawable.icon_group_add);
			isAddItem = true;
		} else {
			imageView.loadBitmap(friends.get(pos).pic, R.drawable.default_img);
			isAddItem = false;
		}
		return isAddItem;
	}

}
