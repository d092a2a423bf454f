/*
 * Shows the cached balance with two actions, withdraw and bank cards, plus two tabs that swap
 * MingXiFragment and TiXianFragment inside fl_content. init adds the detail fragment and marks its
 * tab selected. Each tab tap recolours the underline views and switches fragments through
 * TurnToActivityUtils.changFragment. onResume refreshes the balance and, until the guide has been
 * dismissed once, posts a message to handler that opens a full-screen guide popup.
 */
package com.brameria.Legaland.mine;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.mine.fragment.MingXiFragment;
import com.brameria.Legaland.mine.fragment.TiXianFragment;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 
 * @ClassName: MyMoneyActivity
 * @Description:我的余额
 * 
 */
public class MyMoneyActivity extends BaseActivity {

	private Button bt_tixian;
	private Button bt_card;
	private CommonTopBar commonTopBar;
	private Intent intent;
	private TextView tv_money;
	private TextView tv_mingxi;
	private TextView tv_jilu;
	private View view_mingxi;
	private View view_jilu;
	private String money;
	private MingXiFragment mingXiFragment;
	private TiXianFragment tiXianFragment;
	/**
	 * Tracks the fragment on screen; each tab switch passes it in as the fragment being left and
	 * stores the returned one.
	 */
	Fragment currentFragment;
	/**
	 * Kept so showPopGuide can tell whether a guide is already showing and the guide's click
	 * listener can dismiss it.
	 */
	private PopupWindow popupWindow;
	@Override
	public void setContentView() {
		money = getIntent().getStringExtra("money");
		setContentView(R.layout.my_money_activity);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume so a balance changed in the cache while another screen was
		// open is shown on return.
		tv_money.setText("￥" + localCache.getLBMoney());
		if(!localCache.getIsAccountClicked()){
			// Posting through the top bar delays the popup until that view is attached, since
			// showAtLocation uses it as the anchor.
			commonTopBar.post(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			});
		}
	}
	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("我的账户");
		commonTopBar.setLeftImage(R.drawable.back);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText("￥" + localCache.getLBMoney());
		bt_tixian = (Button) findViewById(R.id.bt_tixian);
		bt_card = (Button) findViewById(R.id.bt_card);
		tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
		tv_jilu = (TextView) findViewById(R.id.tv_jilu);
		view_mingxi = findViewById(R.id.view_mingxi);
		view_jilu = findViewById(R.id.view_jilu);
		findViewById(R.id.fl_content);
		tv_mingxi.setOnClickListener(this);
		tv_jilu.setOnClickListener(this);
		tv_mingxi.setSelected(true);
		bt_tixian.setOnClickListener(this);
		bt_card.setOnClickListener(this);
		tv_mingxi.setOnClickListener(this);
		tv_jilu.setOnClickListener(this);
		mingXiFragment = new MingXiFragment();
		tiXianFragment = new TiXianFragment();
		// The detail tab starts selected, so its fragment is the first one added.
		currentFragment = mingXiFragment;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fl_content, currentFragment);
		ft.commit();
	}
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showPopGuide();
				break;
			default:
				break;
			}
		}
	};
	private void showPopGuide(){
		// onResume can run several times before the user taps the guide; this guard stops a second
		// popup from stacking on the first.
		if (popupWindow != null && popupWindow.isShowing()) return;
		View contentView = View.inflate(this, R.layout.pop_guide_homepage, null);
		ImageView iv_guide = (ImageView) contentView.findViewById(R.id.iv_guide);
		iv_guide.setImageResource(R.drawable.guide_muaccount);
		// Sized to the full screen so the guide image covers the whole activity.
		popupWindow = new PopupWindow(contentView, getScreenWidth(), getScreenHeight());
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation(commonTopBar, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving the flag before dismissing means later onResume calls no longer post the
				// guide message.
				localCache.saveIsAccountClicked(true);
				popupWindow.dismiss();
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_tixian:
			intent = new Intent(this, TiXianActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_card:

			intent = new Intent(this, MyAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_mingxi:
			tv_mingxi.setSelected(true);
			tv_jilu.setSelected(false);
			view_mingxi.setBackgroundColor(getResources().getColor(
					R.color.blue_4D8AF3));
			view_jilu.setBackgroundColor(getResources().getColor(R.color.white));
			// changFragment gets a fresh transaction on each switch, and its result becomes the
			// current fragment.
			currentFragment = TurnToActivityUtils.changFragment(currentFragment,
					mingXiFragment, getSupportFragmentManager()
					.beginTransaction());

			break;
		case R.id.tv_jilu:
			tv_mingxi.setSelected(false);
			tv_jilu.setSelected(true);
			view_jilu.setBackgroundColor(getResources().getColor(
					R.color.blue_4D8AF3));
			view_mingxi.setBackgroundColor(getResources().getColor(
					R.color.white));
			currentFragment = TurnToActivityUtils.changFragment(currentFragment,
					tiXianFragment, getSupportFragmentManager()
					.beginTransaction());
			break;
		}
	}
}
