package com.brameria.Legaland;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.Legaland.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	/** Starts the backend stand-in once, points the app at it and gives it its initial data. */
	public static void server() {
		System.setProperty("legaland.server", BackendServer.startShared());
		BackendServer.reset();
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
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		waitFor("a start of " + expected.getSimpleName(), () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " but " + started[0].getComponent().getClassName() + " started");
		}
		return launch(started[0]);
	}

	/** Hands the result of a finished activity back to the one that started it. */
	public static void result(Activity caller, Activity finished, Intent started) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	public static void type(Activity activity, int id, String text) {
		TextView view = activity.findViewById(id);
		assertNotNull("no view to type in", view);
		view.setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view to tap", view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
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
}
