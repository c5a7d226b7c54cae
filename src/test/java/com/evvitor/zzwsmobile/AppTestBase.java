package com.evvitor.zzwsmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Runs each test against a fresh stand-in server on this machine, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.create(new File("stubs/server/data"));
		HttpUtil.setBaseUrl("http://127.0.0.1:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive there), for 10 s at most. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Opens a screen the way the app does, through FragmentContainerActivity. */
	protected FragmentContainerActivity open(Class<? extends Fragment> screen, Bundle extras) {
		Application app = RuntimeEnvironment.getApplication();
		FragmentContainerActivity.startActivity(app, null, screen, extras);
		return (FragmentContainerActivity) next(app);
	}

	/** Starts the activity that the given context started last, as Android would. */
	protected Activity next(ContextWrapper from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("nothing was started");
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The fragment that a container activity shows. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T screen(FragmentContainerActivity activity) {
		return (T) activity.getSupportFragmentManager().findFragmentById(FragmentContainerActivity.getFragmentContainerId());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
