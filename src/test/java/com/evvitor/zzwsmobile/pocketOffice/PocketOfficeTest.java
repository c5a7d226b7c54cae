/*
 * Opens the pocket-office menus and pages, checking their titles, where each row leads and that
 * back buttons finish the page. handling() walks through the business-handling menu and returns
 * the page that opens, and the later tests reach their pages this way. Dialogs are driven through
 * Robolectric shadows: alert list items, a time picker, and a camera intent answered with a
 * result.
 */
package com.evvitor.zzwsmobile.pocketOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.zzwsmobile.AppTestBase;
import com.evvitor.zzwsmobile.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class PocketOfficeTest extends AppTestBase {

	@Test
	public void hubOpensItsItems() {
		Activity hub = open(PocketOfficeFragment.class, null);
		assertEquals("掌上营业厅", text(hub, R.id.title));
		GridView grid = (GridView) hub.findViewById(R.id.pocketOfficeGrid);
		// Cell 0's view is built straight from the adapter, not taken from the laid-out grid.
		assertEquals("水费服务", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		Class<?>[] targets = { WaterServiceFragment.class, GeneralQueryFragment.class, BusinessMManageFragment.class,
				BusinessApplyFragment.class, AdditionalFunctionFragment.class };
		for (int i = 0; i < targets.length; i++) {
			// Items 0 to 4 start the container with the fragment class name in an extra, and item
			// 5 starts nothing.
			grid.performItemClick(null, i, 0);
			assertEquals(targets[i].getName(),
					shadowOf(hub).getNextStartedActivity().getStringExtra("EXTRA_FRAGMENT_CLASSNAME"));
		}
		grid.performItemClick(null, 5, 0);
		assertNull(shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void informationPagesShowTheirTexts() {
		Activity menu = open(AdditionalFunctionFragment.class, null);
		assertEquals("辅助功能", text(menu, R.id.title));
		click(menu, R.id.information);
		Activity info = next(menu);
		assertEquals("信息发布", text(info, R.id.title));
		click(info, R.id.feeStander);
		Activity page = next(info);
		assertEquals("收费标准", text(page, R.id.title));
		assertTrue(text(page, R.id.text).contains("居民生活用水阶梯价格标准一览"));
		click(page, R.id.back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void businessApplicationPagesOpenAndGoBack() {
		Activity apply = open(BusinessApplyFragment.class, null);
		int[] rows = { R.id.po_ba_request, R.id.po_ba_bankinfo, R.id.po_ba_changename, R.id.po_ba_changeaddress,
				R.id.po_ba_usersign, R.id.po_ba_watersign };
		int[] backs = { R.id.po_ba_wr_back, R.id.po_ba_cb_back, R.id.po_ba_cu_back, R.id.po_ba_cua_back,
				R.id.po_ba_us_back, R.id.po_ba_lw_back };
		String[] titles = { "用水申请", "更改银行卡资料", "更改户名", "更改用户地址", "用户签约", "低保用水" };
		// The three arrays line up by index: each row opens a page with that title, and the page's
		// own back button finishes it.
		for (int i = 0; i < rows.length; i++) {
			click(apply, rows[i]);
			Activity page = next(apply);
			assertEquals(titles[i], text(page, R.id.title));
			click(page, backs[i]);
			assertTrue(page.isFinishing());
		}
		Activity query = open(GeneralQueryFragment.class, null);
		assertEquals("综合查询", text(query, R.id.title));
		Activity bill = open(BillCustomizationFragment.class, null);
		assertEquals("账单定制", text(bill, R.id.title));
		click(bill, R.id.back);
		assertTrue(bill.isFinishing());
	}

	/** Opens a page of the business-handling menu the way the user does. */
	private Activity handling(int row) {
		Activity manage = open(BusinessMManageFragment.class, null);
		click(manage, row);
		return next(manage);
	}

	@Test
	public void chooseABusinessAndAnOutlet() {
		Activity application = handling(R.id.po_bm_application);
		click(application, R.id.po_bm_ac_businessswitchR);
		// Item 1 of the business list shows as 业务2 in the switch text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("业务2", text(application, R.id.po_bm_ac_businessswitchtext));
		click(application, R.id.po_bm_ac_areaR);
		assertEquals(BussinessAWorkadressFragment.class.getName(),
				shadowOf(application).getNextStartedActivity().getStringExtra("EXTRA_FRAGMENT_CLASSNAME"));
		Activity baolou = handling(R.id.po_bm_baolou);
		assertEquals("报漏", text(baolou, R.id.title));
		click(baolou, R.id.baolou_back);
		assertTrue(baolou.isFinishing());
	}

	@Test
	public void pickATime() {
		Activity request = handling(R.id.po_bm_request);
		// The request time starts out as two-digit hours and minutes.
		assertTrue(text(request, R.id.po_bm_req_time).matches("\\d\\d:\\d\\d"));
		click(request, R.id.po_bm_req_timeR);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Confirming 9:05 yields 09:05, so both parts are zero-padded.
		dialog.updateTime(9, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("09:05", text(request, R.id.po_bm_req_time));
	}

	@Test
	public void switchTheSmsService() {
		Activity sms = handling(R.id.po_bm_msmservice);
		ImageView switchImg = (ImageView) sms.findViewById(R.id.po_bm_msm_switch);
		// Each click swaps the image: the first gives switch_off and the second switch_on.
		switchImg.performClick();
		assertEquals(R.drawable.switch_off, resOf(switchImg));
		switchImg.performClick();
		assertEquals(R.drawable.switch_on, resOf(switchImg));
	}

	private static int resOf(ImageView view) {
		// Reads the resource id that the shown bitmap was created from, which requires the
		// drawable to be a BitmapDrawable.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	@Test
	public void takeAMeterPhoto() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity waterline = handling(R.id.po_bm_waterline);
		assertEquals("水表行度照片:  点击选择照片", text(waterline, R.id.po_bm_wl_path));
		click(waterline, R.id.po_bm_wl_path);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice dialog starts an image-capture intent.
		shadowOf(choice).clickOnItem(1);
		Intent camera = shadowOf(waterline).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String path = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().substring("file://".length());
		// With no data intent, the page can rely only on the path it passed to the camera.
		shadowOf(waterline).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("水表行度照片:  " + path, text(waterline, R.id.po_bm_wl_path));
	}

	/** Cameras that save to the given path and still answer with an intent: without a Uri, or even a thumbnail. */
	@Test
	public void takeAMeterPhotoWithACameraThatAnswersAnIntent() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity waterline = handling(R.id.po_bm_waterline);
		// One answer is an empty intent and one carries a 4x3 thumbnail under data; both must
		// still lead to the EXTRA_OUTPUT path.
		Intent[] answers = { new Intent(), new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)) };
		for (Intent answer : answers) {
			// Each round opens the choice dialog again and receives a fresh camera intent with its
			// own output path.
			click(waterline, R.id.po_bm_wl_path);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent camera = shadowOf(waterline).getNextStartedActivity();
			String path = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().substring("file://".length());
			shadowOf(waterline).receiveResult(camera, Activity.RESULT_OK, answer);
			assertEquals("水表行度照片:  " + path, text(waterline, R.id.po_bm_wl_path));
		}
	}
}
