/*
 * Lets a lawyer turn the case-entrust service on or off and save the choice to the server. It
 * takes a LawyerServerChildBean from the intent extra "bean", loads the service detail by its
 * USID, and sets the switch and status label from IsDel, where "0" means active. Toggle changes
 * update the label and the IsOpen field. Saving sends the USID, the matching "0"/"1" flag and an
 * empty price, then closes the screen on success.
 */
package com.brameria.Legaland.orders;

import android.view.View;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.orders.bean.LawyerServerChildBean;
import com.brameria.Legaland.task.GetLawyerServerDetailTask;
import com.brameria.Legaland.task.OpenOneServiceTask;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.zcw.togglebutton.ToggleButton;

/**
 * 案件委托设置
 */
public class CaseEntrustSetting extends BaseActivity implements ToggleButton.OnToggleChanged, CommonTopBar.OnClickRightTxtListener {

	private CommonTopBar commonTopBar;
	private ToggleButton toggleButton;
	private TextView tv_state;
	/**
	 * True while the switch is on; read by the save button.
	 */
	private boolean IsOpen;
	private LawyerServerChildBean lawyerServerChildBean;

	@Override
	public void setContentView() {
		lawyerServerChildBean = (LawyerServerChildBean) getIntent().getSerializableExtra("bean");
		setContentView(R.layout.case_entrust_activity);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setTitle(getString(R.string.online_entrust_setting));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("保存");
		commonTopBar.setOnClickRightTxtListener(this);
		toggleButton = (ToggleButton) findViewById(R.id.switchButton);
		toggleButton.setOnToggleChanged(this);
		tv_state = (TextView) findViewById(R.id.tv_state);
		getLawyerServerDetail();
	}

	private void getLawyerServerDetail() {
		new GetLawyerServerDetailTask(lawyerServerChildBean.USID) {

			@Override
			protected void onPreExecute() {
				showDialog("获取中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				if (getBaseResult().Code == 10000) {
					// The reply's bean replaces the intent copy, so later saves use the USID the
					// server returned.
					lawyerServerChildBean = getLawyerServerChildBean();
					if ("0".equals(lawyerServerChildBean.IsDel)) {
						toggleButton.setToggleOn();
						tv_state.setText(getString(R.string.orders_starting));
						tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
						IsOpen = true;
					} else {
						toggleButton.setToggleOff();
						tv_state.setText(getString(R.string.orders_time_out));
						tv_state.setTextColor(getResources().getColor(R.color.gray));
						IsOpen = false;
					}
				} else {
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onToggle(boolean on) {
		if (on) {
			tv_state.setText(getString(R.string.orders_starting));
			tv_state.setTextColor(getResources().getColor(R.color.blue_4D8AF3));
			// The button's own state is set again to the reported value, keeping the switch and
			// the label in step.
			toggleButton.setToggleOn();
			IsOpen = true;
		} else {
			tv_state.setText(getString(R.string.orders_time_out));
			tv_state.setTextColor(getResources().getColor(R.color.gray));
			toggleButton.setToggleOff();
			IsOpen = false;
		}
	}

	@Override
	public void onClickRightTxt() {
		if (IsOpen) {
			// This service has no price, so an empty string is sent; "0" means open and "1"
			// closed, the same encoding as IsDel.
			OpenOneService(lawyerServerChildBean.USID, "0", "");
		} else {
			OpenOneService(lawyerServerChildBean.USID, "1", "");
		}
	}

	private void OpenOneService(String USID, String IsOpen, String USPrice) {
		new OpenOneServiceTask(USID, IsOpen, USPrice) {

			@Override
			protected void onPreExecute() {
				showDialog("开启中");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				// 10000 is the success code. Any other code shows the server message and leaves
				// the screen open for another try.
				if (getBaseResult().Code == 10000) {
					showTost("开启成功");
					finish();
				} else {
					showTost(getBaseResult().Message);
				}
			}
		}.run();
	}
}
