/*
 * Lists group members with avatar and name, and marks at most one of them as chosen. A row shows
 * the pressed checkbox image only when its bean is the same object as chooseBean. The caller sets
 * chooseBean and the list through setData; neither refreshes the views here, so rows change only
 * when the list view redraws them.
 */
package com.brameria.Legaland.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.R;
import com.brameria.Legaland.message.bean.GroupMemberBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupZhuanRangMemberAdapter extends BaseAdapter{

	
	List<GroupMemberBean> beans;
	private Context context = null;
	/**
	 * Compared by reference, not by equals, so it must be an object taken from the current list;
	 * null leaves every row unchecked.
	 */
	public GroupMemberBean chooseBean;
	
	public GroupZhuanRangMemberAdapter(Context context) {
		this.context = context;
	}
	
	public void setData(List<GroupMemberBean> beans){
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// Returns 0 before setData or with a null list, so no rows are requested.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflates with the parent's context, while Picasso below uses the context given to
			// the constructor.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_item_case, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview = (CircleImageView) convertView.findViewById(R.id.imageView);// 头像
			viewHolder.textview = (TextView) convertView.findViewById(R.id.textView);// 名字
			viewHolder.cb_field = (ImageView) convertView.findViewById(R.id.cb_field);// 选中
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// set the state
		GroupMemberBean bean = (GroupMemberBean) getItem(position);
		
		// Both branches set the image, so a recycled row never keeps the previous row's checked
		// state.
		if(chooseBean == bean){
			viewHolder.cb_field.setImageResource(R.drawable.checkbox_pressed);
		}else{
			viewHolder.cb_field.setImageResource(R.drawable.checkbox_normal);
		}
		
		viewHolder.textview.setText(bean.UserName);
		
		//加载图片
		Picasso.with(context).load(bean.UserPic).placeholder(R.drawable.default_img).into(viewHolder.imageview);
		
		return convertView;
	}

	class ViewHolder {
		CircleImageView imageview;
		TextView textview;
		ImageView cb_field;
	}
	
}
