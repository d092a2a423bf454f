/*
 * Lists users with a name, an avatar loaded through Picasso and an action button. Tapping the
 * avatar sends the user's UIID to the OnClickHeaderListener, and tapping the button sends UIName
 * and UIID to the OnClickAgreeListener. Both listeners are read at click time, so they may be set
 * before or after rows are bound, and a null listener makes the tap do nothing.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.MyFriend;
import com.brameria.Legaland.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<MyFriend> list;
	private boolean flag;
	
	public void setData(boolean flag) {
		this.flag = flag;
	}

	OnClickAgreeListener onClickAgreeListener;
	OnClickHeaderListener onClickHeaderListener;
	/**
	 * The list is kept as given; getCount and getItem index it directly, so it must be non-null.
	 */
	public UserAdapter(Context context, List<MyFriend> list) {
		this.context = context;
		this.list = list;
	}

	public interface OnClickAgreeListener{
		void clickAgree(String name , String id);
	}

	public OnClickAgreeListener getOnClickAgreeListener() {
		return onClickAgreeListener;
	}
	
	public void setOnClickAgreeListener(OnClickAgreeListener onClickAgreeListener) {
		this.onClickAgreeListener = onClickAgreeListener;
	}
	
	
	public interface OnClickHeaderListener{
		void clickHeader(String id);
	}

	public OnClickHeaderListener getOnClickHeaderListener() {
		return onClickHeaderListener;
	}
	
	public void setOnClickHeaderListener(OnClickHeaderListener onClickHeaderListener) {
		this.onClickHeaderListener = onClickHeaderListener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows reuse convertView, with their child views cached in the ViewHolder held as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.add_user_list_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.searchBtn = (Button) convertView.findViewById(R.id.indicator);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final so the click handlers below report this row's user. The handlers are
		// set again on every bind, so a recycled row never reports its previous user.
		final MyFriend myFriend = list.get(position);
		holder.nameText.setText(myFriend.UIName);
		// The default avatar shows until the image has loaded.
		Picasso.with(context).load(myFriend.UIPic) //设置圆形头像
				.placeholder(R.drawable.default_avatar)
				.into(holder.avatar);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickHeaderListener !=null){
					onClickHeaderListener.clickHeader(myFriend.UIID);
				}
			}
		});
		
		holder.searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickAgreeListener!=null){
					onClickAgreeListener.clickAgree(myFriend.UIName,myFriend.UIID);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		Button searchBtn;
		ImageView avatar;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
