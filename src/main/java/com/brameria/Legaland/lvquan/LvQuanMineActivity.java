/*
 * Shows the signed-in user's 律圈 feed: a header with their avatar and name, a horizontal row of tag
 * tabs, and a paged list of posts inside a scroll view. getField loads the tags, puts an "all
 * tags" entry at index 0 and builds the tabs. Picking a tab (or an item in the screening popup)
 * sets stid, resets currentPage to 1 and calls getSalonList. getSalonList replaces the adapter's
 * list on page 1 and appends on later pages. Pull-to-refresh, load-more, resume, delete and
 * collect all work on the same shared state: currentPage, stid, isScrollTop and the adapter's
 * list. Both popups reuse the single popupWindow field, and a first-visit guide is shown through
 * handler message 2.
 */
package com.brameria.Legaland.lvquan;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.adapter.ActiveChoiceAdapter;
import com.brameria.Legaland.lvquan.adapter.LvQuanCollectAdapter;
import com.brameria.Legaland.lvquan.adapter.LvQuanMineAdapter;
import com.brameria.Legaland.lvquan.bean.ActiveBean;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.task.ActiveCoiceTask;
import com.brameria.Legaland.task.AddCollectTask;
import com.brameria.Legaland.task.DelSalonTask;
import com.brameria.Legaland.task.GetSalonList;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.uilts.UmengShareUtil;
import com.brameria.Legaland.view.sort.ScrollListView;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.xlistview.XListView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the callback target for the list's pull events, both top-bar images and the
 * delete, header, share, collect and tag-choice callbacks of the adapters.
 */
public class LvQuanMineActivity extends BaseActivity implements XListView.IXListViewListener,CommonTopBar.OnClickRightImageListener,CommonTopBar.OnClickSelectImageListener,LvQuanMineAdapter.OnClickDelListener,LvQuanMineAdapter.OnClickHeaderListener,ActiveChoiceAdapter.OnClickActiveListener,LvQuanMineAdapter.OnClickShareListener,LvQuanCollectAdapter.OnClickCollectListener{
	private CommonTopBar commonTopBar ;
	private ScrollListView listView ;
	private ImageView img_nothing ;
	private LvQuanMineAdapter adapter ;
	/**
	 * Handed to UmengShareUtil.share each time a post's share image is tapped.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * After each successful load this holds whatever adapter.getList() returns, and onClickActive
	 * clears it before reloading.
	 */
	private List<LvQuanBean> lvQuanBeans=new ArrayList<LvQuanBean>();
	/**
	 * Tag filter sent with every list request; an empty value means all tags.
	 */
	private String stid="";
	/**
	 * Shared by the screening popup and the guide popup, so a dismiss only affects whichever was
	 * created last.
	 */
	private PopupWindow popupWindow;
	private CustomGridView gridview_Screening;
	private ActiveChoiceAdapter adapter_field;
	private ScrollView scrollview;
	/**
	 * Bound to the same R.id.scrollview view as scrollview above.
	 */
	private ScrollView scrollView;
	private ImageView back_top;
	
	
	private String uId;
	/**
	 * Page numbers start at 1; onLoadMore raises this value and a failed load lowers it again.
	 */
	private int currentPage=1;
	private int pageSize=10;
	/**
	 * Starts false so the onResume that follows init skips a second load of page 1.
	 */
	private boolean isRefresh=false;
	private boolean isScrollTop;//是否滑动到顶部

	private RelativeLayout rl_heder_cloude;
	private NetWorkImageView niv_header;
	private TextView iv_name;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	private LinearLayout ll_more_columns;
	private RelativeLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	
	/**
	 * With the value 0, the first tab built (the prepended "全部标签" entry) starts selected.
	 */
	private int columnSelectIndex = 0;
	
	private int mItemWidth = 0;
	
	@Override
	public void setContentView() {
		// Each tab is 9/40 of the screen width; on a 1080 px wide screen that is 1080 * 9 / 40 =
		// 243 px.
		mItemWidth = getScreenWidth() * 9 / 40;
		setContentView(R.layout.lvquan_activity);
	}

	@Override
	public void init() {
		commonTopBar=(CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("律圈");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setLeftImageGone();
		commonTopBar.setRightToGone(true, false);
		commonTopBar.setSelectImage(R.drawable.icon_screening);
		commonTopBar.setRightImage(R.drawable.icon_publish_lvquan);
		commonTopBar.setOnClickRightImageListener(this);
		commonTopBar.setOnClickSelectImageListener(this);
		scrollview= (ScrollView) findViewById(R.id.scrollview);
		listView=(ScrollListView) findViewById(R.id.scrolllistview);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		img_nothing.setVisibility(View.GONE);
		listView.setDividerHeight(0);
		listView.setXListViewListener(this);
		// Load-more stays off until a page 1 request succeeds and getSalonList turns it on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		back_top = (ImageView) findViewById(R.id.back_top);
		back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls the outer ScrollView rather than the list, because the list sits inside
				// it.
				scrollView.scrollTo(0,0);
			}
		});
		uId=localCache.getUIID();
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mColumnHorizontalScrollView.arrowScroll(View.FOCUS_RIGHT);
			}
		});
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		rl_heder_cloude = (RelativeLayout) findViewById(R.id.rl_heder_cloude);
		iv_name = (TextView) findViewById(R.id.niv_name);
		niv_header = (NetWorkImageView) findViewById(R.id.niv_header);
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		
		// Sends avatar taps to onClick(View), which opens this user's own page.
		niv_header.setOnClickListener(this);

		
		ViewGroup.LayoutParams lp_ll = rl_heder_cloude.getLayoutParams();
		// The header band spans the screen width and is a quarter of it tall; 1080 px wide gives
		// 270 px.
		lp_ll.width = getScreenWidth();
		lp_ll.height = getScreenWidth()/4;
		rl_heder_cloude.setLayoutParams(lp_ll);
		
		//设置头像大小
		ViewGroup.LayoutParams lp_header = niv_header.getLayoutParams();
		// The avatar is a square one fifth of the screen width, e.g. 216 x 216 px on a 1080 px
		// screen.
		lp_header.height = getScreenWidth()/5;
		lp_header.width = getScreenWidth()/5;
		niv_header.setLayoutParams(lp_header);
		
		iv_name.setText(localCache.getUIName());
		niv_header.loadBitmap(localCache.getUHeadImgUrl(), R.drawable.icon_prosenal,true);
		adapter=new LvQuanMineAdapter(this);
		adapter.setClickHeaderListener(this);
		adapter.setClickShareListener(this);
		adapter.setOnClickCollectListener(this);
		listView.setAdapter(adapter);
		// Tabs and the first page load only when the network check passes; otherwise just a toast
		// appears.
		if (getIsNetworkInfoOk(this)) {
			getField();
			getSalonList();
		}else{
			ToastUtil.show(this, "网络错误");
		}
		if(!localCache.getIsLvQuanClicked()){
			// Posting to the top bar defers the guide until the view is attached, which
			// showAtLocation needs for its anchor.
			commonTopBar.post(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(2);
				}
			});
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		niv_header.loadBitmap(localCache.getUHeadImgUrl(), R.drawable.icon_prosenal,true);
		scrollview.setSmoothScrollingEnabled(true);
		isScrollTop=true;
		if (getIsNetworkInfoOk(this)) {
			// Later resumes reload page 1 so posts made or changed elsewhere appear; isRefresh
			// only becomes true after the first resume with network.
			if (isRefresh) {
				currentPage=1;
				listView.setPullLoadEnable(true);
		    	listView.setPullRefreshEnable(true);
				getSalonList();
			}
			isRefresh=true;
		}else{
			ToastUtil.show(this, "网络错误");
		}
	}
	
	/**
	 * 动态设置scrollListView的高度
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ScrollListView listView) { 

        // 获取ListView对应的Adapter 

        LvQuanMineAdapter listAdapter = (LvQuanMineAdapter) listView.getAdapter();
        if (listAdapter == null) {  
        	
        	return;  
        }
        int totalHeight = 0;         
        
        int len=listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()代表item项的总数  
        	
            View listItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listItem.getMeasuredHeight();  
        }  

        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);  
    }  

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/** 
	* 当栏目项发生变化时候调用
	 * @param lists 
	* */
	private void initTabColumn(final List<ActiveBean> lists) {
		mRadioGroup_content.removeAllViews();
		int count = lists.size();
		// Gives the scroll view the screen width, content row, edge shades and arrow before any
		// tabs are added.
		mColumnHorizontalScrollView.setParam(this, getScreenWidth(), mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,  LinearLayout.LayoutParams.WRAP_CONTENT);  
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView localTextView = new TextView(this);
			localTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			localTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setPadding(5, 5, 5, 5);
			localTextView.setId(i);
			
			localTextView.setText(lists.get(i).STName);
			localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));

			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
			}
			// Each tab goes in at the same index as its list entry, so child i matches
			// lists.get(i) in the loop below.
			localTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching tabs restarts at page 1 and turns both pull directions back on, in
					// case an earlier end-of-list turned load-more off.
					currentPage=1;
					listView.setPullLoadEnable(true);
			    	listView.setPullRefreshEnable(true);
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else{
							localView.setSelected(true);
							listView.removeAllViewsInLayout();
							listView.setVisibility(View.VISIBLE);
							img_nothing.setVisibility(View.GONE);
							// The synthetic "全部标签" entry maps to an empty stid, i.e. no tag
							// filter.
							if("全部标签".equals(lists.get(i).STName)){
								stid="";
							}else{
								stid=lists.get(i).STID;
							}
							getSalonList();
						}
					}
				}
			});
			mRadioGroup_content.addView(localTextView, i, params);
		}
	}
	
	/**
	 * 查询律圈列表
	 */
	private void getSalonList(){
		// Sends the user id, tag filter, page and page size as strings, plus three empty
		// arguments.
		new GetSalonList(uId, stid, currentPage+"", pageSize+"", "", "", ""){
			@Override
			protected void onPreExecute() {
				showDialog("加载中");
			}
			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				// 10000 means data came back. Page 1 replaces the list and later pages append to
				// it.
				if (getBaseResult().Code==10000) {
					if (currentPage==1) {
						adapter.setList(getBeans());
						lvQuanBeans=adapter.getList();
					}else {
						adapter.getList().addAll(getBeans());
						lvQuanBeans=adapter.getList();
					}
					adapter.notifyDataSetChanged();
					// An earlier empty page 1 hid the list; data shows it again.
					listView.setVisibility(View.VISIBLE);
					img_nothing.setVisibility(View.GONE);
					listView.setPullLoadEnable(true);
					setXlistview(listView, lvQuanBeans);
				}else if (getBaseResult().Code==10005) {
					if (currentPage==1) {
						//listview里无数据时显示无时空界面
						listView.removeAllViewsInLayout();
						listView.setVisibility(View.GONE);
						img_nothing.setVisibility(View.VISIBLE);
					}else{
						listView.setPullLoadEnable(false);
						showTost(getBaseResult().Message+"了");
					}
				}else{
					// For any other code the page number is rolled back, so the next load-more
					// asks for the same page again. A failed page 3 falls back to 2, and the next
					// onLoadMore requests 3 again.
					if (currentPage>1) {
						currentPage--;
					}
					showTost(getBaseResult().Message);
					setXlistview(listView,lvQuanBeans);
				}
			}
			
		}.run();
	}
	/**
	 * 加载完成listview设值，滚动到顶部
	 * @param xlistview
	 * @param list
	 */
	private void setXlistview(ScrollListView xlistview,List<LvQuanBean> list){
		// Stops both pull indicators. The jump to the top happens once per isScrollTop, which
		// onResume sets.
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if (isScrollTop) {
			scrollView.scrollTo(0,0);
			isScrollTop=false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The target screen receives one string joining user id, avatar URL and name with "_@_".
		case R.id.niv_header:
			TurnToActivityUtils.TurnToNormalActivity(this, LvQuanActivity.class, uId
					+ "_@_" + localCache.getUHeadImgUrl()
					+ "_@_" + localCache.getUIName());
			break;

		case R.id.view:
			// After dismissing the popup, control falls into default, which only breaks.
			popupWindow.dismiss();
		default:
			break;
		}
	}
	
	@Override
	public void onClickRightImage() {
		// Clears the tag filter so the page 1 reload in onResume after publishing is not limited
		// to a tag.
		stid="";
		TurnToActivityUtils.TurnToNormalActivity(this,PublishLvQuanActivity.class,null);
	}
	@Override
	public void onClickHeader(int position, LvQuanBean lvQuanBean) {
		//查看用户信息
		TurnToActivityUtils.TurnToNormalActivity(this, LvQuanActivity.class, lvQuanBean.UserID
				+ "_@_" + lvQuanBean.UIPic
				+ "_@_" + lvQuanBean.UIName);
		
	}

	@Override
	public void onClickDel(int position, LvQuanBean lvQuanBean) {
		// Deletion is sent with the post's own SalonID and UserID, and the list position is kept
		// for removal later.
		delFiled(position,lvQuanBean.SalonID,lvQuanBean.UserID);
	}
	@Override
	public void onRefresh() {
		currentPage=1;
		listView.setPullLoadEnable(true);
    	listView.setPullRefreshEnable(true);
		getSalonList();
	}
	@Override
	public void onLoadMore() {
		// The page number is raised before the request; getSalonList lowers it again if the
		// request fails with an unexpected code.
		currentPage++;
		getSalonList();
	}
	

	@Override
	public void onClickShareListener( int postion, ImageView imageView,final LvQuanBean lvQuanBean) {
		// Called by the adapter for a row's share image; the actual sharing waits until that image
		// is tapped.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share text is at most the first 20 characters of the description; a
				// 25-character description is cut to characters 0 to 19.
				UmengShareUtil.share(LvQuanMineActivity.this,mController,
						lvQuanBean.SalonDescription.length()>20?lvQuanBean.SalonDescription.substring(0, 20):lvQuanBean.SalonDescription,
								"http://www.site.example/share?id="+lvQuanBean.SalonID,2);
			}
		});
		
	}
	@Override
	public void onClickSelectImage(ImageView iv_select) {
		// Opens a separate screening screen rather than the in-page popup.
		TurnToActivityUtils.TurnToNormalActivity(this,ScreeningLvQuanActivity.class,null);
	}
	
	/**
	 * Full-screen screening popup dropped below the top bar. Its R.id.view area closes it through
	 * onClick, and it reloads the tag list.
	 */
	private void showPop(){
		View contentView = View.inflate(this,R.layout.pop_lvquan_screening,null);
		popupWindow = new PopupWindow(contentView,getScreenWidth(),getScreenHeight());
		gridview_Screening = (CustomGridView) contentView.findViewById(R.id.gridview);
		View view=contentView.findViewById(R.id.view);
		view.setOnClickListener(this);
		// A background drawable is set so the outside-touch setting can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(commonTopBar, 0, 0);
		if (getIsNetworkInfoOk(this)) {
			getField();
		}else{
			ToastUtil.show(this, "网络错误");
		}
	}
	/**
	 * Uses its own ProgressDialog instead of the activity's showDialog/dissMissDialog pair.
	 */
	private void getField(){
			new ActiveCoiceTask() {
				private ProgressDialog dialog;
				@Override
				protected void onPreExecute() {
					dialog = new ProgressDialog(LvQuanMineActivity.this);
					dialog.setMessage("加载中...");
					dialog.show();
				}

				@Override
				protected void onPostExecute(Void result) {
					dialog.dismiss();
					if (getBaseResult().Code == 10000) {
						// Created here so onClickActive has an adapter to mark the chosen
						// position.
						adapter_field = new ActiveChoiceAdapter(
								LvQuanMineActivity.this);
						ActiveBean  activeBean= new ActiveBean();
						activeBean.STID = "";
						activeBean.STName = "全部标签";
						// The R, G and B strings are the decimal form of FF6100: FF = 255, 61 =
						// 97, 00 = 0.
						activeBean.Color = "FF6100";//默认配色
						activeBean.R = "255";
						activeBean.G = "97";
						activeBean.B = "0";
						// Put at index 0 so the "all tags" entry is the first tab and matches
						// columnSelectIndex 0.
						getBeans().add(0,activeBean);
						initTabColumn(getBeans());
					} else {
						Toast.makeText(LvQuanMineActivity.this,getBaseResult().Message, Toast.LENGTH_SHORT).show();
					}
				}
			}.run();
		
	}
	
	/**
	 * 删除律圈内容
	 * @param position
	 * @param salonID
	 * @param uiid
	 */
	private void delFiled(final int position ,String salonID,String uiid){
		new DelSalonTask(salonID, uiid){
			@Override
			protected void onPreExecute() {
				showDialog("删除中");
			}
			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getResultCode()==10000) {
					showTost("删除成功");
					// Removes the item locally on success instead of reloading, which keeps the
					// current page and scroll position.
					adapter.getList().remove(position);
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(LvQuanMineActivity.this, getResultMessage());
				}
			}
		}.run();
	}
	
	@Override
	public void onClickActive(ActiveBean fieldBean,int position) {
		adapter_field.setPos(position);
		
		adapter_field.notifyDataSetChanged();
		stid=fieldBean.STID;
		//延迟关闭弹出框后刷新列表
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
				currentPage=1;
				lvQuanBeans.clear();
				listView.setPullLoadEnable(true);
		    	listView.setPullRefreshEnable(true);
				getSalonList();
			}
		}, 500);
	}
	
	/**
	 * Full-screen guide image, centred over the top bar. It is neither focusable nor closed by
	 * outside touches, so only a tap on it closes it.
	 */
	private void showPopGuide() {
		View contentView = View.inflate(this, R.layout.pop_guide_homepage,null);
		ImageView iv_guide = (ImageView) contentView.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_lvquan);
		popupWindow = new PopupWindow(contentView, getScreenWidth(),
				getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(commonTopBar, Gravity.CENTER, 0, 0);
		//关闭弹出框，设置为状态保存，以后不再弹出
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving the flag first means init will not send message 2 on later visits.
				localCache.saveIsLvQuanClicked(true);
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Message -1 shows a share-failure toast and message 2 shows the first-visit guide; other
	 * codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1://分享失败
				ToastUtil.show(LvQuanMineActivity.this, "分享失败");
				break;
			case 2:
				//初次进入主页面，弹出用户引导画面
				showPopGuide();
				break;
			}
		};
	};


	@Override
	public void onClickCollect(final int position, final LvQuanBean lvQuanBean,final ImageView iv_collect) {
		doCollect(position, lvQuanBean,iv_collect);
	}
	/**
	 * Sends this user's id and the post's SalonID.
	 */
	private void doCollect(final int position,final LvQuanBean lvQuanBean,final ImageView iv_collect) {
		new AddCollectTask(uId, lvQuanBean.SalonID) {
			@Override
			protected void onPreExecute() {
				showDialog("正在收藏");
			}
			
			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if(getBaseResult().getCode()==10000){
					// On success the icon changes, IsCollect is set to "1" on the item at that
					// position, and the adapter is notified so the row redraws to match.
					iv_collect.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_pressed_shoucang));
					adapter.getList().get(position).IsCollect="1";
					adapter. notifyDataSetChanged();
					ToastUtil.show(LvQuanMineActivity.this, "收藏成功");
				}else {
					ToastUtil.show(LvQuanMineActivity.this, getBaseResult().Message);
				}
			}
		}.run();
	}
}
