/*
 * Robolectric tests of the notice, news, advert, guide and encyclopedia screens, each run after
 * logIn. Their data comes from the test server, which one test empties. page() returns the last
 * URL a WebView loaded and fetch() reads a URL's whole body. share() opens a detail screen's share
 * sheet, taps one platform and returns the intent packed as EXTRA_INTENT in the started activity.
 * The tests check list counts, detail texts, map markers, loaded pages and shared subject and
 * text.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WateRencyclopediaFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainAdFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainNewsFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainNoticeFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NoticeTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	private static String page(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	private static String fetch(String url) throws Exception {
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// stream as one token.
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Opens the share sheet of a detail screen, shares to one platform and returns what was shared. */
	private static Intent share(Activity detail, int platform) {
		click(detail, R.id.iv_right_photo2);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(platform).performClick();
		// Picking a platform must close the sheet before the share activity is started.
		assertFalse(sheet.isShowing());
		return shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	@Test
	public void noticesPagesOutageAndQualityReportAndShare() throws Exception {
		Bundle tag = new Bundle();
		tag.putString("Tag", "停水通知");
		final FragmentContainerActivity notices = open(MainNoticeFragment.class, tag);
		final ListView outages = (ListView) notices.findViewById(R.id.notice_fragment_one);
		final ListView reports = (ListView) notices.findViewById(R.id.notice_fragment_two);
		// Both lists fill asynchronously, so the test waits until the outage list has 3 rows and
		// the report list 1.
		waitFor(() -> outages.getCount() == 3 && reports.getCount() == 1);
		assertEquals("通知公告", text(notices, R.id.title));
		ViewPager pager = (ViewPager) notices.findViewById(R.id.viewPage);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("二七区大学路临时停水", rowText(outages, 1, R.id.main_wn_title));
		// With Tag "停水通知" the pager starts on page 0, and this radio button moves it to page 1.
		click(notices, R.id.rb_legalInfo_view);
		assertEquals(1, pager.getCurrentItem());

		outages.performItemClick(null, 1, 1);
		Activity outage = next(notices);
		// Each detail line is prefixed with two full-width spaces.
		assertEquals("　　二七区大学路临时停水", text(outage, R.id.tv_titles_view));
		assertEquals("　　停水类别：非计划停水", text(outage, R.id.tv_tings_type));
		assertEquals("　　停水时间：从2026年12月11日14:00时至2026年12月11日22:00结束", text(outage, R.id.tv_times_view));
		assertEquals("　　停水范围：二七区大学路（陇海路至航海路）", text(outage, R.id.tv_tings_scope));
		assertEquals(View.VISIBLE, outage.findViewById(R.id.iv_vis_view).getVisibility());
		// The outage's first map overlay is a marker at its coordinates, 34.7262 by 113.6489.
		Marker marker = (Marker) ((MapView) outage.findViewById(R.id.map_map)).getMap().getOverlays().get(0);
		assertEquals(34.7262, marker.getPosition().latitude, 1e-9);
		assertEquals(113.6489, marker.getPosition().longitude, 1e-9);
		Intent shared = share(outage, R.id.textView_share_wechat);
		assertEquals("停水通知", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("二七区大学路临时停水"));

		reports.performItemClick(null, 0, 0);
		Activity report = next(notices);
		// A report detail hides sll_layout_view and shows the report as a page in its WebView.
		assertEquals(View.GONE, report.findViewById(R.id.sll_layout_view).getVisibility());
		String url = page(report, R.id.noticesWebView);
		assertTrue(url, url.endsWith("/files/home/quality1.html"));
		shared = share(report, R.id.textView_share_circle);
		// Shared text is the report label, a space and the page URL.
		assertEquals("水质报告 " + url, shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theOutageMapIsReleasedWithItsScreen() throws Exception {
		Bundle tag = new Bundle();
		tag.putString("Tag", "停水通知");
		final FragmentContainerActivity notices = open(MainNoticeFragment.class, tag);
		final ListView outages = (ListView) notices.findViewById(R.id.notice_fragment_one);
		waitFor(() -> outages.getCount() == 3);
		outages.performItemClick(null, 1, 1);
		// The detail is rebuilt from the started intent so its controller can drive it through
		// pause, stop and destroy.
		ActivityController<FragmentContainerActivity> outage = Robolectric
				.buildActivity(FragmentContainerActivity.class, shadowOf(notices).getNextStartedActivity()).setup();
		MapView map = (MapView) outage.get().findViewById(R.id.map_map);
		assertFalse(map.getMap().getOverlays().isEmpty());
		outage.pause().stop().destroy();
		// Destroying the screen clears the map's overlays.
		assertTrue(map.getMap().getOverlays().isEmpty());
	}

	@Test
	public void newsAndAdvert() throws Exception {
		FragmentContainerActivity news = open(MainNewsFragment.class, null);
		final ListView list = (ListView) news.findViewById(R.id.news_fragment_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("企业新闻", text(news, R.id.title));
		assertEquals(2, list.getCount());
		list.performItemClick(null, 0, 0);
		Activity item = next(news);
		assertEquals("企业新闻", text(item, R.id.title));
		assertTrue(page(item, R.id.newsWebView).endsWith("/files/home/news1.html"));

		FragmentContainerActivity ad = open(MainAdFragment.class, null);
		click(ad, R.id.mainImage);
		assertEquals("MainAdvertFragment", started(ad));
	}

	@Test
	public void guideGroupsAndEncyclopediaArticles() throws Exception {
		Bundle tag = new Bundle();
		// The boolean "tag" set to true opens the guide. The empty Bundle used later opens the
		// encyclopedia, whose ll_wate_layout is GONE.
		tag.putBoolean("tag", true);
		final FragmentContainerActivity guide = open(WateRencyclopediaFragment.class, tag);
		waitFor(() -> guide.findViewById(R.id.sv_lyout).getVisibility() == View.VISIBLE);
		assertEquals("业务指南", text(guide, R.id.title));
		ExpandableListView groups = (ExpandableListView) guide.findViewById(R.id.wateListView);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		assertEquals("缴费与发票", ((TextView) groups.getExpandableListAdapter().getGroupView(1, false, null, groups)
				.findViewById(R.id.historyData)).getText().toString());
		// Flat position 1 is group 1's header, so the click expands it. Position 3 then counts
		// headers and expanded children together.
		groups.performItemClick(null, 1, 1);
		assertTrue(groups.isGroupExpanded(1));
		groups.performItemClick(null, 3, 0);
		Activity article = next(guide);
		assertEquals("业务指南", text(article, R.id.title));
		String url = page(article, R.id.newsWebView);
		assertTrue(url, url.endsWith("/files/guide_invoice.html"));
		// The page is read from the server to check that the article body is really served.
		assertTrue(fetch(url).contains("发票开具"));
		// The shared text is the article title, a space and its URL.
		assertEquals("发票开具 " + url, share(article, R.id.textView_share_QQ).getStringExtra(Intent.EXTRA_TEXT));
		click(guide, R.id.tv_business_view);
		assertEquals("tel:000000000000", shadowOf(guide).getNextStartedActivity().getDataString());

		final FragmentContainerActivity wiki = open(WateRencyclopediaFragment.class, new Bundle());
		final ListView articles = (ListView) wiki.findViewById(R.id.wate_fragment_list_two);
		waitFor(() -> articles.getVisibility() == View.VISIBLE);
		assertEquals("用水百科", text(wiki, R.id.title));
		assertEquals(View.GONE, wiki.findViewById(R.id.ll_wate_layout).getVisibility());
		assertEquals(3, articles.getCount());
		articles.performItemClick(null, 2, 0);
		article = next(wiki);
		assertEquals("用水百科", text(article, R.id.title));
		assertTrue(page(article, R.id.newsWebView).endsWith("/files/wiki_meter.html"));
	}

	@Test
	public void typesWithoutItemsShowEmptyLists() throws Exception {
		// putArray replaces each field with an empty array, emptying news types 7 and 1 and the
		// quality reports.
		server.data().with("newsInfo").putArray("7");
		server.data().with("newsInfo").putArray("1");
		server.data().putArray("szbgInfo");
		final FragmentContainerActivity wiki = open(WateRencyclopediaFragment.class, new Bundle());
		final ListView articles = (ListView) wiki.findViewById(R.id.wate_fragment_list_two);
		waitFor(() -> articles.getVisibility() == View.VISIBLE);
		assertEquals(0, articles.getCount());

		final FragmentContainerActivity notices = open(MainNoticeFragment.class, new Bundle());
		// The test waits until the latest dialog exists and has been dismissed, which marks the
		// loads as finished.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		// Opened without a Tag, the notice pager starts on page 1.
		assertEquals(1, ((ViewPager) notices.findViewById(R.id.viewPage)).getCurrentItem());
		assertEquals(0, ((ListView) notices.findViewById(R.id.notice_fragment_one)).getCount());
		assertEquals(0, ((ListView) notices.findViewById(R.id.notice_fragment_two)).getCount());
		// Empty results show no toast.
		assertNull(lastToast());
	}
}
