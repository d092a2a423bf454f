/*
 * Loads one lawyer service's price and on/off state from the server, lets the user change both,
 * and saves them back. The "bean" extra supplies the service's USID, init wires the views and
 * starts the detail fetch, and a successful fetch replaces the bean and fills the price field,
 * toggle and status label. Flipping the toggle only updates IsOpen and the label. The top bar's
 * right-hand text sends IsOpen and the price to the server and closes the screen on success.
 */
package com.brameria.Legaland.orders;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.GetLawyerServerDetailTask;
import com.brameria.Legaland.task.OpenOneServiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

/**
 * 电话咨询设置
 */
public class PhoneConsultSetting extends BaseActivity implements ToggleButton.OnToggleChanged, CommonTopBar.OnClickRightTxtListener {
	private CommonTopBar commonTopBar;
	/**开关*/
	private ToggleButton toggleButton;
	private TextView tv_state;
	private EditText edittext;
	/**开关状态*/
	private boolean IsOpen;
	private LawyerServerChildBean lawyerServerChildBean;
	@Override
	public void setContentView() {
		// The extra must be a LawyerServerChildBean with a USID, because getLawyerServerDetail
		// reads lawyerServerChildBean.USID as soon as init has set up the views.
		lawyerServerChildBean = (LawyerServerChildBean) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.phone_consult_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.phone_orders_setting));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("保存");
		commonTopBar.setOnClickRightTxtListener(this);
		
		toggleButton = (ToggleButton) findViewById(R.id.switchButton);
		toggleButton.setOnToggleChanged(this);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text starting with "0" is cleared, so "0.5" and "05" are both rejected;
				// setText("") fires this watcher again, but empty text passes.
				if (edittext.getText().toString().startsWith("0")) {
					edittext.setText("");
					showTost("输入价格格式有误");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_state = (TextView) findViewById(R.id.tv_state);
		getLawyerServerDetail();
	}

	/**获取律师服务开关状态*/
	private void getLawyerServerDetail(){
		new GetLawyerServerDetailTask(lawyerServerChildBean.USID){

			@Override
			protected void onPreExecute() {
				showDialog("获取中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if(getBaseResult().Code == 10000){
					// The server's bean replaces the one from the intent, so later saves use the
					// refreshed USID.
					lawyerServerChildBean = getLawyerServerChildBean();
					// A stored price of "0.00" is shown as an empty field, so pressing save then
					// asks for a price instead of resending zero.
					if("0.00".equals(lawyerServerChildBean.USPrice)){
						edittext.setText("");
					}else{
						edittext.setText(lawyerServerChildBean.USPrice);
					}
					// IsDel "0" means the service is on; IsOpen copies that so onClickRightTxt can
					// send it back in the same encoding.
					if("0".equals(lawyerServerChildBean.IsDel)){//开启
						toggleButton.setToggleOn();
						tv_state.setText(getString(R.string.orders_starting));
						tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
						IsOpen = true;
					}else{//关闭
						toggleButton.setToggleOff();
						tv_state.setText(getString(R.string.orders_time_out));
						tv_state.setTextColor(getResources().getColor(R.color.gray));
						IsOpen = false;
					}
				}else{
					showTost(getBaseResult().Message);
				}
			}
			
		}.run();
	}
	
	@Override
	public void onClick(View view) {

	}

	/**选择 开启or关闭*/
	@Override
	public void onToggle(boolean on) {
		// Keeps the label, its colour and IsOpen in step with the toggle, the same way the load
		// result sets them.
		if (on) {
			tv_state.setText(getString(R.string.orders_starting));
			tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
			IsOpen = true;
		} else {
			tv_state.setText(getString(R.string.orders_time_out));
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			IsOpen = false;
		}
	}

	@Override
	public void onClickRightTxt() {
		String usPrice = edittext.getText().toString();
		// Only an empty price is refused here; the leading-zero rule is enforced while typing.
		if(TextUtils.isEmpty(usPrice)){
			showTost("请输入价格");
		}else{
			// The flag is inverted for the server: IsOpen true is sent as "0" and false as "1",
			// matching the IsDel values read at load.
			if(IsOpen){
				OpenOneService(lawyerServerChildBean.USID, "0", usPrice);
			}else{
				OpenOneService(lawyerServerChildBean.USID, "1", usPrice);
			}
		}
	}
	
	/**开启单个服务*/
	private void OpenOneService(String USID, String IsOpen, String USPrice){
		new OpenOneServiceTask(USID, IsOpen, USPrice){
			
			@Override
			protected void onPreExecute() {
				showDialog("开启中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				// Code 10000 counts as success and closes the screen; any other code shows the
				// server message and keeps the user's edits.
				if(getBaseResult().Code == 10000){
					showTost("开启成功");
					hideKeyboard();
					finish();
				}else{
					showTost(getBaseResult().Message);
				}
			}
			
		}.run();
	}
}
