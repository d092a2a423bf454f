/*
 * Launch screen that routes on the first-launch flag in localCache and also checks the client
 * version. On first launch it shows a three-page guide whose last page, when tapped, clears the
 * flag and opens LoginGuideActivity. On later launches it goes straight to MainActivity and
 * finishes. setContentView starts the version lookup: result code 10000 with IsNeedUpdate equal to
 * "1" opens the UpdateManager prompt, and any other code shows the server's message as a toast.
 */
package com.brameria.Legaland.welcome;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brameria.Legaland.MainActivity;
import com.brameria.Legaland.R;
import com.brameria.Legaland.login.LoginGuideActivity;
import com.brameria.Legaland.mine.bean.VersionBean;
import com.brameria.Legaland.task.GetClientVersionTask;
import com.brameria.Legaland.updateversion.UpdateManager;
import com.brameria.library.activity.BaseActivity;

public class WelcomeActivity extends BaseActivity {
	private ViewPager pager;
	private VersionBean versionBean;
	private ImageView iv_welcome;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.welcome_pager);
		initData("1");
	}

	private void initData(String version) {
		new GetClientVersionTask(version) {
			
			@Override
			protected void onPreExecute() {
				
			}
			
			@Override
			protected void onPostExecute(Void result) {
				if (getResultCode()==10000) {
					WelcomeActivity.this.versionBean = getVersionBean();
					// The isFinishing check skips the update prompt once this activity is closing,
					// for example after init has already sent a returning user to MainActivity and
					// called finish.
					if (WelcomeActivity.this.versionBean.IsNeedUpdate.equals("1") && !WelcomeActivity.this.isFinishing()) {
						new UpdateManager(WelcomeActivity.this, WelcomeActivity.this.versionBean).checkUpdate(true);
					}
					
				}else {
					Toast.makeText(WelcomeActivity.this, getResultMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}.run();
	}

	@Override
	public void init() {
		pager=(ViewPager) findViewById(R.id.pager);
		iv_welcome=(ImageView) findViewById(R.id.iv_welcome);
		// A first launch keeps the pager and hides the splash image; any later launch hides the
		// pager and leaves at once.
		if (localCache.getIsFirstLogin()) {
			iv_welcome.setVisibility(View.GONE);
			pager.setAdapter(new WelcomePagerAdapter());
		} else {
			pager.setVisibility(View.GONE);
			Intent intent =new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
		}
		
	}

	private class WelcomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Must match the cases in instantiateItem; a position past 2 would fall to the default
			// branch and return a null view.
			return 3;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view=null;
			switch (position) {
			case 0:
				view = View.inflate(WelcomeActivity.this, R.layout.pager1, null);
				container.addView(view);
				break;
			case 1:
				view = View.inflate(WelcomeActivity.this, R.layout.pager2, null);
				container.addView(view);
				break;
			case 2:
				view = View.inflate(WelcomeActivity.this, R.layout.pager3, null);
				container.addView(view);
				
				// Only the last page is tappable. Saving false before leaving means the next
				// launch takes the MainActivity branch in init.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(WelcomeActivity.this, LoginGuideActivity.class);
						localCache.saveIsFirstLogin(false);
						startActivity(intent);
						finish();
					}
				});
				break;
			default:
				break;
			}
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view==object;
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
