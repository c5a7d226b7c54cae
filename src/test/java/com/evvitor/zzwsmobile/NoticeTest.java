package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.evvitor.zzwsmobile.net.HttpUtil;
import com.evvitor.zzwsmobile.pocketOffice.WateRencyclopediaDetails;
import com.evvitor.zzwsmobile.userwateranalysis.NoticeSpecificFragment;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NoticeTest extends AppTestBase {

	private static String page(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** Opens the share sheet of a detail screen, shares to one platform and returns what was shared. */
	private static Intent share(Activity detail, int platform) {
		click(detail, R.id.iv_right_photo2);
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(platform).performClick();
		assertFalse(sheet.isShowing());
		return shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
	}

	/** The outage's extras as the notice list hands them on. */
	@Test
	public void outageShowsItsFieldsAndMarkerAndShares() throws Exception {
		Bundle b = new Bundle();
		b.putString("stopTitle", "二七区大学路临时停水");
		b.putString("newsTitle", "二七区大学路临时停水");
		b.putString("stopType", "1");
		b.putString("stopStatus", "1");
		b.putString("stopDateBegin", "2026-12-11 14:00:00");
		b.putString("stopDateEnd", "2026-12-11 22:00:00");
		b.putString("stopArea", "二七区大学路");
		b.putString("hotLine", "0371-96789");
		b.putString("longtitude", "113.6489");
		b.putString("latitude", "34.7262");
		b.putString("path", "");
		Activity outage = open(NoticeSpecificFragment.class, b);
		assertEquals("　　二七区大学路临时停水", text(outage, R.id.tv_titles_view));
		assertEquals("　　停水类别：非计划停水", text(outage, R.id.tv_tings_type));
		assertEquals("　　停水时间：从2026年12月11日14:00时至2026年12月11日22:00结束", text(outage, R.id.tv_times_view));
		assertEquals("　　水韵热线：0371-96789", text(outage, R.id.tv_numbers_view));
		assertEquals(View.VISIBLE, outage.findViewById(R.id.iv_vis_view).getVisibility());
		Marker marker = (Marker) ((MapView) outage.findViewById(R.id.map_map)).getMap().getOverlays().get(0);
		assertEquals(34.7262, marker.getPosition().latitude, 1e-9);
		assertEquals(113.6489, marker.getPosition().longitude, 1e-9);
		Intent shared = share(outage, R.id.textView_share_wechat);
		assertEquals("停水通知", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("二七区大学路临时停水"));
	}

	/** A quality report and a guide article as their lists hand them on: the page, shared with its link. */
	@Test
	public void reportAndArticleShowTheirPageAndShareIt() throws Exception {
		String url = HttpUtil.getAbsulteURL("files/guide_invoice.html");
		Bundle b = new Bundle();
		b.putBoolean("flag", true);
		b.putString("fileId", url);
		b.putString("newsTitle", "水质公告");
		Activity report = open(NoticeSpecificFragment.class, b);
		assertEquals(View.GONE, report.findViewById(R.id.sll_layout_view).getVisibility());
		assertEquals(url, page(report, R.id.noticesWebView));
		assertEquals("水质报告 " + url, share(report, R.id.textView_share_circle).getStringExtra(Intent.EXTRA_TEXT));

		b = new Bundle();
		b.putString("title", "业务指南");
		b.putString("path", url);
		b.putString("newsTitle", "发票开具");
		Activity article = open(WateRencyclopediaDetails.class, b);
		assertEquals("业务指南", text(article, R.id.title));
		assertEquals(url, page(article, R.id.newsWebView));
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("发票开具"));
		assertEquals("发票开具 " + url, share(article, R.id.textView_share_QQ).getStringExtra(Intent.EXTRA_TEXT));
	}
}
