package com.brameria.Legaland;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.Legaland.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the job tests: the backend stand-in, the activities the system would start, the wait for
 * requests that run on real threads, and a user's taps and typing.
 */
public final class Host {
	/** The seeded activated lawyer of stubs/server/data.txt. */
	public static final String PHONE = "13800000001", PASSWORD = "lvshi123";

	private Host() {
	}

	/** Starts the backend stand-in once, points the app at it and gives it its initial data, plus any records given. */
	public static void server(String... records) {
		System.setProperty("legaland.server", BackendServer.startShared());
		BackendServer.reset(records);
		freshProcess();
	}

	/**
	 * A device starts the app in a new process; Robolectric keeps one class loader for all tests, so the host drops
	 * what the app keeps process-wide (singletons holding the last test's storage, lists of open screens).
	 */
	private static void freshProcess() {
		try {
			for (String[] field : new String[][] { { "com.brameria.Legaland.data.LocalCache", "localCache" },
					{ "com.brameria.Legaland.mine.unlockview.LockPatternUtils", "lockPatternUtils" },
					{ "com.brameria.Legaland.getalbum.util.AlbumHelper", "instance" } }) {
				java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
				f.setAccessible(true);
				f.set(null, null);
			}
			for (String field : new String[] { "contactList", "groupsContactList" }) {
				java.lang.reflect.Field f = com.easemob.chatuidemo.DemoHXSDKHelper.class.getDeclaredField(field);
				f.setAccessible(true);
				f.set(LegalandApplication.hxSDKHelper, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		LegalandApplication.unDestroyActivityList.clear();
		com.brameria.Legaland.getalbum.util.Bimp.tempSelectBitmap.clear();
	}

	/** Logs in through the login screen as a user would; returns the MainActivity intent it starts. */
	public static Intent login(String phone, String password) {
		Activity login = launch(com.brameria.Legaland.login.LoginActivity.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_psw, password);
		click(login, R.id.btn_login);
		return started(MainActivity.class);
	}

	public static String sms(String phone) {
		return BackendServer.lastSmsCode(phone);
	}

	/** Runs the main looper until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> activity) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the app started (waiting for it), launched as the system would. */
	public static Activity next(Class<? extends Activity> expected) {
		return launch(started(expected));
	}

	/** The intent of the next of the app's own activities it started (other apps' screens are passed by). */
	public static Intent started(Class<? extends Activity> expected) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		waitFor("a start of " + expected.getSimpleName(), () -> {
			while ((started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() == null) {
			}
			return started[0] != null;
		});
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but " + started[0].getComponent().getClassName() + " started");
		}
		return started[0];
	}

	/** Answers the request the activity made for a result, as the started app would. */
	public static Intent answer(Activity caller, int resultCode, Intent data) {
		Intent asked = requested(caller, "a request for a result");
		shadowOf(caller).receiveResult(asked, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return asked;
	}

	/** Waits for the next request the activity makes for a result. */
	private static Intent requested(Activity caller, String what) {
		Intent[] asked = new Intent[1];
		waitFor(what, () -> {
			org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
			return next != null && (asked[0] = next.intent) != null;
		});
		return asked[0];
	}

	/** A small picture on the device's storage, as the gallery or the camera leaves one. */
	public static File photo(String name) {
		return photo(name, Color.BLUE);
	}

	public static File photo(String name, int color) {
		File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(color);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** Picks a photo in the album, then plays the system's crop screen, which writes its output where asked. */
	public static void pickAndCrop(Activity caller) {
		answer(caller, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("album.png"))));
		Intent crop = requested(caller, "the crop request");
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo("cropped.png").renameTo(new File(out.getPath()));
		shadowOf(caller).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(out));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result of a finished activity back to the one that started it. */
	public static void result(Activity caller, Activity finished, Intent started) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Waits for a toast and clears it, so the next wait sees only a new one. */
	public static void toast(String text) {
		waitFor("the toast " + text, () -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		org.robolectric.shadows.ShadowToast.reset();
	}

	public static void type(Activity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		assertNotNull("no view to type in", view);
		view.setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the positive button of the dialog shown last. */
	public static void confirm() {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view to tap", view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list's own adapter, without the header and footer views it adds. */
	/** Scrolls the list to its top, drags it down and lets go. */
	public static void pullDown(ListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list's 查看更多 footer and waits for this many rows. */
	public static void loadMore(ListView list, int rows) {
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		waitFor("the next page", () -> rows(list) == rows);
	}

	/** The position of the first row whose views show this text, laid out or not; -1 if none does. */
	public static int position(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (says(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** Whether the view or one inside it is a TextView with exactly this text. */
	public static boolean says(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (says(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The texts of row n, scrolled into view (1 = the first; 0 is the pull-to-refresh header). */
	public static List<String> row(ListView list, int n) {
		list.setSelection(n);
		shadowOf(Looper.getMainLooper()).idle();
		return texts(list.getChildAt(n - list.getFirstVisiblePosition()));
	}

	/** The texts a screen shows, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Data the device holds (its photos, its contacts) for a test: a provider that only answers queries. */
	public abstract static class DeviceData extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
