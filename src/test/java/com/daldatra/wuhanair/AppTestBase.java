/*
 * Gives each test class one shared air service and points the app's endpoint at it before every
 * test. After each test it ends the activities that test built, newest first. The helpers start
 * activities through Robolectric controllers and poll the main looper until background work shows
 * a result. Others run the first launch and return the screen it opens, or pull a tab's intent out
 * of MainActivity. The rest read or trim the app's SQLite tables directly.
 */
package com.daldatra.wuhanair;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.daldatra.android.util.common.CommonUtil;
import com.daldatra.android.util.common.DbHelper;
import com.daldatra.android.util.common.DbUtilImplement;
import com.daldatra.wuhanair.activity.LogoActivity;
import com.daldatra.wuhanair.activity.MainActivity;
import com.daldatra.wuhanair.activity.StraringSaying;
import com.daldatra.wuhanair.exception.GlobalApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import airservice.AirService;

/** Runs the app in Robolectric against the air-service stand-in on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Shared by every test in a subclass: started once before the class's first test and stopped
	 * after its last.
	 */
	protected static AirService service;
	/**
	 * Controllers in the order start() built them; endActivities walks the list backwards and
	 * never clears it.
	 */
	private final List<ActivityController<?>> built = new ArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		service = AirService.start(Paths.get("stubs/airservice/data"), 0);
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void pointAppAtService() {
		// Reset before each test because several tests overwrite this static endpoint with a dead
		// address.
		CommonUtil.endPoint = service.url();
		// Installs fake feature flags with the sandbox-activity flag off by replacing the static
		// FEATURE_FLAGS field, so every test runs with that flag false.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@After
	public void endActivities() {
		// Newest first, so an activity started on top of another ends before it. A controller
		// whose activity already ended throws on a lifecycle step, and that is ignored. This also
		// lets a test call this method itself before the @After call.
		for (int i = built.size() - 1; i >= 0; i--) {
			try {
				built.get(i).pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already ended by the app itself
			}
		}
	}

	protected GlobalApplication app() {
		return (GlobalApplication) RuntimeEnvironment.getApplication();
	}

	/** Builds, starts and resumes an activity; it is ended after the test. */
	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		built.add(controller);
		return controller.get();
	}

	/** Polls the main looper until the condition holds, for at most 20 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Wall-clock deadline. The looper is idled before each check so results posted from
		// background threads reach the views, and the 20 ms sleep gives those threads time to run.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** The first run's launch: downloads every table and returns the intent of the screen it opens. */
	protected Intent launch() {
		LogoActivity logo = start(LogoActivity.class, new Intent());
		// One-slot array because the lambda cannot assign a local. getNextStartedActivity removes
		// the intent from the queue, so once found it is kept here and not read again while the
		// wait goes on for both isReading24 and isReading30.
		Intent[] next = new Intent[1];
		waitFor("the launch's sync", () -> (next[0] != null || (next[0] = shadowOf(logo).getNextStartedActivity()) != null)
				&& app().isReading24() && app().isReading30());
		return next[0];
	}

	protected Intent sync() {
		Intent next = launch();
		// sync() demands a first run: the launch must open the guide, and opening anything else
		// fails the test.
		if (!next.getComponent().getClassName().equals(StraringSaying.class.getName())) {
			fail("first run opened " + next.getComponent());
		}
		return next;
	}

	/** The intent that MainActivity gave one of its tabs. */
	protected Intent tab(String tag) {
		return tab(new Intent(), tag);
	}

	protected Intent tab(Intent mainIntent, String tag) {
		MainActivity main = start(MainActivity.class, mainIntent);
		// Returns the tab's content intent without starting it, so a test can start that activity
		// on its own.
		return shadowOf(shadowOf((android.widget.TabHost) main.findViewById(com.daldatra.wuhanair.activity.R.id.maintabhost))
				.getSpecByTag(tag)).getContentAsIntent();
	}

	/** The drawable resource a view's background was loaded from. */
	protected static int background(android.view.View view) {
		// Only meaningful when the background was created from a resource id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Keeps only the third-newest row of each of the 11 stations in the table. */
	protected void keepThirdNewest(String table) {
		// Rows are ordered by RN, newest first. Offset 22 skips two groups of 11 and limit 11
		// keeps the third. With 24 hourly groups (264 rows), the kept rows are those at positions
		// 23 to 33.
		new DbUtilImplement().delectData(RuntimeEnvironment.getApplication(), "delete from " + table
				+ " where rowid not in (select rowid from " + table + " order by cast(RN as int) desc limit 11 offset 22)");
	}

	protected int count(String sql) {
		DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
		// Reads the first column of the first row, so the query must return a row, as count(*)
		// does; the cursor closes before the helper does.
		try (android.database.Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}
}
