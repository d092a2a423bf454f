/*
 * Binds ContactsBean phone contacts into rows with a name, number, avatar, letter header and
 * action buttons whose visibility depends on the contact's sate. Every button click goes to the
 * single OnClickStateListener with that row's bean and a flag telling whether the call button was
 * pressed. Headers work as in ContactsAdapter: a row shows its sortLetters only when it is the
 * first row of that letter, as found by getPositionForSection. A ViewHolder on each view's tag
 * keeps the looked-up child views across recycling.
 */
package com.brameria.Legaland.message.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.message.bean.ContactsBean;
import com.brameria.library.adapter.BaseAdapter;
import com.brameria.library.util.NetWorkImageView;

public class ContactsPhoneAdapter<T> extends BaseAdapter<T> {
	/**
	 * Passed to the listener only from the cell phone button; no code in this class changes it, so
	 * that click always reports true.
	 */
	private boolean isCall=true;
	/**
	 * May stay null; each click handler checks it before calling.
	 */
	OnClickStateListener onClickStateListener;
	
	

	public ContactsPhoneAdapter(Context context) {
		super(context);
	
	}
	/**
	 * Returns the same listener that setOnClickStateListener stores.
	 */
	public OnClickStateListener getOnClickCellPhoneImageListener() {
		return onClickStateListener;
	}

	public void setOnClickStateListener(OnClickStateListener onClickStateListener) {
		this.onClickStateListener = onClickStateListener;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.contacts_phone_item, null);
			holder=new ViewHolder();
			holder.niv_header=(NetWorkImageView)convertView.findViewById(R.id.niv_header);
			holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);
		    holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
		    holder.catalog=(TextView)convertView.findViewById(R.id.catalog);
		    holder.iv_addfriend=(ImageView)convertView.findViewById(R.id.iv_addfriend);
		    holder.iv_sendmessage=(ImageView)convertView.findViewById(R.id.iv_sendmessage);
		    holder.iv_cellPhone=(ImageView)convertView.findViewById(R.id.iv_cellPhone);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Final so the click handlers created below capture this row's bean.
		final ContactsBean contactsBean=(ContactsBean)list.get(position);
		holder.catalog.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.tv_name.setText(contactsBean.username);
		holder.tv_number.setText(contactsBean.phone);
		holder.niv_header.loadBitmap(contactsBean.uipic, R.drawable.default_img, true);
		
		// sate picks one of three widgets: 0 shows tv_state, 1 the send message icon, 2 the add
		// friend icon, and the other two are hidden. Any other value changes none of them.
		if(contactsBean.sate==0){
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.iv_addfriend.setVisibility(View.GONE);
			holder.iv_sendmessage.setVisibility(View.GONE);
			
		}else if(1==contactsBean.sate){
			holder.iv_sendmessage.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.iv_addfriend.setVisibility(View.GONE);
			
		}else if(2==contactsBean.sate){
			holder.iv_addfriend.setVisibility(View.VISIBLE);
			holder.tv_state.setVisibility(View.GONE);
			holder.iv_sendmessage.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row reports its current bean rather
		// than the one it was first built for.
		holder.tv_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			if(onClickStateListener!=null){
					onClickStateListener.onClickState(contactsBean,false);
				}
			}
		});
		holder.iv_addfriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			if(onClickStateListener!=null){
					onClickStateListener.onClickState(contactsBean,false);
				}
			}
		});
		holder.iv_sendmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			if(onClickStateListener!=null){
					onClickStateListener.onClickState(contactsBean,false);
				}
			}
		});
		
		holder.iv_cellPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			if(onClickStateListener!=null){
					onClickStateListener.onClickState(contactsBean,isCall);
				}
			}
		});
		
		
		// sortLetters must be non-empty; its first character is compared with upper-cased first
		// letters in getPositionForSection.
		int section = contactsBean.sortLetters.charAt(0);
		if (position == getPositionForSection(section)) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(contactsBean.sortLetters);
		}else{
			holder.catalog.setVisibility(View.GONE);
		}
		return convertView;
	}
   
	
	/**
	 * Linear scan that returns the first index whose upper-cased first sort letter equals section,
	 * or -1 if none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((ContactsBean) getItem(i)).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	class ViewHolder{
		NetWorkImageView niv_header;
		TextView tv_name;
		TextView tv_state;
		TextView tv_number;
		TextView catalog;
		ImageView iv_addfriend;
		ImageView iv_sendmessage;
		ImageView iv_cellPhone;
	}
	
	/**
	 * Receives the clicked row's bean; isCall is false for the state, add friend and send message
	 * views and true for the call icon.
	 */
	public interface OnClickStateListener{
		 void onClickState(ContactsBean bean,boolean isCall);
	}
	
}
