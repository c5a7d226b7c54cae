package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterBWatercostFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterBusinessFragment;
import com.evvitor.zzwsmobile.intelligentHousekeeper.WaterQualityNoticeFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AnalysisTest extends AppTestBase {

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
		assertEquals(22, list.getCount());
		click(notice, R.id.ih_wb_qn_textR);
		assertEquals(View.VISIBLE, notice.findViewById(R.id.ih_wb_black).getVisibility());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ih_wn_3).performClick();
		assertEquals("33333", lastToast());
		popup.dismiss();
		assertEquals(View.GONE, notice.findViewById(R.id.ih_wb_black).getVisibility());
	}
}
