/*
 * Runs a swipe-through guide of eight pages inflated from layouts, and closes itself as soon as
 * the last page is selected. WelcomePagerAdapter builds each page on demand from its position and
 * removes it when the pager discards it. The page-change listener watches for index 7, the last
 * index for a getCount of 8.
 */
package com.brameria.Legaland.mine;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;

public class GuideActivity extends BaseActivity {
	private ViewPager pager;

	@Override
	public void setContentView() {
		this.setContentView(R.layout.guide_activity);
	}

	@Override
	public void init() {
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new WelcomePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 7 is the last index for a count of 8. Selecting it finishes the activity, so the
				// final page is only seen as it slides in.
				if(position == 7){
					GuideActivity.this.finish();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private class WelcomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Must stay in step with the switch in instantiateItem and the index checked in
			// onPageSelected; adding a page means changing all three.
			return 8;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			switch (position) {
			case 0:
				view = View.inflate(GuideActivity.this, R.layout.guide_homepage, null);
				container.addView(view);
				break;
			case 1:
				view = View.inflate(GuideActivity.this, R.layout.guide_constanct, null);
				container.addView(view);
				break;
			case 2:
				view = View.inflate(GuideActivity.this, R.layout.guide_chatgroup, null);
				container.addView(view);
				break;
			case 3:
				view = View.inflate(GuideActivity.this, R.layout.guide_order, null);
				container.addView(view);
				break;
			case 4:
				view = View.inflate(GuideActivity.this, R.layout.guide_lvquan, null);
				container.addView(view);
				break;
			case 5:
				view = View.inflate(GuideActivity.this, R.layout.guide_mine, null);
				container.addView(view);
				break;
			case 6:
				view = View.inflate(GuideActivity.this, R.layout.guide_muaccount, null);
				container.addView(view);
				break;
			case 7:
				// Only the last page sets the container background to the transparent color;
				// building the other pages leaves it unchanged.
				container.setBackgroundColor(getResources().getColor(R.color.transparent));
				view = View.inflate(GuideActivity.this, R.layout.pager, null);
				container.addView(view);
				break;
			// Not reached while getCount returns 8. If it were, it would add nothing and return
			// null.
			default:
				break;
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns each page's own view as its key, so an identity check is the
			// match test.
			return view == object;
		}
	}
}
