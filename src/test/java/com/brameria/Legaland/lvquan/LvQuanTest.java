package com.brameria.Legaland.lvquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.Host;
import com.brameria.Legaland.MainActivity;
import com.brameria.Legaland.R;
import com.brameria.Legaland.data.LocalCache;
import com.brameria.Legaland.getalbum.AlbumActivity;
import com.brameria.Legaland.getalbum.GalleryActivity;
import com.brameria.Legaland.lvquan.adapter.GridViewAdapterForLvQuan;
import com.brameria.Legaland.lvquan.bean.LvQuanBeanChild;
import com.brameria.Legaland.mine.CollectActivity;
import com.brameria.Legaland.mine.MineActivity;
import com.brameria.pinyin.ProvinceSelectPinYinActivity;
import com.easemob.chatuidemo.activity.FriendInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LvQuanTest {
	private ActivityController<MainActivity> main;

	@Before
	public void server() {
		Host.server();
	}

	/** Logged in, then the LvQuan tab of the main screen, once its tags and posts are in. */
	private LvQuanMineActivity feed() {
		main = Robolectric.buildActivity(MainActivity.class, Host.login(Host.PHONE, Host.PASSWORD)).setup();
		Host.waitFor("my profile from the home tab", () -> LocalCache.getInstance(main.get()).getUIName().length() > 0);
		main.get().getTabHost().setCurrentTab(3);
		LvQuanMineActivity feed = (LvQuanMineActivity) main.get().getCurrentActivity();
		ViewGroup tags = feed.findViewById(R.id.mRadioGroup_content);
		Host.waitFor("the tags and the posts", () -> tags.getChildCount() > 0 && shown(list(feed)).contains("开完庭"));
		return feed;
	}

	private static ListView list(Activity feed) {
		return feed.findViewById(R.id.scrolllistview);
	}

	private static String shown(View root) {
		shadowOf(Looper.getMainLooper()).idle();
		return String.join("|", Host.texts(root));
	}

	/** The row of a list that shows the text. */
	private static View row(AbsListView list, String text) {
		Host.waitFor("a row with " + text, () -> shown(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/** Taps the text as a user would: on the nearest part that takes the tap. */
	private static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The next screen the app starts, kept under a controller to take it away and back. */
	private static <T extends Activity> ActivityController<T> open(Class<T> type) {
		return Robolectric.buildActivity(type, Host.started(type)).setup();
	}

	/** Picks a province and then a city on the region screen the caller asked for. */
	private static void region(Activity caller, String province, String city) {
		Intent asked = Host.started(ProvinceSelectPinYinActivity.class);
		Activity regions = Host.launch(asked);
		ListView list = regions.findViewById(R.id.listview);
		for (String name : new String[] { province, city }) {
			int i = Host.position(list, name);
			assertTrue("no row with " + name, i >= 0);
			list.performItemClick(null, i, i);
		}
		Host.result(caller, regions, asked);
	}

	private static void confirm() {
		Host.waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowAlertDialog.reset();
		shadowOf(Looper.getMainLooper()).idle();
	}


	@Test
	public void theFeedShowsAllTagsFirstPagesOnAndReloadsWithATappedTag() {
		List<String> more = new ArrayList<String>();
		for (int i = 0; i < 9; i++) {
			more.add("post|SalonID=61" + i + "|user=1003|STID=2|SalonDescription=资讯第" + i + "条|SalonTime=2015-07-01 08:0" + i);
		}
		Host.server(more.toArray(new String[0]));
		LvQuanMineActivity feed = feed();
		ViewGroup tags = feed.findViewById(R.id.mRadioGroup_content);
		assertEquals("全部标签", ((TextView) tags.getChildAt(0)).getText().toString());
		assertEquals(6, tags.getChildCount());
		ListView list = list(feed);
		assertFalse(shown(list).contains("资讯第0条"));
		tap(list, "查看更多");
		Host.waitFor("the second page", () -> shown(list).contains("资讯第0条"));
		assertTrue(shown(list).contains("开完庭"));
		tap(tags, "案例分享");
		Host.waitFor("the tag's posts", () -> !shown(list).contains("开完庭"));
		assertTrue(shown(list).contains("婚前首付房产的分割"));
		assertFalse(shown(list).contains("资讯第"));
	}

	@Test
	public void postsAreScreenedByAChineseKeywordATagAndARegion() {
		Host.server("post|SalonID=6201|user=1003|STID=1|SalonDescription=北京的婚前首付 房产案件|province=110000|city=110105|SalonTime=2015-07-09 09:00",
				"post|SalonID=6202|user=1003|STID=1|SalonDescription=上海的婚前首付 房产咨询|province=310000|city=310101|SalonTime=2015-07-09 10:00",
				"post|SalonID=6203|user=1003|STID=4|SalonDescription=上海的婚前首付 房产求助|province=310000|city=310101|SalonTime=2015-07-09 11:00");
		LvQuanMineActivity feed = feed();
		Host.click(feed, R.id.ll_select);
		Activity screening = Host.next(ScreeningLvQuanActivity.class);
		ViewGroup tagGrid = screening.findViewById(R.id.gridview);
		Host.waitFor("the tags", () -> tagGrid.getChildCount() == 5);
		Host.type(screening, R.id.edt_search, "婚前首付 房产");
		tap(tagGrid, "案例分享");
		Host.click(screening, R.id.ll_location);
		region(screening, "上海", "全部地区");
		assertEquals("上海  全部地区", Host.text(screening, R.id.tv_location));
		Host.click(screening, R.id.tv_cancel_lvquan);
		Activity results = Host.next(ScreeningResultActivity.class);
		ListView list = results.findViewById(R.id.xlistview);
		Host.waitFor("the results", () -> ShadowToast.shownToastCount() > 0 || shown(list).contains("房产咨询"));
		String found = shown(list);
		assertTrue(found, found.contains("上海的婚前首付 房产咨询"));
		assertFalse(found.contains("北京的"));
		assertFalse(found.contains("房产求助"));
		assertFalse(found.contains("婚前首付房产的分割"));
		row(list, "房产咨询").findViewById(R.id.cb_collect).performClick();
		Host.toast("收藏成功");
	}

	/** The device's media library as the album reads it: these photos, all in one bucket. */
	public static class Media extends Host.DeviceData {
		static final List<File> photos = new ArrayList<File>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			List<String> columns = Arrays.asList(projection);
			for (int i = 0; !uri.getPath().contains("thumbnails") && i < photos.size(); i++) {
				Object[] row = new Object[projection.length];
				row[columns.indexOf(MediaStore.Images.Media._ID)] = i + 1;
				row[columns.indexOf(MediaStore.Images.Media.DATA)] = photos.get(i).getPath();
				row[columns.indexOf(MediaStore.Images.Media.BUCKET_ID)] = "1";
				row[columns.indexOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)] = "Camera";
				cursor.addRow(row);
			}
			return cursor;
		}
	}

	@Test
	public void aPostWithTextTagRegionAndAlbumPhotosIsPublishedAndADraftIsKept() throws Exception {
		Media.photos.clear();
		Media.photos.addAll(Arrays.asList(Host.photo("red.png", Color.RED), Host.photo("green.png", Color.GREEN), Host.photo("blue.png", Color.BLUE)));
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		LvQuanMineActivity feed = feed();
		tap(feed.findViewById(R.id.mRadioGroup_content), "求助讨论");
		Host.waitFor("an empty tag", () -> feed.findViewById(R.id.img_nothing).isShown());
		Host.click(feed, R.id.ll_right_img);
		main.pause();
		Activity draft = Host.next(PublishLvQuanActivity.class);
		Host.type(draft, R.id.edt_content, "周末去看了一个庭审，收获很多");
		Host.click(draft, R.id.img_back);
		confirm();
		assertTrue(draft.isFinishing());
		main.resume();
		Host.click(feed, R.id.ll_right_img);
		main.pause();
		ActivityController<PublishLvQuanActivity> publish = open(PublishLvQuanActivity.class);
		Activity screen = publish.get();
		assertEquals("周末去看了一个庭审，收获很多", Host.text(screen, R.id.edt_content));
		ViewGroup tagGrid = screen.findViewById(R.id.gridview);
		Host.waitFor("the tags", () -> tagGrid.getChildCount() == 5);
		tap(tagGrid, "律师沙龙");
		Host.click(screen, R.id.ll_location);
		region(screen, "广东", "广州");
		AbsListView photos = screen.findViewById(R.id.noScrollgridview);
		photos.performItemClick(null, 0, 0);
		publish.pause();
		Activity album = Host.next(AlbumActivity.class);
		ViewGroup grid = album.findViewById(R.id.myGrid);
		shown(grid);
		assertEquals(4, grid.getChildCount());
		for (int i = 1; i <= 3; i++) {
			grid.getChildAt(i).findViewById(R.id.checkbox).performClick();
		}
		assertEquals("完成(3/6)", Host.text(album, R.id.tv_right));
		Host.click(album, R.id.tv_right);
		assertTrue(album.isFinishing());
		publish.resume();
		shown(photos);
		assertEquals(4, photos.getChildCount());
		photos.performItemClick(null, 1, 1);
		publish.pause();
		Activity gallery = Host.next(GalleryActivity.class);
		Host.click(gallery, R.id.ll_right_txt);
		gallery.onBackPressed();
		publish.resume();
		shown(photos);
		assertEquals(3, photos.getChildCount());
		Host.click(screen, R.id.tv_right);
		Host.toast("发布成功");
		assertTrue(screen.isFinishing());
		main.resume();
		View post = row(list(feed), "周末去看了一个庭审");
		assertTrue(shown(post).contains("广东 • 广州"));
		assertTrue(shown(post).contains("律师沙龙"));
		AbsListView images = post.findViewById(R.id.gridview);
		List<LvQuanBeanChild> sent = ((GridViewAdapterForLvQuan) images.getAdapter()).getList();
		assertEquals(2, sent.size());
		assertFalse("the two photos arrived as one", Arrays.equals(bytes(sent.get(0).SImgPath), bytes(sent.get(1).SImgPath)));
		Host.click(feed, R.id.ll_right_img);
		Activity again = Host.next(PublishLvQuanActivity.class);
		assertEquals("", Host.text(again, R.id.edt_content));
		ViewGroup tags = again.findViewById(R.id.gridview);
		Host.waitFor("the tags", () -> tags.getChildCount() == 5);
		tap(tags, "律师沙龙");
		Host.click(again, R.id.ll_clear_draft);
		Host.type(again, R.id.edt_content, "清空草稿后重写");
		Host.click(again, R.id.tv_right);
		Host.waitFor("the answer", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("the cleared tag is not sent", "请选择标签", ShadowToast.getTextOfLatestToast());
	}

	private static byte[] bytes(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aPostsDetailShowsItsRepliesTakesOneAndDropsMyOwn() {
		LvQuanMineActivity feed = feed();
		row(list(feed), "婚前首付房产").performClick();
		Intent asked = Host.started(LvquanDetailActivity.class);
		Activity detail = Host.launch(asked);
		ListView replies = detail.findViewById(R.id.xlistview);
		Host.waitFor("the post and its replies", () -> shown(replies).contains("赞同，类似案件"));
		assertTrue(shown(replies).contains("李华"));
		assertTrue(shown(replies).contains("很有参考价值"));
		Host.click(detail, R.id.iv_reply);
		Host.type(detail, R.id.edt_content, "学习了，想请教增值部分怎么计算");
		Host.click(detail, R.id.tv_send);
		Host.toast("评论成功");
		View mine = row(replies, "想请教增值部分");
		assertTrue(row(replies, "赞同，类似案件").findViewById(R.id.tv_del).getVisibility() != View.VISIBLE);
		mine.findViewById(R.id.tv_del).performClick();
		confirm();
		Host.toast("删除成功");
		Activity reopened = Host.launch(asked);
		ListView again = reopened.findViewById(R.id.xlistview);
		Host.waitFor("the replies", () -> shown(again).contains("赞同，类似案件"));
		assertFalse(shown(again).contains("想请教增值部分"));
		assertTrue(shown(again).contains("很有参考价值"));
	}

	@Test
	public void myPostIsDeletedFromItsDetailAndFromMyTimelineAndLeavesTheFeed() {
		Host.server("post|SalonID=6301|user=1001|STID=4|SalonDescription=求助：劳动仲裁时效问题|SalonTime=2015-07-09 10:00",
				"post|SalonID=6302|user=1001|STID=5|SalonDescription=今天开庭顺利|SalonTime=2015-07-09 11:00");
		LvQuanMineActivity feed = feed();
		Host.click(feed, R.id.niv_header);
		Activity timeline = Host.next(LvQuanActivity.class);
		ListView days = list(timeline);
		row(days, "今天开庭顺利"); // the first page, before the next is asked
		tap(days, "查看更多");
		row(days, "劳动争议律师沙龙");
		tap(days, "本周六下午在天河举办劳动争议律师沙龙，欢迎同行参加。");
		Activity detail = Host.next(LvquanDetailActivity.class);
		Host.waitFor("the post", () -> shown(detail.getWindow().getDecorView()).contains("劳动争议律师沙龙"));
		Host.click(detail, R.id.ll_del);
		confirm();
		Host.toast("删除成功");
		assertTrue(detail.isFinishing());
		Host.waitFor("the timeline from its first day", () -> shown(days).contains("今天开庭顺利"));
		assertFalse(shown(days).contains("劳动争议律师沙龙"));
		row(days, "今天开庭顺利").findViewById(R.id.tv_del).performClick();
		Host.waitFor("the timeline without it", () -> !shown(days).contains("今天开庭顺利"));
		assertTrue("the day's other post stays", shown(days).contains("劳动仲裁时效问题"));
		row(list(feed), "今天开庭顺利").performClick();
		Activity gone = Host.next(LvquanDetailActivity.class);
		Host.click(gone, R.id.iv_collect);
		// the comment list answers too, so its toast may come last
		Host.waitFor("the toast 该动态已删除", () -> ShadowToast.showedToast("该动态已删除"));
		main.pause();
		main.resume();
		Host.waitFor("the feed without them", () -> !shown(list(feed)).contains("今天开庭顺利")
				&& !shown(list(feed)).contains("劳动争议律师沙龙"));
		assertTrue(shown(list(feed)).contains("劳动仲裁时效问题"));
	}

	@Test
	public void aPostIsCollectedFromTheFeedAndTheDetailAndRemovedInMyCollection() {
		LvQuanMineActivity feed = feed();
		row(list(feed), "婚前首付房产").findViewById(R.id.cb_collect).performClick();
		Host.toast("收藏成功");
		assertFalse(row(list(feed), "婚前首付房产").findViewById(R.id.cb_collect).isClickable());
		row(list(feed), "开完庭").performClick();
		Activity detail = Host.next(LvquanDetailActivity.class);
		Host.waitFor("the post", () -> shown(detail.getWindow().getDecorView()).contains("李华"));
		Host.click(detail, R.id.iv_collect);
		Host.toast("收藏成功");
		main.get().getTabHost().setCurrentTab(4);
		MineActivity mine = (MineActivity) main.get().getCurrentActivity();
		Host.click(mine, R.id.rl_collection);
		Activity collection = Host.next(CollectActivity.class);
		ListView saved = collection.findViewById(R.id.listview);
		Host.waitFor("my collection", () -> shown(saved).contains("开完庭"));
		assertTrue(shown(saved).contains("婚前首付房产"));
		assertTrue(shown(saved).contains("最高法发布"));
		ViewGroup menu = (ViewGroup) ((ViewGroup) row(saved, "婚前首付房产")).getChildAt(1);
		menu.getChildAt(0).performClick();
		Host.waitFor("the removal", () -> !shown(saved).contains("婚前首付房产"));
		Activity reopened = Host.launch(new Intent(mine, CollectActivity.class));
		ListView again = reopened.findViewById(R.id.listview);
		Host.waitFor("my collection", () -> shown(again).contains("开完庭"));
		assertFalse(shown(again).contains("婚前首付房产"));
	}

	@Test
	public void aPersonsTimelineIsGroupedByDayAndAvatarsOpenItAndTheProfile() {
		LvQuanMineActivity feed = feed();
		row(list(feed), "婚前首付房产").findViewById(R.id.niv_header).performClick();
		Activity timeline = Host.next(LvQuanActivity.class);
		assertEquals("李华", Host.text(timeline, R.id.niv_name));
		ListView days = list(timeline);
		View day = row(days, "开完庭");
		assertEquals("08", ((TextView) day.findViewById(R.id.tv_publishdate)).getText().toString());
		assertTrue(day.findViewById(R.id.tv_del).getVisibility() != View.VISIBLE);
		assertFalse(shown(days).contains("婚前首付房产"));
		tap(days, "查看更多");
		assertEquals("06", ((TextView) row(days, "婚前首付房产").findViewById(R.id.tv_publishdate)).getText().toString());
		Host.click(timeline, R.id.niv_header);
		assertEquals("1002", Host.started(FriendInfoActivity.class).getStringExtra("username"));
		Host.click(feed, R.id.niv_header);
		Activity mine = Host.next(LvQuanActivity.class);
		assertEquals("张明", Host.text(mine, R.id.niv_name));
		View own = row(list(mine), "劳动争议律师沙龙");
		assertEquals(View.VISIBLE, own.findViewById(R.id.tv_del).getVisibility());
		row(list(feed), "婚前首付房产").performClick();
		Activity detail = Host.next(LvquanDetailActivity.class);
		Host.waitFor("the post", () -> shown(detail.getWindow().getDecorView()).contains("李华"));
		detail.findViewById(R.id.niv_header).performClick();
		assertEquals("1002", Host.started(FriendInfoActivity.class).getStringExtra("username"));
	}

	@Test
	public void aPostsImagesOpenFullScreenAndOneIsSaved() {
		LvQuanMineActivity feed = feed();
		AbsListView images = row(list(feed), "婚前首付房产").findViewById(R.id.gridview);
		images.performItemClick(images.getChildAt(1), 1, 1);
		Intent asked = Host.started(ImagePagerActivity.class);
		assertEquals(1, asked.getIntExtra("image_index", -1));
		Activity pager = Host.launch(asked);
		assertEquals("2/2", Host.text(pager, R.id.indicator));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View image = pager.findViewById(R.id.pager).findViewById(R.id.image);
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_photo).performClick();
		Host.waitFor("the save", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "download_test").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void aPostIsSharedWithItsTextAndLink() {
		LvQuanMineActivity feed = feed();
		row(list(feed), "婚前首付房产").findViewById(R.id.iv_mine_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("分享一个婚姻家庭案例：婚前首付房产的分割"));
		assertTrue(text, text.contains("share?id=5001"));
	}
}
