package com.brameria.Legaland.lvquan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brameria.Legaland.R;

import java.util.ArrayList;

/**
 * 全屏浏览图片，左右滑动翻页，底部显示“当前/总数”。
 * 传入 image_urls（图片地址列表）和 image_index（先显示第几张）。
 */
public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return ImageDetailFragment.newInstance(urls.get(position));
			}

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.size();
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position, urls.size());
			}
		});
		pager.setCurrentItem(index);
		showIndicator(pager.getCurrentItem(), urls == null ? 0 : urls.size());
	}

	private void showIndicator(int position, int count) {
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, count));
	}
}
