package com.evvitor.zzwsmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.github.mikephil.charting.charts.BarChart;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Runs each test against a fresh stand-in server on this machine, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * A new server per test, so data changed by one test never reaches the next.
	 */
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Tests change and inspect data() directly, and the server's answers follow those changes.
		server = StandInServer.create(new File("stubs/server/data"));
		// Port 0 takes any free port; start returns the one bound.
		HttpUtil.setBaseUrl("http://127.0.0.1:" + server.start(0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive there), for 10 s at most. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Wall-clock time, because answers come from the server's own threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idle before checking so callbacks already posted have run.
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Sleeping gives the server threads time between checks.
			Thread.sleep(20);
		}
	}

	/** Opens a screen the way the app does, through FragmentContainerActivity. */
	protected FragmentContainerActivity open(Class<? extends Fragment> screen, Bundle extras) {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the start; next() builds the activity.
		FragmentContainerActivity.startActivity(app, null, screen, extras);
		return (FragmentContainerActivity) next(app);
	}

	/** Starts the activity that the given context started last, as Android would. */
	protected Activity next(ContextWrapper from) {
		// Takes the intent off Robolectric's queue, so each start can be fetched only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("nothing was started");
		}
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start and resume, as a real launch would.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The fragment that a container activity shows. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T screen(FragmentContainerActivity activity) {
		// The cast is unchecked; a wrong T fails with ClassCastException at the caller.
		return (T) activity.getSupportFragmentManager().findFragmentById(FragmentContainerActivity.getFragmentContainerId());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logged in as the login screen leaves it: the user of the data file with its two accounts. */
	protected static void logIn() {
		// Names and account numbers are '#'-terminated lists in the same order; a new binding
		// appends to both.
		prefs().edit().putString("userTel", "13900000001").putString("userName", "王敏#王敏#")
				.putString("userCode", "10010001#10010002#").commit();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/** The last SMS code the server sent to the phone (its log has it too). */
	protected String sms(String phone) {
		return server.data().path("smsCodes").path(phone).asText();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a part of a list's shown row. */
	protected static void clickRow(Activity activity, int list, int row, int part) {
		((ViewGroup) activity.findViewById(list)).getChildAt(row).findViewById(part).performClick();
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The text of the app's message dialog shown last. */
	protected static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	/** The screen (fragment's simple name) that the activity started last, or null. */
	protected static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Keeps the part after the last dot, e.g. "a.b.LoginFragment" gives "LoginFragment".
		return intent == null ? null : intent.getStringExtra("EXTRA_FRAGMENT_CLASSNAME").replaceAll(".*\\.", "");
	}

	protected static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(lastToast());
			}
		};
	}

	/** The month that many months before this one, as the app shows it. */
	protected static String month(int ago, String pattern) {
		Calendar month = Calendar.getInstance();
		// Calendar.add carries into the year, so 13 ago is one year and one month back.
		month.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat(pattern).format(month.getTime());
	}

	/** Picks the month that many months before this one in the date field's dialog, and confirms. */
	protected static void pickMonth(Activity activity, int field, int ago) {
		click(activity, field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup picker = (ViewGroup) dialog.findViewById(R.id.datePicker);
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -ago);
		((NumberPicker) picker.getChildAt(0)).setValue(month.get(Calendar.YEAR));
		((NumberPicker) picker.getChildAt(1)).setValue(month.get(Calendar.MONTH) + 1);
		dialog.findViewById(R.id.positive).performClick();
	}

	/** Waits until the screen's chart holds that many bars. */
	protected BarChart chart(Activity activity, final int bars) throws Exception {
		final BarChart chart = (BarChart) activity.findViewById(R.id.barchart);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count is checked too, so bars from an earlier answer do not end the wait.
				return chart.getData() != null && chart.getData().getXVals().size() == bars;
			}
		});
		return chart;
	}

	/** A finger's tap on a bar of the chart. */
	protected static void tap(BarChart chart, int bar) {
		// The centre of the bar: on a 960 px chart, bar 11 of 12 gives 960 × 11.5 / 12 = 920.
		float x = chart.getWidth() * (bar + 0.5f) / chart.getData().getXVals().size();
		long now = SystemClock.uptimeMillis();
		// Down and up at the same spot and time make a tap, which selects the bar.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
	}

	/** A gallery app's pictures: each row gives the id and the name before the file's path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; it must be set before a query.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA });
			// Every query gets this one row with id 1, whatever the URI or selection.
			rows.addRow(new Object[] { 1, new File(path).getName(), path });
			return rows;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
