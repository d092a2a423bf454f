/*
 * Feeds an expandable list of groups split into sections. The data map is keyed by section index,
 * and each value holds the Group children of that section. Section 0 is titled as groups the user
 * created; every other section is titled as groups the user joined. Counts and children come
 * straight from the map, so keys must run from 0 to size minus one, and a missing key reports zero
 * children. setData only stores the map and does not notify the list view.
 */
package com.brameria.Legaland.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.entity.Group;
import com.brameria.library.util.NetWorkImageView;

import java.util.List;
import java.util.Map;

/**
 * 群组适配器
 * 
 */
public class GroupAdapter extends BaseExpandableListAdapter {

	/**
	 * The key is the section position passed as groupPosition, the value that section's groups;
	 * null until setData is called.
	 */
	Map<Integer, List<Group>> data;
	Context context;
	
	public GroupAdapter(Context context){
		this.context=context;
	}
	
	public  void setData(Map<Integer, List<Group>> data){
		this.data=data;
	}
	
	public Map<Integer, List<Group>> getData(){
		return this.data;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there is no data or the section's list is missing or empty; otherwise
		// the list is indexed directly by childPosition.
		if(data==null || data.size()==0){
			return null;
		}else{
			return data.get(groupPosition)==null || data.get(groupPosition).size()==0 ? null :
				data.get(groupPosition).get(childPosition);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: the map {0: [a, b]} gives 2 children for section 0 and 0 for section 1, since
		// get(1) is null.
		if(data==null || data.size()==0){
			return 0;
		}else{
			return data.get(groupPosition)==null || data.get(groupPosition).size()==0 ? 0:
				data.get(groupPosition).size();
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		 if (convertView == null) {  
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_img_textview, null);
	        }  
		 TextView textView=(TextView)convertView.findViewById(R.id.tv_name);
         NetWorkImageView imageView=(NetWorkImageView)convertView.findViewById(R.id.img_header);
         TextView tv_num=(TextView)convertView.findViewById(R.id.tv_num);
		 // Any exception while binding, such as a missing section, is caught and printed, and the
		 // view is still returned.
		 try{
			 Group group = data.get(groupPosition).get(childPosition);
			 LegalandApplication.displayImageFromHttp(group.pic, imageView);
			 
		    textView.setText(group.name);
			// Unlike ForGroupAdapter, this list shows the member count.
			tv_num.setVisibility(View.VISIBLE);
				tv_num.setText(group.count+"");
			 
				
		 }catch(Exception e){
			 e.printStackTrace();
		 }

		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// The section count is the map size, not the largest key plus one.
		return data==null?0:data.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		 if (convertView == null) {  
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_textview, null);
	        }  
		 TextView textView=(TextView)convertView.findViewById(R.id.textView1);
		 // Only position 0 gets the created-groups title; every other position is labelled as
		 // joined groups.
		 if(groupPosition==0){
			 textView.setText("我创建的群组");
		 }else{
			 textView.setText("我加入的群组");
		 }
	
		return convertView;
		
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	
	
}
