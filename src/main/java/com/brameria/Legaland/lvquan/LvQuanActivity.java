/*
 * Shows one user's posts in a paged list that supports pull to refresh and load more, under a
 * header with that user's name and avatar. The "bean" extra carries the user id, picture and name.
 * initData requests page currentPage and handles the result. Code 10000 replaces or appends rows,
 * 10005 shows the empty image, and any other code rolls the page back. Refreshing, or receiving
 * the "regreshLvQuan" broadcast, resets to page 1, while loading more advances the page. Deleting
 * a post runs DelSalonTask and, on success, removes that post from its day row locally.
 */
package com.brameria.Legaland.lvquan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.adapter.LvQuanAdapter;
import com.brameria.Legaland.lvquan.bean.LvQuanMineBean;
import com.brameria.Legaland.lvquan.bean.SalonListBean;
import com.brameria.Legaland.task.DelSalonTask;
import com.brameria.Legaland.task.GetMySalonList;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.Legaland.view.sort.ScrollListView;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.NetWorkImageView;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.widget.CustomGridView;
import com.brameria.library.xlistview.XListView;

import java.util.List;

/**
 * 每个人的律圈
 *
 */
public class LvQuanActivity extends BaseActivity implements XListView.IXListViewListener,LvQuanAdapter.OnClickDelMineListener {

	private CommonTopBar commonTopBar;
	private ScrollView scrollview;
	private CustomGridView gridview;
	private RelativeLayout rl_heder_cloude;
	private TextView iv_name;
	private NetWorkImageView niv_header;
	private ScrollListView listView;
	private ImageView img_nothing;
	private LvQuanAdapter adapter;
	private String userID;
	/**
	 * The page is 1-based. onLoadMore increments it, a refresh resets it to 1, and a failed load
	 * steps it back.
	 */
	private int currentPage = 1;
	private int pageSize = 1;
	/**
	 * Holds the list returned by adapter.getList(), so clearing it on refresh empties that same
	 * list object before initData runs.
	 */
	private List<LvQuanMineBean> LvQuanMineBeans;
	private ImageView back_top;
	private PopupWindow popupWindow;
	
	RefreshLvQuan refreshLvQuan;
	private String uiPic;
	private String uName;


	public void setContentView() {
		refreshLvQuan = new RefreshLvQuan();
		registerReceiver(refreshLvQuan, new IntentFilter("regreshLvQuan"));
		String str = (String) getIntent().getSerializableExtra("bean");
		String strs[] = str.split("_@_");
		userID = strs[0];
		uiPic = strs[1];
		uName = strs[2];
		setContentView(R.layout.lvquan_activity);
	}

	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("律圈");
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(true, false);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		listView = (ScrollListView) findViewById(R.id.scrolllistview);
		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		img_nothing.setVisibility(View.GONE);
		gridview = (CustomGridView) findViewById(R.id.gridview);
		back_top = (ImageView)findViewById(R.id.back_top);
		// 返回到title
		back_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				scrollview.scrollTo(0, 0);
			}
		});
		// 设置listView加载更多
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		
		rl_heder_cloude = (RelativeLayout) findViewById(R.id.rl_heder_cloude);
		findViewById(R.id.ll_type).setVisibility(View.GONE);
		ViewGroup.LayoutParams lp_ll = rl_heder_cloude.getLayoutParams();
		// The header is full width and a quarter as tall, and the avatar is a square a fifth of
		// the width; on a 1080 px screen that gives a 1080x270 header and a 216x216 avatar.
		lp_ll.width = getScreenWidth();
		lp_ll.height = getScreenWidth()/4;
		rl_heder_cloude.setLayoutParams(lp_ll);
		
		iv_name = (TextView) findViewById(R.id.niv_name);
		iv_name.setText(uName);
		niv_header = (NetWorkImageView) findViewById(R.id.niv_header);
		ViewGroup.LayoutParams lp_header = niv_header.getLayoutParams();
		lp_header.height = getScreenWidth()/5;
		lp_header.width = getScreenWidth()/5;
		niv_header.setLayoutParams(lp_header);
		niv_header.loadBitmap(uiPic, R.drawable.default_img, true);
		// Routes avatar clicks to this activity's onClick, which opens the info page for userID.
		niv_header.setOnClickListener(this);
		adapter = new LvQuanAdapter(this);
		adapter.setClickDelListener(this);
		adapter.setUserId(userID);
		listView.setAdapter(adapter);
		initData();
	}

	private void initData() {
		
		// The loading dialog opened in onPreExecute is closed at the start of onPostExecute,
		// whatever the result code.
		new GetMySalonList(userID, currentPage+"", pageSize+""){

			@Override
			protected void onPreExecute() {
				showDialog("加载中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if(getBaseResult().Code == 10000){
					// Page 1 replaces the adapter's list, and later pages append to it.
					if(currentPage == 1){
						adapter.setList(getMineBeans());
						LvQuanMineBeans = adapter.getList();
					}else{
						adapter.getList().addAll(getMineBeans());
						LvQuanMineBeans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					setXlistview(listView, LvQuanMineBeans);
				}else if(getBaseResult().Code == 10005){
					listView.stopLoadMore();
					listView.stopRefresh();
					listView.setPullLoadEnable(false);
					img_nothing.setVisibility(View.VISIBLE);
					listView.setEmptyView(img_nothing);
					showTost("没有数据了！");
				}else{
					// Rolls the page back so the next load more asks for the same page again; a
					// failed load of page 3 leaves currentPage at 2.
					if(currentPage>1){
						currentPage--;
					}
					showTost(getBaseResult().Message);
					setXlistview(listView, LvQuanMineBeans);
				}
			}
			
		}.run();
		
	}
	
	/**
	 * Stops both indicators and re-enables load more only when the count is not a multiple of 10.
	 * For example, 23 rows gives remainder 3, so load more is enabled, while 20 rows leaves the
	 * setting as it was. It never disables load more.
	 */
	private void setXlistview(XListView xlistview,List<LvQuanMineBean> beans){
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		if(beans != null && beans.size()% 10 != 0){
			xlistview.setPullLoadEnable(true);
		}	
	}




	public void onClick(View v){
		switch(v.getId()){
		case R.id.niv_header:
			TurnToActivityUtils.turnToUserInfoActivity(this, userID);
			break;
		case R.id.view:
			popupWindow.dismiss();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshLvQuan);
	}
	
	/**
	 * Resets the list the same way onRefresh does, but first removes the list's child views.
	 */
	class RefreshLvQuan extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			listView.removeAllViewsInLayout();
			if (LvQuanMineBeans != null) {
				LvQuanMineBeans.clear();
				adapter.notifyDataSetChanged();
			}
			currentPage = 1;
			listView.setPullLoadEnable(true);
			initData();
		}

	}
	
	@Override
	public void onRefresh() {
		currentPage = 1;
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		if (LvQuanMineBeans != null) {
			LvQuanMineBeans.clear();
			adapter.notifyDataSetChanged();
		}
		initData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		initData();
	}
	
	//删掉自己的律圈帖子
	private void delFiled(final int position, final String salonID,String uiid) {

		// position is the day row at tap time; after code 10000 only this post leaves that day,
		// and the day goes when it has no post left.
		new DelSalonTask(salonID,uiid) {
			protected void onPreExecute() {
				showDialog("删除中");
			};

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if(getResultCode()==10000){
					showTost("删除成功");
					List<SalonListBean> beans = adapter.getList().get(position).beans;
					// Walks backward so remove(i) shifts only entries already visited. With ids
					// [a, b, a] and a being deleted, i=2 removes to give [a, b], i=1 keeps b, and
					// i=0 removes to leave [b].
					for (int i = beans.size() - 1; i >= 0; i--) {
						if (salonID.equals(beans.get(i).SalonID)) {
							beans.remove(i);
						}
					}
					// The day row is dropped only once its last post is gone, so position is used
					// only after the inner removals.
					if (beans.isEmpty()) {
						adapter.getList().remove(position);
					}
					adapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(LvQuanActivity.this, getResultMessage());
				}
			}
		}.run();
	}
	@Override
	public void onClickDel(SalonListBean salonListBean,int postion) {
		delFiled(postion, salonListBean.SalonID,userID);
	}
}
