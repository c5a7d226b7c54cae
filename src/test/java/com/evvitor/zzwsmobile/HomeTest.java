/*
 * Robolectric tests of the home screen and the screens it reaches: the carousel, outage notices,
 * quality report and news loaded from `server` and cached on disk, pull-to-refresh, the function
 * grid with its login prompts, back-to-exit, push notifications, and the version check with its
 * apk download. Each test starts with the cached notice and carousel files deleted. It builds
 * MainActivity through `home`, which waits until both the notice list and the carousel adapter are
 * filled before the test acts. Several tests edit `server.data()` or stop the server partway
 * through to see how the next load or start reacts.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.personalCenter.AboutFragment;
import com.evvitor.zzwsmobile.pocketOffice.WaterServiceFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainAdvertFragment;
import com.evvitor.zzwsmobile.userwateranalysis.NewsSpecificFragment;
import com.evvitor.zzwsmobile.util.DownloadService;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class HomeTest extends AppTestBase {
	/**
	 * The running application, used for system services, push handling and the activities and
	 * services it starts.
	 */
	private Application app;

	@Before
	public void clearCache() {
		// Deleting the cached notice and carousel files makes each start load from the server; the
		// offline check then depends only on the cache written during its own test.
		app = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "noticeResult", "carouselBitmap" }) {
			new File(Constants.SDFilePath, name).delete();
		}
	}

	/**
	 * Builds and sets up MainActivity from a push intent or null, then waits until the notices
	 * have rows and the carousel has an adapter, since both come from loading.
	 */
	private MainActivity home(Intent intent) throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(R.id.notice_list)).getCount() > 0
						&& ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null;
			}
		});
		return activity;
	}

	/** The carousel's page at that position, as shown; set again while the carousel turns by itself. */
	private View page(final ViewPager pager, final int position) throws Exception {
		// A one-element array holds the found page because the anonymous Callable can only write
		// through a final reference.
		final View[] shown = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				pager.setCurrentItem(position, false);
				idle();
				for (int i = 0; i < pager.getChildCount(); i++) {
					// The page on screen is the child whose left edge equals the pager's scroll
					// position, and it counts only while the current item is still the one asked
					// for.
					if (pager.getCurrentItem() == position && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
						shown[0] = pager.getChildAt(i);
					}
				}
				return shown[0] != null;
			}
		});
		return shown[0];
	}

	@Test
	public void startShowsTheServersCarouselNoticesAndReportAndCachesThem() throws Exception {
		MainActivity activity = home(null);
		ListView notices = (ListView) activity.findViewById(R.id.notice_list);
		// The server supplies two outage notices, the quality report title and five carousel
		// pages; the first access record's id is saved as loginId and the protocol url as
		// protoUrl.
		assertEquals(2, notices.getCount());
		assertEquals("金水区花园路停水通知", ((TextView) notices.getChildAt(0).findViewById(R.id.main_wn_title)).getText().toString());
		assertEquals("2026年11月出厂水水质公告", text(activity, R.id.tv_notice_title));
		assertEquals(3 + 2, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals(server.data().path("accessRecords").get(0).path("id").asText(),
				activity.getSharedPreferences("loginId", Context.MODE_PRIVATE).getString("loginId", null));
		assertEquals(server.baseUrl() + "files/home/protocol.html", PreferenceHelper.getString("protoUrl", null));
		// The notices are written to noticeResult on disk, and the offline start below reads them
		// from there.
		assertTrue(new File(Constants.SDFilePath, "noticeResult").isFile());

		// Offline, the next start shows what was cached.
		server.stop();
		// With the server stopped and no active network, the start toasts that there is no network
		// and still fills the notices and report title from the cache.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = home(null);
		assertEquals("无网络连接，请连接网络", lastToast());
		assertEquals(2, ((ListView) activity.findViewById(R.id.notice_list)).getCount());
		assertEquals("2026年11月出厂水水质公告", text(activity, R.id.tv_notice_title));
	}

	@Test
	public void theStartsOwnRefreshLoadsTheNoticesAndCarousel() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Only the start's refresh task asks, not the pull-to-refresh it sets going when done.
		((PullToRefreshScrollView) activity.findViewById(R.id.ScrollView)).setOnRefreshListener(null);
		// Waits the same way `home` does; `home` is not used here so that the listener can be
		// removed before waiting.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(R.id.notice_list)).getCount() > 0
						&& ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null;
			}
		});
		assertEquals("金水区花园路停水通知", text(activity, R.id.main_wn_title));
	}

	@Test
	public void aRefreshWithoutOutageNoticesEmptiesTheirList() throws Exception {
		final MainActivity activity = home(null);
		((ObjectNode) server.data().path("newsInfo")).putArray("1");
		pullDown(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) activity.findViewById(R.id.notice_list)).getCount() == 0;
			}
		});
	}

	@Test
	public void aMissingProtocolOrServerIsToldAtStart() throws Exception {
		((ObjectNode) server.data().path("newsInfo")).remove("4");
		home(null);
		waitFor(toast("数据加载失败，请稍后再试"));
		assertNull(PreferenceHelper.getString("protoUrl", null));
		server.stop();
		clearCache();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(toast("网络未连接,请连接网络"));
	}

	@Test
	public void pullingTheScreenDownShowsTheServersNewNotices() throws Exception {
		final MainActivity activity = home(null);
		((ObjectNode) server.data().path("newsInfo").path("1").get(0)).put("stopTitle", "金水区花园路停水延期");
		pullDown(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.main_wn_title).equals("金水区花园路停水延期");
			}
		});
	}

	@Test
	public void tappingTheCarouselOpensTheItemsPage() throws Exception {
		MainActivity activity = home(null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// Page 3 opens nothing; page 2 opens MainAdvertFragment, whose WebView loads banner2.html
		// from the server.
		page(pager, 3).performClick();
		assertNull("an item without a page opens nothing", started(activity));
		page(pager, 2).performClick();
		FragmentContainerActivity page = (FragmentContainerActivity) next(activity);
		assertTrue(screen(page) instanceof MainAdvertFragment);
		assertEquals("手机缴费上线", text(page, R.id.title));
		assertEquals("足不出户缴纳水费", text(page, R.id.content));
		assertEquals(server.baseUrl() + "files/home/banner2.html",
				shadowOf((WebView) page.findViewById(R.id.weblayout)).getLastLoadedUrl());
	}

	@Test
	public void noticesGridAndBarsOpenTheirScreens() throws Exception {
		MainActivity activity = home(null);
		ListView notices = (ListView) activity.findViewById(R.id.notice_list);
		// Row 1 of the notices passes its title and stopType 1 to the started screen; the report
		// bar then starts one with flag true and the quality file url as fileId.
		notices.performItemClick(notices.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("二七区大学路临时停水", intent.getStringExtra("stopTitle"));
		assertEquals("1", intent.getStringExtra("stopType"));
		click(activity, R.id.ll_main_layout);
		intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("flag", false));
		assertEquals(server.baseUrl() + "files/home/quality1.html", intent.getStringExtra("fileId"));

		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		// Each index is a grid item and the screen it starts before login; null marks items that
		// start nothing directly: 2, 3 and 4 ask to log in first, and 9 shows a not-open dialog.
		String[] screens = { "WaterServiceQueryFragment", "MainNoticeFragment", null, null, null, "MainNewsFragment",
				"BussinessAWorkadressFragment", "WateRencyclopediaFragment", "WateRencyclopediaFragment", null };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(grid.getChildAt(i), i, 0);
			assertEquals(screens[i], started(activity));
		}
		// Not logged in, a report form first asks to log in; "不想登陆" opens it anyway.
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("不想登陆", text(dialog, R.id.negativeButton));
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals("BussinessIllegalReportFragment", started(activity));
		// Item 2's positive button goes to LoginFragment instead; after `logIn`, item 4 opens its
		// form directly.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("LoginFragment", started(activity));
		logIn();
		grid.performItemClick(grid.getChildAt(4), 4, 0);
		assertEquals("ComplaintProposalFragment", started(activity));
		grid.performItemClick(grid.getChildAt(9), 9, 0);
		assertEquals("该功能暂未开放", dialogText());

		// The user icon and both bars start their own screens.
		click(activity, R.id.user);
		assertEquals("PersonalCenterFragment", started(activity));
		click(activity, R.id.notice_bar);
		assertEquals("MainNoticeFragment", started(activity));
		click(activity, R.id.news_bar);
		assertEquals("MainNewsFragment", started(activity));
	}

	@Test
	public void backTwiceExitsAndLogsOut() throws Exception {
		MainActivity activity = home(null);
		logIn();
		// The first back only toasts and leaves the activity running; the second finishes it and
		// clears userTel.
		activity.onBackPressed();
		assertEquals("再按一次将退出应用", lastToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals("", prefs().getString("userTel", ""));
	}

	@Test
	public void companyNewsShowsTheServersRowsAndOpensOne() throws Exception {
		MainActivity activity = home(null);
		final ListView news = (ListView) activity.findViewById(R.id.news_list);
		// News rows load separately from the notices, so the test waits for both rows; row 0 and
		// row 1 put their titles in different views.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return news.getCount() == 2;
			}
		});
		assertEquals("供水管网改造工程顺利完工", rowText(news, 0, R.id.main_new_title));
		assertEquals("营业厅开通周末服务", rowText(news, 1, R.id.main_new_title_two));
		// Clicking row 1 opens NewsSpecificFragment with news2.html loaded in its WebView.
		news.performItemClick(null, 1, 0);
		FragmentContainerActivity page = (FragmentContainerActivity) next(activity);
		assertTrue(screen(page) instanceof NewsSpecificFragment);
		assertEquals(server.baseUrl() + "files/home/news2.html",
				shadowOf((WebView) page.findViewById(R.id.newsWebView)).getLastLoadedUrl());
	}

	/** A tapped push that opens the app (go_app) with its content type as the extra json. */
	private MainActivity push(String type) throws Exception {
		UMessage message = new UMessage();
		message.after_open = UMessage.GO_APP;
		message.extra.put("json", "{\"tsContentType\":\"" + type + "\"}");
		// The click starts the app's activity, and `home` then builds MainActivity from that
		// started intent.
		PushAgent.getInstance(app).onNotificationClicked(message);
		return home(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aPushMessageOpensItsScreen() throws Exception {
		// Type 03 starts MainNewsFragment, 02 starts a screen tagged 水质报告, and 09 starts
		// WateRencyclopediaFragment with tag false; `peekNextStartedActivity` leaves that intent
		// for `started` to read.
		assertEquals("MainNewsFragment", started(push("03")));
		Intent intent = shadowOf(push("02")).getNextStartedActivity();
		assertEquals("水质报告", intent.getStringExtra("Tag"));
		MainActivity activity = push("09");
		assertFalse(shadowOf(activity).peekNextStartedActivity().getBooleanExtra("tag", true));
		assertEquals("WateRencyclopediaFragment", started(activity));
	}

	@Test
	public void aDownloadServiceRestartedWithoutItsIntentStops() throws Exception {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// A null intent, as the system passes when it restarts the service, makes the service stop
		// itself.
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aboutChecksForANewerVersionAndUpdateNowDownloadsIt() throws Exception {
		FragmentContainerActivity about = open(AboutFragment.class, null);
		// The installed version 1.0 matches the server, so the first check toasts that it is the
		// newest; raising the server's versionCode to 2 brings the update dialog with its notes.
		assertEquals("检查新版本(1.0)", text(about, R.id.check_version));
		click(about, R.id.check_version);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastToast() != null;
			}
		});
		assertEquals("已是最新版本", lastToast());

		((ObjectNode) server.data().path("appVersion")).put("versionCode", 2).put("versionName", "1.1");
		click(about, R.id.check_version);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("1. 首页改版\n2. 修复已知问题", text(dialog, R.id.ll_layout_content));
		assertEquals("立即更新", text(dialog, R.id.cancel));
		// The button with id cancel carries the update-now text and starts DownloadService with
		// the apk url.
		dialog.findViewById(R.id.cancel).performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(server.baseUrl() + "files/ZZWSMobile.apk", intent.getStringExtra("url"));

		// The service then runs with that intent while external storage is mounted; the file it
		// writes must match the server's file in length, and it starts the installer with the apk
		// MIME type and that path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File file = new File(Environment.getExternalStorageDirectory() + "/download", "ZZWSMobile.apk");
		file.getParentFile().mkdirs();
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return file.length() > 0;
			}
		});
		assertEquals(new File("stubs/server/data/files/ZZWSMobile.apk").length(), file.length());
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(file.getPath(), intent.getData().getPath());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Once the start's own refresh is over, a finger pulls the home screen down. */
	private void pullDown(MainActivity activity) throws Exception {
		final PullToRefreshScrollView pull = (PullToRefreshScrollView) activity.findViewById(R.id.ScrollView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !pull.isRefreshing();
			}
		});
		long t = SystemClock.uptimeMillis();
		// The drag moves from y 50 to y 400 over 200 ms at one x, with down, move and up events,
		// which the scroll view takes as a pull down to refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
