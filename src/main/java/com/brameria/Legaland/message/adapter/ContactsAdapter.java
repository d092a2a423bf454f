/*
 * Binds Friend items to contact rows under letter headers. Each row shows the avatar and the
 * remark name, or the plain name when rname is null or empty. A row shows the catalog header only
 * when it is the first row of its letter group, as found by getPositionForSection. Child views are
 * cached in an ItemCache on the row's tag, so recycled rows skip findViewById.
 */
package com.brameria.Legaland.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.Friend;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

/**
 * 好友适配器
 * 
 */
public class ContactsAdapter<T> extends BaseAdapter<T> {

	public ContactsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCache itemCache ;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, null);
			itemCache = new ItemCache();
			itemCache.iv_head = (NetWorkImageView) convertView.findViewById(R.id.img_header);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemCache.tv_message = (TextView) convertView.findViewById(R.id.tv_msg);
			itemCache.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(itemCache);
		}else{
			itemCache = (ItemCache) convertView.getTag();
		}
		// Items are cast to Friend, so the list must hold Friend objects whatever T is.
		Friend friend = (Friend) list.get(position);
		itemCache.iv_head.loadBitmap(friend.pic, R.drawable.icon_prosenal, true);
		itemCache.tv_name.setText(StringUtil.isNullOrEmpty(friend.rname) ? friend.name : friend.rname);
		itemCache.tv_message.setText(friend.name+"的介绍....");
		
		// sortLetters must be non-empty; its first character is the section key.
		int section = friend.sortLetters.charAt(0);
		// Example: with sortLetters A, A, B, position 2 finds position 2 for B and shows "B",
		// while position 1 finds 0 for A and hides its header.
		if (position == getPositionForSection(section)) {
			itemCache.catalog.setVisibility(View.VISIBLE);
			itemCache.catalog.setText(friend.sortLetters);
		}else{
			itemCache.catalog.setVisibility(View.GONE);
		}
		return convertView;
	}
   
	
	/**
	 * Scans from the start and returns the first index whose upper-cased first sort letter equals
	 * section, or -1 when none does, so each call can take up to getCount steps.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((Friend) getItem(i)).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	private class ItemCache{
		public NetWorkImageView iv_head;
		public TextView tv_name;
		public TextView tv_message;
		public TextView catalog;
	}
	
}
