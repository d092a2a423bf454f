/*
 * Lists friends with an avatar, a name and a checkbox image, in one of two modes fixed by the
 * constructor used. In choose-one mode a row tap only passes the Friend to OnChooseOneListenr.
 * Otherwise the tap adds or removes the Friend in chooseFriends and redraws, and getView ticks
 * each row whose Friend that list contains. setData must supply the friends before any rows
 * appear.
 */
package com.brameria.Legaland.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.Friend;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsListForTeamAdapter extends BaseAdapter {
	
	/**
	 * Selection in multi-choose mode; membership is tested with contains, so it follows Friend's
	 * equals.
	 */
	public List<Friend> chooseFriends = new ArrayList<Friend>();

	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private List<Friend> friends;
	/**
	 * Only the boolean constructor can set this; the Context constructor leaves it false, which
	 * gives multi-choose mode.
	 */
	boolean isChooseOne = false;
	private Context context;
	
	public FriendsListForTeamAdapter(boolean isChooseOne) {
		this.isChooseOne = isChooseOne;
	}

	public FriendsListForTeamAdapter(Context context) {
		this.context = context;
	}

	public List<Friend> getChooseFriends() {
		return chooseFriends;
	}

	/**
	 * Replaces the selection with the caller's list, which later taps then add to and remove from
	 * directly.
	 */
	public void setChooseFriends(List<Friend> chooseFriends) {
		this.chooseFriends = chooseFriends;
	}

	public void setData(List<Friend> friends) {
		this.friends = friends;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before setData.
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.friends_list_item_case, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview = (CircleImageView) convertView.findViewById(R.id.imageView);
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.cb_field = (ImageView) convertView
					.findViewById(R.id.cb_field);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Friend friend = friends.get(position);

		if (chooseFriends.contains(friend)) {
			viewHolder.cb_field
					.setImageResource(R.drawable.checkbox_pressed);
		} else {
			viewHolder.cb_field
					.setImageResource(R.drawable.checkbox_normal);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isChooseOne) {
					// Without a listener a choose-one tap has no effect, and the checkbox is never
					// toggled in this mode.
					if (onChooseOneListenr!= null) {
						onChooseOneListenr.onChooseOne(friend);
					}
				} else {
					if (chooseFriends.contains(friend)) {
						chooseFriends.remove(friend);
					} else {
						chooseFriends.add(friend);
					}
					// Needed because the checkbox image is only set in getView; e.g. a tap on an
					// unticked row adds the friend, and the redraw shows checkbox_pressed.
					notifyDataSetChanged();
				}
			}
		});
		viewHolder.textview.setText(friend.name);

		// the boolean constructor leaves no context, so fall back to the parent's
		Picasso.with(context != null ? context : parent.getContext()).load(friend.pic).placeholder(R.drawable.default_img).into(viewHolder.imageview);
 
		return convertView;
	}

	class ViewHolder {
		CircleImageView imageview;
		TextView textview;
		ImageView cb_field;
	}
	
	OnChooseOneListenr onChooseOneListenr;

	public OnChooseOneListenr getOnChooseOneListenr() {
		return onChooseOneListenr;
	}

	public void setOnChooseOneListenr(OnChooseOneListenr onChooseOneListenr) {
		this.onChooseOneListenr = onChooseOneListenr;
	}

	public interface OnChooseOneListenr{
		public void onChooseOne(Friend friend);
	}

}
