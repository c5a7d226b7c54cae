/*
 * Robolectric tests of the water-analysis screens, run against the test server's data. Each test
 * opens a screen through the base class helpers (open, next, click), waits with waitFor until
 * server answers reach the main looper, and then reads chart bars, text views and toasts. The
 * volume and fee analyses are reached through openAnalysis, which goes through the account list of
 * the query screen. Tapping a bar fills the comparison texts for that bar's month. Other tests
 * cover leakage work orders, the over-stage chart, and the water business and quality notice
 * screens.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvitor.zzwsmobile.intelligentHousekeeper.SuperStageAnalyseFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.SuspectedLeakageAnalyzeFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.SuspectedLeakageFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterBWatercostFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterAnalysisFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterBusinessFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterQualityNoticeFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A tall screen gives the views a real size, so tap can place touches from the chart's width and
 * the query list lays out both rows that getChildAt and clickRow use.
 */
@Config(qualifiers = "w480dp-h1600dp")
public class AnalysisTest extends AppTestBase {

	@Before
	public void loggedIn() {
		// Writes the logged-in preferences before each test, so the account list on the query
		// screen can load the two bound accounts.
		logIn();
	}

	@Test
	public void volumeAnalysisComparesAMonthWithTheSameMonthLastYear() throws Exception {
		Activity volume = openAnalysis(R.id.wateryield_analysis, "水量分析");
		// The chart holds 12 bars ending with last month, so bar 11 is one month ago and is
		// compared with thirteen months ago. The change is (19 - 18) / 18 = 5.555…%, shown rounded
		// as +5.56%.
		BarChart chart = chart(volume, 12);
		tap(chart, 11);
		assertEquals(month(1, "yyyyMM"), text(volume, R.id.thisYear));
		assertEquals(month(13, "yyyyMM"), text(volume, R.id.lastYear));
		assertEquals("19.0吨", text(volume, R.id.blueCircle));
		assertEquals("18.0吨", text(volume, R.id.greyCircle));
		assertEquals("+5.56%", text(volume, R.id.doubleArrow));
		// four months ago had no reading a year before: no change is shown
		tap(chart, 8);
		assertEquals("15.0吨", text(volume, R.id.blueCircle));
		assertEquals("0.0吨", text(volume, R.id.greyCircle));
		// A zero value for last year leaves the change text empty instead of dividing by zero.
		assertEquals("", text(volume, R.id.doubleArrow));

		// logged out, the account list sends the user to login
		prefs().edit().clear().commit();
		// The preferences were cleared synchronously above, so this fresh analysis screen already
		// sees no user.
		FragmentContainerActivity analysis = open(WaterAnalysisFragment.class, null);
		click(analysis, R.id.wateryield_analysis);
		// The query screen finishes itself while starting the login screen, and next(query) builds
		// that started activity.
		FragmentContainerActivity query = (FragmentContainerActivity) next(analysis);
		assertTrue(query.isFinishing());
		assertTrue(screen((FragmentContainerActivity) next(query)) instanceof LoginFragment);
	}

	@Test
	public void feeAnalysisForARangeAndAnEndBeforeTheStart() throws Exception {
		Activity fee = openAnalysis(R.id.waterrent_analysis, "水费分析");
		// The same comparison in money: (60.8 - 57.6) / 57.6 = 3.2 / 57.6, again +5.56%.
		BarChart chart = chart(fee, 12);
		tap(chart, 11);
		assertEquals("60.8元", text(fee, R.id.blueCircle));
		assertEquals("57.6元", text(fee, R.id.greyCircle));
		assertEquals("+5.56%", text(fee, R.id.doubleArrow));

		// A start three months ago with the default end gives three bars, one for each of the
		// months three, two and one ago, so bar 0 is three months ago.
		pickMonth(fee, R.id.waterAnalysis_orderStart, 3);
		// The chart view is the same object, so the return value is not needed; the call only
		// waits for the reload.
		chart(fee, 3);
		tap(chart, 0);
		assertEquals(month(3, "yyyyMM"), text(fee, R.id.thisYear));
		assertEquals("44.8元", text(fee, R.id.blueCircle));

		// An end four months ago falls before the start three months ago, so the screen toasts a
		// date error and keeps the three bars it had.
		pickMonth(fee, R.id.waterAnalysis_orderEnd, 4);
		assertEquals("时间格式错误，请重新选择", lastToast());
		assertEquals(3, chart.getData().getXVals().size());
	}

	@Test
	public void aMonthNotYetReadOrBilledHasItsBarAndARangeWithoutMonthsEmptiesTheChart() throws Exception {
		// Edits the server's data before any screen loads it: one reading loses its end value and
		// the matching bill is removed. Both edits show up on the last bar.
		ObjectNode account = (ObjectNode) server.data().path("accounts").path("10010001");
		((ObjectNode) account.path("readings").get(14)).put("endNum", "");
		((ArrayNode) account.path("bills")).remove(14);

		Activity volume = openAnalysis(R.id.wateryield_analysis, "水量分析");
		tap(chart(volume, 12), 11);
		// The month with no reading shows 0 for this year, while last year's 18 remains. With a
		// zero this-year value the change text stays empty as well.
		assertEquals("0.0吨", text(volume, R.id.blueCircle));
		assertEquals("18.0吨", text(volume, R.id.greyCircle));
		assertEquals("", text(volume, R.id.doubleArrow));
		emptyRange(volume);

		Activity fee = openAnalysis(R.id.waterrent_analysis, "水费分析");
		tap(chart(fee, 12), 11);
		assertEquals("0.0元", text(fee, R.id.blueCircle));
		assertEquals("57.6元", text(fee, R.id.greyCircle));
		emptyRange(fee);
	}

	@Test
	public void aFeeRangeThatFailsAfterItsScreenClosedShowsNothing() throws Exception {
		// Opens the fee analysis by hand instead of through openAnalysis, because the controller
		// is needed to destroy the activity.
		FragmentContainerActivity analysis = open(WaterAnalysisFragment.class, null);
		click(analysis, R.id.waterrent_analysis);
		final FragmentContainerActivity query = (FragmentContainerActivity) next(analysis);
		waitFor(() -> ((ListView) query.findViewById(R.id.userList)).getChildCount() == 2);
		clickRow(query, R.id.userList, 0, R.id.ll_layout_right);
		// Built through an ActivityController rather than next, so the test can pause, stop and
		// destroy the activity itself.
		ActivityController<FragmentContainerActivity> fee = Robolectric
				.buildActivity(FragmentContainerActivity.class, shadowOf(query).getNextStartedActivity()).setup();
		chart(fee.get(), 12);
		final CountDownLatch closed = new CountDownLatch(1);
		// Replaces the list handler: the request blocks on the latch and then fails. Its failure
		// is therefore only delivered after the screen is destroyed.
		server.register("analysisList", request -> {
			closed.await();
			throw new IllegalStateException("down");
		});
		pickMonth(fee.get(), R.id.waterAnalysis_orderStart, 3);
		fee.pause().stop().destroy();
		closed.countDown();
		// Keeps draining the main looper for about one second, so a late failure callback would
		// have time to post its toast.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
		}
		assertFalse("请检查网络是否连接或稍后再试".equals(lastToast()));
	}

	/** Picks a range before the first reading: the chart drops the bars it had. */
	private void emptyRange(Activity analysis) throws Exception {
		// A range 29 to 28 months back lies before the first reading, so the chart's data becomes
		// null rather than zero bars.
		pickMonth(analysis, R.id.waterAnalysis_orderEnd, 28);
		pickMonth(analysis, R.id.waterAnalysis_orderStart, 29);
		final BarChart chart = (BarChart) analysis.findViewById(R.id.barchart);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chart.getData() == null;
			}
		});
	}

	@Test
	public void leakageWorkOrdersOpenTheirAnalysisAndOverStageShowsItsChart() {
		FragmentContainerActivity leakage = open(SuspectedLeakageFragment.class, null);
		ListView orders = (ListView) leakage.findViewById(R.id.show_list_view);
		// The list shows three orders. Clicking position 2 toasts that position and opens the
		// analysis screen for the order.
		assertEquals(3, orders.getCount());
		orders.performItemClick(null, 2, 2);
		assertEquals("2", lastToast());
		FragmentContainerActivity analyze = (FragmentContainerActivity) next(leakage);
		assertTrue(screen(analyze) instanceof SuspectedLeakageAnalyzeFragment);
		assertEquals(21, ((ListView) analyze.findViewById(R.id.sla_listview)).getCount());
		// The analysis screen shows 21 list rows and a bar chart with 90 x values.
		assertEquals(90, ((BarChart) analyze.findViewById(R.id.sla_chart)).getData().getXVals().size());

		FragmentContainerActivity stage = open(SuperStageAnalyseFragment.class, null);
		assertEquals(5, ((LineChart) stage.findViewById(R.id.ssa_linechart)).getData().getXVals().size());
		click(stage, R.id.ssa_back);
		assertTrue(stage.isFinishing());
	}

	@Test
	public void waterBusinessOpensWaterCostAndQualityNoticeListsRowsAndTypes() {
		FragmentContainerActivity business = open(WaterBusinessFragment.class, null);
		click(business, R.id.ih_wb_watercost);
		FragmentContainerActivity cost = (FragmentContainerActivity) next(business);
		assertTrue(screen(cost) instanceof WaterBWatercostFragment);
		click(cost, R.id.ih_wb_bc_back);
		assertTrue(cost.isFinishing());

		FragmentContainerActivity notice = open(WaterQualityNoticeFragment.class, null);
		ListView list = (ListView) notice.findViewById(R.id.ih_wb_qn_listvieww);
		// The notice list holds 22 rows. Clicking the type selector shows a dim overlay and a
		// popup; choosing an entry toasts, and dismissing the popup hides the overlay again.
		assertEquals(22, list.getCount());
		click(notice, R.id.ih_wb_qn_textR);
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ih_wb_black).getVisibility());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ih_wn_3).performClick();
		assertEquals("33333", lastToast());
		popup.dismiss();
		assertEquals(View.GONE, notice.findViewById(R.id.ih_wb_black).getVisibility());
	}

	/** Opens the volume or fee analysis of the first bound account from the water analysis screen. */
	private Activity openAnalysis(int button, String title) throws Exception {
		// Goes from the water analysis screen to the query screen, checks its title, and waits for
		// the two account rows. Clicking the right part of the first row starts the volume or fee
		// analysis, which next() then builds.
		FragmentContainerActivity analysis = open(WaterAnalysisFragment.class, null);
		click(analysis, button);
		final FragmentContainerActivity query = (FragmentContainerActivity) next(analysis);
		assertEquals(title, text(query, R.id.title));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) query.findViewById(R.id.userList)).getChildCount() == 2;
			}
		});
		clickRow(query, R.id.userList, 0, R.id.ll_layout_right);
		return next(query);
	}
}
