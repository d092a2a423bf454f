package com.brameria.Legaland;

import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeShotTmpTest {
	@Test
	public void shot() throws Exception {
		Host.server();
		TabActivity main = (TabActivity) Host.launch(Host.login(Host.PHONE, Host.PASSWORD));
		HomeActivityNew home = (HomeActivityNew) main.getLocalActivityManager().getCurrentActivity();
		LinearLayout dots = home.findViewById(R.id.ll_point);
		Host.waitFor("the ads", () -> dots.getChildCount() == 3);
		long end = System.currentTimeMillis() + 3000;
		Host.waitFor("a while", () -> System.currentTimeMillis() > end);
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.dismiss();
		Host.waitFor("x", () -> true);
		View root = main.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/home/shot/home.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		home.findViewById(R.id.iv_pulldown).performClick();
		Host.waitFor("x", () -> true);
		long end2 = System.currentTimeMillis() + 1000;
		Host.waitFor("a while", () -> System.currentTimeMillis() > end2);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("/tmp/home/shot/home2.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
