/*
 * Shows search results as either users or groups, chosen once by the find value passed to the
 * constructor. A value of 0 uses the list from setFriendList, and any other value uses the list
 * from setGroupList. getCount, getItem and getView read only the chosen list, so that list must be
 * set before the adapter is attached, or getCount fails on null. Rows reuse convertView through a
 * ViewHolder, so each call resets every field it binds.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.bean.GroupBean;
import com.easemob.chatuidemo.bean.SearchResultBean;
import com.easemob.chatuidemo.bean.SearchResultFieldBean;
import com.easemob.chatuidemo.view.CircleImageView;
import com.brameria.Legaland.R;
import com.brameria.library.adapter.BaseAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter<Object> {

	private List<SearchResultBean> searchResultBeans;
	private int find;//0:查好友  1：查群
	private List<GroupBean> groupResultBeans;
	
	/**
	 * No list is created here; the matching setter stores the caller's list as it is.
	 */
	public SearchResultAdapter(Context context,int find){
		super(context);
		this.find = find;
	}
	

	@Override
	public int getCount() {
		// Any nonzero find selects groups, not only 1.
		return find == 0?searchResultBeans.size():groupResultBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return find == 0?searchResultBeans.get(position):groupResultBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setFriendList(List<SearchResultBean> searchResultBeans) {
		this.searchResultBeans = searchResultBeans;
	}
	
	public void setGroupList(List<GroupBean> groupResultBeans){
		this.groupResultBeans = groupResultBeans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A new row caches its five child views in a ViewHolder stored as the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_result_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.search_result_field = (TextView) convertView.findViewById(R.id.search_result_field);
			viewHolder.search_result_pic = (CircleImageView) convertView.findViewById(R.id.search_result_pic);
			viewHolder.search_result_name = (TextView) convertView.findViewById(R.id.search_result_name);
			viewHolder.search_result_location = (TextView) convertView.findViewById(R.id.search_result_location);
			viewHolder.ll_result_location = (LinearLayout) convertView.findViewById(R.id.ll_result_location);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(find == 0){//好友

			SearchResultBean searchResultBean = searchResultBeans.get(position);
			
			Picasso.with(context).load(searchResultBean.getUIPic()) //设置圆形头像
					.placeholder(R.drawable.default_img)
					.into(viewHolder.search_result_pic);
			viewHolder.search_result_name.setText(searchResultBean.getUIName());
			String province = searchResultBean.getUIProvince();
			String city = searchResultBean.getUICity();
			// The location row shows only when province is non-empty and is hidden otherwise, so a
			// reused row never keeps an earlier location.
			if(!TextUtils.isEmpty(province)){
				viewHolder.ll_result_location.setVisibility(View.VISIBLE);
				viewHolder.search_result_location.setText(province + " " + city);
			}else{
				viewHolder.ll_result_location.setVisibility(View.GONE);
			}
			
			List<SearchResultFieldBean> searchResultFieldBean = searchResultBean.getUserField();
			String temp = "";
			// Each field name gets a trailing space: fields A and B give "A B ". An empty list
			// gives an empty string, but the list must not be null.
			for(int i = 0 ; i < searchResultFieldBean.size() ; i++){
				temp += searchResultFieldBean.get(i).getFIName() + " ";
			}
			viewHolder.search_result_field.setText(temp); //设置专业领域
		}else {//群
			GroupBean groupBean = groupResultBeans.get(position);
			final String picString = groupBean.getGBPic();
			// An empty picture link skips loading and shows the default image instead.
			if(!TextUtils.isEmpty(picString)){
				Picasso.with(context).load(groupBean.getGBPic()) //设置圆形头像
						.placeholder(R.drawable.default_img)
						.into(viewHolder.search_result_pic);
			}else{
				// Cancelling first stops a load still pending for this reused image view from
				// replacing the default picture later.
				Picasso.with(context).cancelRequest(viewHolder.search_result_pic);
				viewHolder.search_result_pic.setImageResource(R.drawable.default_img);
			}
			
			viewHolder.search_result_name.setText(groupBean.getGBName());
			String province = groupBean.getGBProvince();
			String city = groupBean.getGBCity();
			if(!TextUtils.isEmpty(province)){
				viewHolder.ll_result_location.setVisibility(View.VISIBLE);
				viewHolder.search_result_location.setText(province + " " + city);
			}else{
				viewHolder.ll_result_location.setVisibility(View.GONE);
			}
			// A group carries a single field name, shown as is with no joining.
			viewHolder.search_result_field.setText(groupBean.getFIName()); //设置专业领域
		}
		return convertView;
	}
	
	public class ViewHolder {
		TextView search_result_name;
		TextView search_result_location;
		TextView search_result_field;
		CircleImageView search_result_pic;
		LinearLayout ll_result_location;
	}
}
