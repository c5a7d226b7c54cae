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
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.evvitor.zzwsmobile.personalCenter.AboutFragment;
import com.evvitor.zzwsmobile.userwateranalysis.MainAdvertFragment;
import com.evvitor.zzwsmobile.userwateranalysis.NewsSpecificFragment;
import com.evvitor.zzwsmobile.util.DownloadService;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class HomeTest extends AppTestBase {
	private Application app;

	@Before
	public void clearCache() {
		app = RuntimeEnvironment.getApplication();
		for (String name : new String[] { "noticeResult", "carouselBitmap" }) {
			new File(Constants.SDFilePath, name).delete();
		}
	}

	@Test
	public void aNewsItemShowsItsPage() {
		android.os.Bundle extras = new android.os.Bundle();
		extras.putString("path", server.baseUrl() + "files/home/news1.html");
		FragmentContainerActivity page = open(NewsSpecificFragment.class, extras);
		assertEquals("企业新闻", text(page, R.id.title));
		assertEquals(server.baseUrl() + "files/home/news1.html",
				shadowOf((WebView) page.findViewById(R.id.newsWebView)).getLastLoadedUrl());
	}

	@Test
	public void aboutChecksForANewerVersionAndUpdateNowDownloadsIt() throws Exception {
		FragmentContainerActivity about = open(AboutFragment.class, null);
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
		dialog.findViewById(R.id.cancel).performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(server.baseUrl() + "files/ZZWSMobile.apk", intent.getStringExtra("url"));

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
		return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
	}
}
