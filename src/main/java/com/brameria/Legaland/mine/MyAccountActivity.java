/*
 * Lists the user's bound bank cards. init hides both the binding row and the card list, then
 * getBankList fetches the cards for the cached UIID. It fills ll_content with one inflated row per
 * card, or shows the binding row when the result code is not 10000. Tapping the binding row or a
 * row's modify text opens BindingBankCardActivity with type 2 or 1, and coming back triggers
 * onRestart, which rebuilds the list.
 */
package com.brameria.Legaland.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.message.bean.BankBean;
import com.brameria.Legaland.task.GetBankListTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

import java.util.List;

/**
 * 
 * @ClassName: MyAccountActivity
 * @Description:我的账户（银行卡信息）
 * 
 */
public class MyAccountActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private Intent intent;
	private LinearLayout ll_binding;
	private LinearLayout ll_content;
	/**
	 * Never advanced, so each request asks for page 1 with up to pageSize (10) entries.
	 */
	private int currentPage=1;
	private final int pageSize=10;

	@Override
	public void setContentView() {
		setContentView(R.layout.my_account_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle("我的账户");
		commonTopBar.setLeftImage(R.drawable.back);

		ll_binding = (LinearLayout) findViewById(R.id.ll_binding);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// Both start hidden so neither the empty state nor an empty list shows before the result
		// arrives.
		ll_binding.setVisibility(View.GONE);
		ll_content.setVisibility(View.GONE);
		ll_binding.setOnClickListener(this);
		getBankList();
	}
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Rows are only ever appended, so clearing first keeps a refetch from showing each card
    	// twice.
    	ll_content.removeAllViews();
    	getBankList();
    }
	private void getBankList() {
		String uiid = localCache.getUIID();
		new GetBankListTask(uiid, currentPage + "",pageSize + "") {
			@Override
			protected void onPreExecute() {
				showDialog("获取中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				// A successful code shows the list even when it holds no cards; only a non-10000
				// code reveals the binding row.
				if (getResultCode() == 10000) {
					ll_binding.setVisibility(View.GONE);
					ll_content.setVisibility(View.VISIBLE);
					List<BankBean> beans = getResultList();
					for (int i = 0; i < beans.size(); i++) {
						View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_item, null);
						TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
						TextView tv_number=(TextView) view.findViewById(R.id.tv_number);
						TextView tv_modify=(TextView) view.findViewById(R.id.tv_modify);
						tv_name.setText(beans.get(i).BName);
						tv_number.setText(beans.get(i).BankNo);
						view.setTag(beans.get(i));
						tv_modify.setTag(beans.get(i));
						tv_modify.setOnClickListener(MyAccountActivity.this);
						ll_content.addView(view);
					}
				} else {
					ll_binding.setVisibility(View.VISIBLE);
				}

			}

		}.run();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_binding:
			intent = new Intent(this, BindingBankCardActivity.class);// 绑定新账户的类型
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.tv_modify:
			intent = new Intent(this, BindingBankCardActivity.class);// 绑定已有账户的类型
			intent.putExtra("type", 1);
			startActivity(intent);
		}
	}
}
