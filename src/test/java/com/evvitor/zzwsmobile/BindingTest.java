package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.evvitor.zzwsmobile.personalCenter.RecommendPersonFragment;
import com.evvitor.zzwsmobile.pocketOffice.BusinessScheduleDetailsFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BindingTest extends AppTestBase {

	@Before
	public void logIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("userTel", "13900000001").putString("userName", "王敏#王敏#")
				.putString("userCode", "10010001#10010002#").commit();
	}

	@Test
	public void applicationDetailsShowTheStepsDone() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("recordId", "SC0002");
		extras.putString("type", "01");
		extras.putString("ScType", "证件资料审核");
		final FragmentContainerActivity details = open(BusinessScheduleDetailsFragment.class, extras);
		final ListView steps = (ListView) details.findViewById(R.id.lv_business_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return steps.getAdapter() != null;
			}
		});
		assertEquals("SL202611200002", text(details, R.id.tv_number_view));
		assertEquals("证件资料审核", text(details, R.id.tv_upload_type));
		assertEquals(4, steps.getAdapter().getCount());
		assertEquals("2026-11-21 09:10:00", ((com.evvitor.zzwsmobile.entity.BusinessScheduleDetailsBean) steps.getAdapter().getItem(1)).getScheduleTime());
		assertTrue(!((com.evvitor.zzwsmobile.entity.BusinessScheduleDetailsBean) steps.getAdapter().getItem(2)).getStatus());
	}

	@Test
	public void registerARecommenderOnceAndNotAShortNumber() throws Exception {
		FragmentContainerActivity screen = open(RecommendPersonFragment.class, null);
		type(screen, R.id.ed_recommed_view, "1380000");
		assertTrue(!screen.findViewById(R.id.tv_qd_view).isEnabled());
		assertEquals("推荐人号码格式不正确", answerTo(screen, R.id.tv_qd_view));
		assertTrue(!server.data().has("recommends"));

		type(screen, R.id.ed_recommed_view, "13800000002");
		assertEquals("推荐人登记成功", answerTo(screen, R.id.tv_qd_view));
		assertEquals("13800000002", server.data().path("recommends").path("13900000001").path("recommendMan").asText());
		type(screen, R.id.ed_recommed_view, "13700000003");
		assertEquals("您已经填写过推荐人13800000002", answerTo(screen, R.id.tv_qd_view));
	}

	private static void type(FragmentContainerActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the toast that answers it. */
	private String answerTo(FragmentContainerActivity screen, int id) throws Exception {
		ShadowToast.reset();
		click(screen, id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		return lastToast();
	}
}
