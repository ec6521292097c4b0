package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric, its host here: the launcher LoadingActivity, then each
 * screen the app hands on to. Prints each screen's visible texts and writes its PNG under
 * target/screens/. -Dlaunch.activity=full.ClassName starts that screen instead, with extras from
 * -Dlaunch.extras=key=value,key2=value2; -Dlaunch.steps=N bounds how many screens are followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		AppHost.startServer();
		String name = System.getProperty("launch.activity", "cn.ralvitor.ecalendar.LoadingActivity");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<? extends Activity>) Class.forName(name));
		String extras = System.getProperty("launch.extras", "");
		for (String kv : extras.split(",")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
		}
		int steps = Integer.getInteger("launch.steps", 5);
		Activity activity = AppHost.follow(intent);
		for (int i = 1; activity != null; i++) {
			AppHost.idle(3000);
			show(i, activity);
			Intent next = AppHost.nextStarted(activity);
			if (next == null || next.getComponent() == null || i >= steps)
				break;
			activity = AppHost.follow(next);
		}
	}

	private static void show(int i, Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("=== screen " + i + ": " + activity.getClass().getName());
		for (String t : AppHost.texts(activity.getWindow().getDecorView()))
			System.out.println("  " + t);
		File png = new File("target/screens/" + i + "-" + name + ".png");
		AppHost.screenshot(activity, png);
		System.out.println("  (" + png + ")");
		ViewPager pager = findPager(activity.getWindow().getDecorView());
		if (pager == null || pager.getAdapter() == null)
			return;
		// a paged screen (such as the guide): one PNG a page
		for (int p = 1; p < pager.getAdapter().getCount(); p++) {
			pager.setCurrentItem(p, false);
			AppHost.idle(300);
			File page = new File("target/screens/" + i + "-" + name + "-page" + (p + 1) + ".png");
			AppHost.screenshot(activity, page);
			System.out.println("  page " + (p + 1) + ": " + AppHost.texts(pager) + " (" + page + ")");
		}
		pager.setCurrentItem(0, false);
	}

	private static ViewPager findPager(View v) {
		if (v instanceof ViewPager)
			return (ViewPager) v;
		if (v instanceof ViewGroup) {
			for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
				ViewPager found = findPager(((ViewGroup) v).getChildAt(c));
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
