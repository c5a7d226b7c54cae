package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.evvitor.zzwsmobile.pocketOffice.BusinessScheduleDetailsFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
}
