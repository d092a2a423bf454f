/*
 * Binds Group items to rows showing the group picture and the group name; icon_group is the
 * placeholder for the picture. The member count is written to tv_num, but that view is kept
 * hidden. Views found once are kept in an ItemCache on the row's tag.
 */
package com.brameria.Legaland.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.Group;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

import java.util.List;

public class ForGroupAdapter<T> extends BaseAdapter<T> {
	
	public ForGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCache itemCache ;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
			itemCache = new ItemCache();
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemCache.iv_head = (NetWorkImageView) convertView.findViewById(R.id.img_header);
			itemCache.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(itemCache);
		}else{
			itemCache = (ItemCache) convertView.getTag();
		}
		// Items are cast to Group, so the list must hold Group objects whatever T is.
		Group group = (Group) list.get(position);
		itemCache.iv_head.loadBitmap(group.pic, R.drawable.icon_group, true);
		itemCache.tv_name.setText(group.name);
		// The count text is still set below, so only this line keeps it from showing.
		itemCache.tv_num.setVisibility(View.GONE);
		itemCache.tv_num.setText(group.count +"");
		return convertView;
	}
   
	/**
	 * Replaces the shown items by handing the list to the base class's setList.
	 */
	public void setData(List<T> filterDateList){
		setList(filterDateList) ;
	}
	private class ItemCache{
		public NetWorkImageView iv_head;
		public TextView tv_name;
		public TextView tv_num;
		
	}
	
}
