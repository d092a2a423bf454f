/*
 * Renders search results where each User may describe either a person or a group. For picture,
 * name and province, the UI-prefixed value is used and the GB-prefixed one is the fallback,
 * through getNotString. Field text comes from the JSON array in UserField, or from FIName when
 * parsing yields no list. The location icon appears only when a province is known.
 */
package com.brameria.Legaland.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brameria.Legaland.R;
import com.brameria.Legaland.common.bean.FieldBean;
import com.brameria.Legaland.entity.User;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

import java.util.List;

public class SearchContactsResultAdapter extends BaseAdapter<User> {
	

	public SearchContactsResultAdapter(Context context, List<User> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemCache itemCache;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_contacts_result, null);
			
			itemCache = new ItemCache();
			itemCache.iv_pic = (NetWorkImageView) convertView.findViewById(R.id.iv_pic);
			itemCache.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemCache.tv_field = (TextView) convertView.findViewById(R.id.tv_field);
			itemCache.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
			itemCache.iv_location = (ImageView) convertView.findViewById(R.id.location);
			
			convertView.setTag(itemCache);
		}
		
		User user = (User) list.get(position);
		
		// The tag is read on both paths; a freshly inflated view got its ItemCache just above.
		itemCache = (ItemCache) convertView.getTag();
		itemCache.iv_pic.loadBitmap(getNotString(user.UIPic, user.GBPic), R.drawable.default_img);
		itemCache.tv_name.setText(getNotString(user.UIName, user.GBName));
		// UserField is parsed as a JSON array of FieldBean; when parsing returns null, the plain
		// FIName is used instead.
		List<FieldBean> fieldBeans = JSON.parseArray(user.UserField, FieldBean.class);
		
		String fieldString = "";
		if (fieldBeans != null) {
			// Each name is followed by a space, so fields A and B give "A B ".
			for (FieldBean bean : fieldBeans) {
				fieldString += (bean.FIName + " ");
			}
		} else {
			fieldString = user.FIName;
		}
		
		itemCache.tv_field.setText(fieldString);
		// Writes the chosen province back into the User, so later readers of UIProvince see the
		// group value when the person value was empty.
		user.UIProvince = getNotString(user.UIProvince, user.GBProvince);
		if (TextUtils.isEmpty(user.UIProvince)) {
			itemCache.iv_location.setVisibility(View.GONE);
			itemCache.tv_city.setText("");
		}
		else {
			itemCache.iv_location.setVisibility(View.VISIBLE);
			itemCache.tv_city.setText(user.UIProvince);
		}
		
		return convertView;
	}
	
	/**
	 * Returns A unless StringUtil.isNullOrEmpty reports it null or empty, in which case B is
	 * returned; for example ("", "X") gives "X".
	 */
	public String getNotString(String A, String B) {
		return (!StringUtil.isNullOrEmpty(A)) ? A : B;
	}

	private class ItemCache {
		private NetWorkImageView iv_pic;
		
		private TextView tv_name;
		
		private TextView tv_field;
		
		private TextView tv_city;

		private ImageView iv_location;
	}
}
