/*
 * Lists the user's collected items page by page in a swipe-menu list, deletes a row through its
 * swipe menu or the adapter's delete callback, opens a detail screen on tap, and offers a search
 * dialog behind the top bar's right image. init wires the adapter, the swipe menu, the refresh and
 * load-more listener and the dialog, then calls initData for page 1. CURRENTPAGE is shared by
 * loading, refreshing and searching, so every request reads whatever value the last action left.
 * One MediaPlayer created in setContentView is reused by playVoice and released in onDestroy.
 */
package com.brameria.Legaland.mine;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.Legaland.R;
import com.brameria.Legaland.lvquan.LvquanDetailActivity;
import com.brameria.Legaland.lvquan.adapter.LvQuanCollectAdapter;
import com.brameria.Legaland.lvquan.bean.LvQuanBean;
import com.brameria.Legaland.message.view.SlideView;
import com.brameria.Legaland.mine.bean.NoteListBean;
import com.brameria.Legaland.mine.view.SearchDialog;
import com.brameria.Legaland.task.DelShouCangTask;
import com.brameria.Legaland.task.GetNoteListTask;
import com.brameria.Legaland.task.GetSCollectListTask;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.uilts.TurnToActivityUtils;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.util.DensityUtil;
import com.brameria.library.view.swipemenu.SwipeMenu;
import com.brameria.library.view.swipemenu.SwipeMenuCreator;
import com.brameria.library.view.swipemenu.SwipeMenuItem;
import com.brameria.library.view.swipemenu.SwipeMenuListView;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectActivity extends BaseActivity implements SlideView.OnSlideListener, LvQuanCollectAdapter.OnDelClickLitener, AdapterView.OnItemClickListener {

	/**
	 * 当前页
	 */
	private int CURRENTPAGE = 1;
	/**
	 * 每页多少条数据
	 */
	private final int PAGERSIZE = 10;

	/**
	 * Row whose slide menu was last reported fully open; onSlide shrinks it when a different row
	 * reports a slide, so the previously opened row closes.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	/**
	 * Owns the displayed rows; loading, deleting and lvQuanBeans all work on the list returned by
	 * adapter.getList().
	 */
	private LvQuanCollectAdapter adapter;
	private String uiid;

	private SwipeMenuListView lv_collect;

	/**
	 * 没有收藏图片
	 */
	private ImageView img_nothing;

	CommonTopBar commonTopBar;

	@Override
	public void setContentView() {
		setContentView(R.layout.collect_activity);
		// The player is created before init so playVoice can reset and reuse one instance;
		// STREAM_MUSIC plays it on the media volume.
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Resetting puts the player back in the idle state so a later setDataSource is
				// accepted; returning false reports the error as not handled.
				mp.reset();
				return false;
			}
		});
	}

	@Override
	public void init() {

		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle(getString(R.string.mine_collection));
		commonTopBar.setLeftImage(R.drawable.back);
		commonTopBar.setRightToGone(false,false);
		lv_collect = (SwipeMenuListView) findViewById(R.id.listview);
		lv_collect.setOnItemClickListener(this);
		lv_collect.setDivider(null);

		img_nothing = (ImageView) findViewById(R.id.img_nothing);
		// Stays hidden until the server answers with code 10005.
		img_nothing.setVisibility(View.GONE);
		adapter = new LvQuanCollectAdapter(this, true);
		adapter.setOnSlideListener(this);
		adapter.setOnDelClickLitener(this);
		lv_collect.setAdapter(adapter);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Only one item is added, so menu index 0 is the delete action; its 90dp width is
			// converted to pixels for the screen density.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(240, 240, 240)));
				// set item width
				deleteItem.setWidth(DensityUtil.dpToPx(CollectActivity.this, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.shoucang_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lv_collect.setMenuCreator(creator);
		// step 2. listener item click event
		lv_collect.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The row's bean is taken from the adapter list at the reported position and
				// handed to onDel, the same path the adapter's delete callback uses.
				switch (index) {
				case 0:
					onDel(adapter.getList().get(position), position);
					break;
				}
			}

		});

		// set SwipeListener
		lv_collect.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// First load runs with CURRENTPAGE at its starting value of 1, before the pull listener is
		// attached.
		initData();
		lv_collect.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts paging so initData replaces the adapter list instead of
				// appending to it.
				CURRENTPAGE = 1;
				initData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before loading, so initData takes the append branch; after
				// page 1 this requests page 2.
				CURRENTPAGE++;
				initData();
			}
		});
		commonTopBar.setOnClickRightImageListener(new CommonTopBar.OnClickRightImageListener() {

			@Override
			public void onClickRightImage() {
				// The search dialog itself appears only when the title-hide animation ends.
				invisibleTitle();

			}

		});
		createSearchDialog();
	}

	/**
	 * 检索律权圈收藏列表
	 */
	private void initData() {
		// The user id is read again from localCache on every load.
		uiid = localCache.getUIID();
		new GetSCollectListTask(uiid, CURRENTPAGE + "", PAGERSIZE + "") {

			@Override
			protected void onPreExecute() {
				showDialog("加载中...");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				lv_collect.stopLoadMore();
				lv_collect.stopRefresh();
				// 10000 is success, 10005 means no collections, and any other code shows the
				// server message.
				if (getBaseResult().Code == 10000) {

					// Page 1 replaces the list and later pages append to the same list object;
					// lvQuanBeans is re-pointed to it so onItemClick indexes the rows on screen.
					if (CURRENTPAGE == 1) {
						adapter.setList(getBeans());
						lvQuanBeans = adapter.getList();
					} else {

						adapter.getList().addAll(getBeans());
						lvQuanBeans = adapter.getList();
					}
					adapter.notifyDataSetChanged();
					// A full page keeps load-more on: with PAGERSIZE 10, 10 beans enable it and 7
					// disable it; a null result also disables it.
					if (getBeans() != null && getBeans().size() >= PAGERSIZE) {
						lv_collect.setPullLoadEnable(true);

					} else {
						lv_collect.setPullLoadEnable(false);

					}
				} else if (getBaseResult().Code == 10005) {
					// As the list's empty view, the picture shows whenever the list has no rows.
					img_nothing.setVisibility(View.VISIBLE);
					lv_collect.setEmptyView(img_nothing);

				} else {
					showTost(getBaseResult().Message);
				}
			};
		}.run();
	}

	/**
	 * 搜索接口，传的参数和返回值和 "我的笔记"里面传的参数和返回值类型一样
	 * 
	 * @param type
	 * @param key
	 */
	private void initData(final String type, String key) {
		uiid = localCache.getUIID();

		// Search query by key and type, paged by the shared CURRENTPAGE.
		new GetNoteListTask(uiid, key, type, CURRENTPAGE + "", PAGERSIZE + "") {
			@Override
			protected void onPreExecute() {
				// Only a first-page search shows the loading dialog.
				if (CURRENTPAGE == 1)
					showDialog("加载中...");
			};

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				lv_collect.stopLoadMore();
				lv_collect.stopRefresh();
				// Same load-more rule as initData, applied to the size of the returned note list.
				if (getNoteList() != null && getNoteList().size() >= PAGERSIZE) {
					lv_collect.setPullLoadEnable(true);
				} else {
					lv_collect.setPullLoadEnable(false);
				}
			};
		}.run();

	}

	@Override
	public void onClick(View v) {

	}

	/** 创建搜索对话框 */
	private void createSearchDialog() {
		// Built once in init and reused on every tap of the right image.
		searchDialog = new SearchDialog(this, R.layout.search_dialog);
		ll = (LinearLayout) searchDialog.findViewById(R.id.ll);
		ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
		// Layout params are in pixels; 120 by 120 is the container size while the input is empty.
		layoutParams.width = 120;
		layoutParams.height = 120;
		ll.setLayoutParams(layoutParams);
		// Dismissing brings back the title bar hidden by invisibleTitle and closes the keyboard.
		searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				commonTopBar.setVisibility(View.VISIBLE);
				hideKeyboard();

			}
		});
		list_recode = (TextView) searchDialog.findViewById(R.id.list_record);
		list_recode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchDialog.dismiss();
			}
		});

		et_classes_search = (EditText) searchDialog.findViewById(R.id.et_classes_search);
		btn_classes_search = (Button) searchDialog.findViewById(R.id.btn_classes_search);
		img_search = (ImageView) searchDialog.findViewById(R.id.img_search);
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Empty input shows the large container and the button; any text shrinks the
				// container to 60 by 60 and swaps the button for the magnifier icon.
				if ("".equals(et_classes_search.getText().toString())) {
					ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
					layoutParams.width = 120;
					layoutParams.height = 120;
					ll.setLayoutParams(layoutParams);
					btn_classes_search.setVisibility(View.VISIBLE);
					img_search.setVisibility(View.GONE);
				} else {
					btn_classes_search.setVisibility(View.GONE);
					ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
					layoutParams.width = 60;
					layoutParams.height = 60;
					ll.setLayoutParams(layoutParams);
					img_search.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		et_classes_search.addTextChangedListener(textWatcher);
		btn_classes_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchDialog.dismiss();
				// The button clears the key and searches with it empty, keeping CURRENTPAGE as it
				// is, unlike the icon path.
				key = "";
				initData(type, key);
			}
		});

		img_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				// The trimmed text becomes the key and the page resets to 1 before querying; the
				// dialog closes after the request is started.
				String search = et_classes_search.getText().toString().trim();
				key = search;
				CURRENTPAGE = 1;
				initData(type, key);
				searchDialog.dismiss();
			}

		});
	}

	/** 添加过度动画 */
	private void invisibleTitle() {
		// INVISIBLE keeps the bar's space in the layout, so the list does not move while the
		// animation runs.
		commonTopBar.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(CollectActivity.this, R.anim.anim_title_invisible);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				searchDialog.show();
			}
		});
		commonTopBar.setAnimation(animation);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is nulled after release so the null check skips a second release; any
		// exception from reset or release is swallowed.
		try {
			if (player != null) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	// 播放声音
	public void playVoice(final String url) {
		// setDataSource is only accepted in the idle state, so the player is reset first.
		// prepare() blocks, which is why it runs on a separate thread.
		if (player != null) {
			player.reset();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception from setting the source, preparing or starting only prints a
					// stack trace, so a bad url plays nothing.
					player.setDataSource(url);
					player.prepare();
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 快慢滑动监听
	 */
	@Override
	public void onSlide(View view, int status) {
		// A slide reported by a different row collapses the one left open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: item slid fully open
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}

	}

	/**
	 * 删除接口
	 */
	@Override
	public void onDel(final LvQuanBean bean, final int position) {
		// Deletion is keyed by the bean's CID; on success the bean is removed by identity, not by
		// position, and the list redraws.
		new DelShouCangTask(bean.CID) {
			@Override
			protected void onPreExecute() {
				showDialog("正在删除...");
			}

			@Override
			protected void onPostExecute(Void result) {
				dissMissDialog();
				// A null result shows nothing; a non-success code shows its message.
				if ((getBaseResult() != null) && (getBaseResult().Code == 10000)) {
					adapter.getList().remove(bean);
					adapter.notifyDataSetChanged();
				} else if (getBaseResult() != null) {
					ToastUtil.show(CollectActivity.this, getBaseResult().Message);
				}
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions arrive one higher than the bean index, so position 1 opens lvQuanBeans index
		// 0; the detail screen gets SalonID and UserID joined by "_@_", e.g. "12_@_34".
		TurnToActivityUtils.TurnToNormalActivity(this, LvquanDetailActivity.class, lvQuanBeans.get(position - 1).SalonID + "_@_" + lvQuanBeans.get(position - 1).UserID);

	}

	/**
	 * 搜索对话框
	 */
	private SearchDialog searchDialog;

	/** 搜索类型 */
	private String type = "";

	/** 搜索词 */
	private String key = "";

	/** 布局 */
	private LinearLayout ll;

	/** 笔记查询框 */
	private TextView list_recode;

	/**
	 * Aliases the adapter list after each successful load; an empty list until then.
	 */
	private List<LvQuanBean> lvQuanBeans = new ArrayList<LvQuanBean>();

	/** 搜索输入框 */
	private EditText et_classes_search;

	/** 搜索按钮 */
	private Button btn_classes_search;

	/** 放大镜图标 */
	private ImageView img_search;

	NoteListBean beforeNoteListBean;

	MediaPlayer player;
}
