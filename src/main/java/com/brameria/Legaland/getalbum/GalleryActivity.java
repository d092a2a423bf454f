package com.brameria.Legaland.getalbum;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.getalbum.util.Bimp;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;

/**
 * 预览已选的图片，左右滑动切换，可把当前这张从已选中删除。
 * 传入 ID：先显示 Bimp.tempSelectBitmap 的第几张。
 */
public class GalleryActivity extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	private CommonTopBar commonTopBar;
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.plugin_camera_gallery);
	}

	@Override
	public void init() {
		commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("删除");
		commonTopBar.setOnClickRightTxtListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GalleryActivity.this);
				imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// 删除后全部页面重建
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showTitle();
	}

	private void showTitle() {
		commonTopBar.setTitle((pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void onClickRightTxt() {
		if (Bimp.tempSelectBitmap.isEmpty()) {
			return;
		}
		Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
		// 相册页在监听这个广播，刷新勾选状态
		sendBroadcast(new Intent("data.broadcast.action"));
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		adapter.notifyDataSetChanged();
		showTitle();
	}

	@Override
	public void onClick(View v) {
	}
}
