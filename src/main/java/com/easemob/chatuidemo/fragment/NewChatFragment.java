/*
 * Hosts two child fragments, a chat history list and a contact list, in one container, and shows
 * one of them at a time. The user switches between them with a pair of title tabs or a segmented
 * radio group. setTarget must be called before onActivityCreated, because the target string picks
 * the title and which child starts visible. A top-right popup offers adding a contact or scanning
 * a code; a scan result comes back through onActivityResult and doResult, which open a friend
 * page, a group page or a web page. The first time the contact tab is opened, a full-screen guide
 * overlay is posted through the handler and stays until the user taps it.
 */
package com.easemob.chatuidemo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.AddContactActivity;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.activity.GroupInfoActivity;
import com.easemob.chatuidemo.fragment.ContactlistFragment.RefreshCount;
import com.easemob.chatuidemo.utils.PublicMethod;
import com.brameria.Legaland.R;
import com.brameria.Legaland.WebForCaptureActivity;
import com.brameria.Legaland.common.CaptureActivity;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.tools.SegmentedRadioGroup;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.util.DensityUtil;

@SuppressLint("ValidFragment")
public class NewChatFragment extends Fragment implements OnClickListener, OnCheckedChangeListener, RefreshCount
{
	/**
	 * Set through setTarget. "chat" or "address" selects the starting tab; any other value leaves
	 * the layout's title and adds no child fragment during onActivityCreated.
	 */
	private String target;
	public  RelativeLayout	errorItem;
	public TextView	errorText;
	private ContactlistFragment contactListFragment;
	private ChatAllHistoryFragment chatHistoryFragment;
	private ImageView addContactView;
	private SegmentedRadioGroup segmentImg;
	private RadioButton chat_all_layout;
	private RadioButton constact_layout;
	private RelativeLayout fragmentLayout;//fragment容器
	private PopupWindow  mPop;
	private View mPopView;
	private LinearLayout ll_searchfriend;
	private LinearLayout ll_onesweep;
	/**
	 * Request code shared by the scanner's startActivityForResult call and the check in
	 * onActivityResult.
	 */
	private final int RequestCode = 3;
	private TextView tv_title;
	private LinearLayout ll_title;
	private TextView tv_message;
	private TextView tv_constacts;
	private PopupWindow popupWindow;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_new_chat, container ,false);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here, after onCreateView has returned, so getView() is non-null.
		tv_title=(TextView)getView().findViewById(R.id.tv_title);
		if("chat".equals(target)){
			tv_title.setText("聊天");
		}else if("address".equals(target)){
			tv_title.setText("通讯录");
		}
		ll_title=(LinearLayout)getView().findViewById(R.id.ll_title);
		ViewGroup.LayoutParams	layoutParams=ll_title.getLayoutParams();
		// The title bar takes two fifths of the screen width and 35 dp of height; on a 1080 px
		// wide screen that is 1080*2/5 = 432 px.
		layoutParams.width=DensityUtil.getWidth(getActivity())*2/5;
		layoutParams.height=DensityUtil.dpToPx(getActivity(), 35);
		ll_title.setLayoutParams(layoutParams);
		tv_message=(TextView)getView().findViewById(R.id.tv_message);
		tv_constacts=(TextView)getView().findViewById(R.id.tv_constacts);
		tv_message.setOnClickListener(this);
		tv_constacts.setOnClickListener(this);
		tv_message.setSelected(true);
		fragmentLayout = (RelativeLayout)getView().findViewById(R.id.fragment_layout);
		//新增一个错误提醒框
		errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		segmentImg = (SegmentedRadioGroup)getView().findViewById(R.id.segment_img);
		segmentImg.setOnCheckedChangeListener(this);
		chat_all_layout=(RadioButton)getView().findViewById(R.id.chat_all_layout);
		constact_layout=(RadioButton)getView().findViewById(R.id.constact_layout);
		contactListFragment = new ContactlistFragment();
		// Registers this fragment as the contact list's RefreshCount callback, which lands in
		// refresh(int) below.
		contactListFragment.setRefreshCount(this);
		chatHistoryFragment = new ChatAllHistoryFragment();
		//定义FragmentTransaction事务
		FragmentTransaction trx;
		// Both children are added in one transaction and one is hidden at once, so later tab
		// switches only need hide and show. The child named by target is the one shown.
		if("chat".equals(target)){
			trx =getChildFragmentManager().beginTransaction();
	  		 trx.add(R.id.fragment_layout, chatHistoryFragment);
	  		 trx.add(R.id.fragment_layout, contactListFragment);
	 		 trx.hide(contactListFragment).show(chatHistoryFragment).commit();
		}else if("address".equals(target)){
				trx =getChildFragmentManager().beginTransaction();
	  		 trx.add(R.id.fragment_layout, contactListFragment);
	  		 trx.add(R.id.fragment_layout, chatHistoryFragment);
	 		 trx.hide(chatHistoryFragment).show(contactListFragment).commit();
		}
		addContactView = (ImageView)getView().findViewById(R.id.iv_new_contact);
		// initPoP must run before the click listener below, because the listener reads mPop
		// without a null check.
		initPoP();
		addContactView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the add menu: a tap while it is open closes it. Otherwise it is placed
				// 15 dp in from the window's right edge and 73 dp down from the top.
				if(mPop.isShowing())
					mPop.dismiss();
				else
					mPop.showAtLocation(addContactView, Gravity.RIGHT |Gravity.TOP, PublicMethod.dip2px(getActivity(), 15),  PublicMethod.dip2px(getActivity(), 73));;
			}
		});
	}
	/**
	 * Shared listener for the two popup rows and the two title tabs. Each tab case flips the
	 * selected state of both tab texts, then hides one child fragment and shows the other.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_searchfriend:
			// The menu is dismissed before starting the next screen so it is not still open when
			// the user returns.
			dissmissPop();
			startActivity(new Intent(getActivity(), AddContactActivity.class));
			break;

		case R.id.ll_onesweep:
			dissmissPop();
			// The scanner's answer comes back to onActivityResult under RequestCode.
			startActivityForResult(new Intent(getActivity(), CaptureActivity.class), RequestCode);

			break;
		case R.id.tv_message:
			tv_message.setSelected(true);
			tv_constacts.setSelected(false);
			FragmentTransaction trx =getChildFragmentManager().beginTransaction();
			trx.hide(contactListFragment).show(chatHistoryFragment).commit();
			break;
		case R.id.tv_constacts:
			tv_constacts.setSelected(true);
			tv_message.setSelected(false);
			FragmentTransaction trx1 =getChildFragmentManager().beginTransaction();
			// Adds the contact list only if the start-up transaction did not, which happens when
			// target was neither "chat" nor "address".
			if(!contactListFragment.isAdded())  {
				trx1.add(R.id.fragment_layout, contactListFragment);
			}	  
			trx1.hide(chatHistoryFragment).show(contactListFragment).commit();
			// Posts a message instead of calling showPopGuide directly, so the overlay appears
			// after this click finishes. It keeps appearing on each visit until it is tapped and
			// the flag is saved.
			if(!LocalCache.getInstance(getActivity()).getIsAddressListClicked())
				handler.sendEmptyMessage(0);
			break;
		default:
			break;
		}
	}
	/**
	 * Mirrors the tab branches of onClick for the segmented radio group, keyed by the checked
	 * button id.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	    if(group == segmentImg){
	    	if(checkedId==R.id.chat_all_layout){
	    		FragmentTransaction trx =getChildFragmentManager().beginTransaction();
	    		trx.hide(contactListFragment).show(chatHistoryFragment).commit();
	    	}else if(checkedId==R.id.constact_layout){
	  		  FragmentTransaction trx =getChildFragmentManager().beginTransaction();
	    		  if(!contactListFragment.isAdded())  {
	    			  trx.add(R.id.fragment_layout, contactListFragment);
	    		  }	  
	    		  trx.hide(chatHistoryFragment).show(contactListFragment).commit();
	    		  if(!LocalCache.getInstance(getActivity()).getIsAddressListClicked())
	    			  handler.sendEmptyMessage(0);
	    	}
	    }
	}
	
	
	/**
	 * Covers the whole screen with the contact-list guide image, centred over the segmented
	 * group's window. It is neither focusable nor closed by outside touches, so tapping the image
	 * is the way to close it; that tap records that the address list has been seen.
	 */
	private void showPopGuide(){

		View contentView = View.inflate(getActivity(), R.layout.pop_guide_homepage, null);
		popupWindow = new PopupWindow(contentView,DensityUtil.getWidth(getActivity()), DensityUtil.getHeight(getActivity()));
		ImageView iv_guide = (ImageView)contentView.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_constanct);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(segmentImg, android.view.Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LocalCache.getInstance(getActivity()).saveIsAddressListClicked(true);
				popupWindow.dismiss();
				
			}
		});
	}
	/**
	 * 显示通讯录引导页
	 */
	Handler handler = new Handler(){
		// Message 0 is the only handled case. Both contact-tab paths send it when the guide has
		// not been seen yet.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopGuide();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * 初始化 poppuwindow
	 */
	private void initPoP()
	{
		// Inflates the add-contact menu and wires its two rows to onClick. The PopupWindow is
		// built only while mPop is null and is focusable and outside-touchable, so a tap outside
		// closes it.
		mPopView = getActivity().getLayoutInflater().inflate(R.layout.add_content_newchat, null);
		ll_searchfriend = (LinearLayout)mPopView.findViewById(R.id.ll_searchfriend);
		ll_onesweep = (LinearLayout)mPopView.findViewById(R.id.ll_onesweep);
		ll_searchfriend.setOnClickListener(this);
		ll_onesweep.setOnClickListener(this);
		if(mPop == null)
		{
			mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setFocusable(true);  
			mPop.setOutsideTouchable(true);  
		}
		if(mPop!=null&&mPop.isShowing())
		{
			mPop.dismiss();
		}
	}
	/**
	 * Null-safe close of the add menu, called before either menu action starts an activity.
	 */
	protected void dissmissPop()
	{
		if(mPop!=null&&mPop.isShowing())
		{
			mPop.dismiss();
		}
	}
	
	/**
	 * refreshChat and refreshCont let the host reload a child list. Both assume onActivityCreated
	 * has already created the child fragments.
	 */
	public void refreshChat(){
		chatHistoryFragment.refresh();
	}
	public void refreshCont(){
		contactListFragment.refresh();
	}
	/**
	 * RefreshCount callback from the contact list. The count is not used; the chat history is
	 * reloaded if it exists.
	 */
	@Override
	public void refresh(int count) {
		if (chatHistoryFragment != null) {
			chatHistoryFragment.refresh();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		getActivity();
		// Only a RESULT_OK answer to RequestCode reaches doResult; cancelled scans and other
		// request codes are ignored.
		switch (resultCode)
		{
		case Activity.RESULT_OK:
			switch (requestCode)
			{
			case RequestCode:
				doResult(data);
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Reads the scanner text from the "result" extra. Text with a comma is read as id,type: "u1,0"
	 * opens FriendInfoActivity with username u1, and any other second field opens
	 * GroupInfoActivity with gbid u1. Text without a comma goes unchanged to
	 * WebForCaptureActivity.
	 */
	private void doResult(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		String scanResult = bundle.getString("result");
		if (scanResult.contains(","))
		{
			// The -1 limit keeps trailing empty fields, so "u1," still yields two entries with
			// results[1] equal to "", which takes the group branch.
			String results[] = scanResult.split(",", -1);
			String uuid = results[0];
			if ("0".equals(results[1]))
			{
				Intent intent1 = new Intent(getActivity(), FriendInfoActivity.class);
				intent1.putExtra("username", uuid);
				startActivity(intent1);
			}
			else
			{
				Intent intent1 = new Intent(getActivity(), GroupInfoActivity.class);
				intent1.putExtra("gbid", uuid);
				startActivity(intent1);
			}
		}
		else
		{
			TurnToActivityUtils.TurnToNormalActivity(getActivity(), WebForCaptureActivity.class, scanResult);
		}

	}
	/**
	 * Switches back to the chat history tab from outside. It needs the views and children set up
	 * in onActivityCreated.
	 */
	public void setTabChange(){
		 tv_message.setSelected(true);
		 tv_constacts.setSelected(false);
		FragmentTransaction trx =getChildFragmentManager().beginTransaction();
		trx.hide(contactListFragment).show(chatHistoryFragment).commit();
	}
	/**
	 * Takes effect on the title and starting tab only if called before onActivityCreated runs.
	 */
	public void setTarget(String target){
		this.target=target;
	}
	

}
