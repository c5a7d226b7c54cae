/*
 * Drives the three report forms and the photo picker through Robolectric as a user would. Text
 * fields and spinners are filled, and photos arrive as activity results that point at JPEGs
 * written during the test. After a submit, each test waits until the server data holds the named
 * list and a toast has shown. It then checks the first entry's fields, joined by slashes, and the
 * decoded size of each photo. The helpers work on the form activity and the latest dialog, so a
 * photo pick must follow the click or tap that opened the photo dialog.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.evvitor.zzwsmobile.pocketOffice.BussinessFaultRepairFragment;
import com.evvitor.zzwsmobile.pocketOffice.BussinessIllegalReportFragment;
import com.evvitor.zzwsmobile.pocketOffice.ComplaintProposalFragment;
import com.evvitor.zzwsmobile.pocketOffice.SelectPhotoFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Reports of faults and illegal water use, complaints and suggestions, with photos from the camera or gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest extends AppTestBase {
	@Before
	public void phone() {
		// Each test starts with external storage reported as mounted, before any form opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the app's own data folder (there on a phone), where the forms keep their compressed copies
		new File("/data/data/com.evvitor.zzwsmobile").mkdirs();
	}

	@Test
	public void faultWithTwoPhotosReachesTheServer() throws Exception {
		// Logging in puts the login phone into the report; the tests that skip this expect an
		// empty loginPhone, as in 2//李强.
		logIn();
		FragmentContainerActivity form = open(BussinessFaultRepairFragment.class, null);
		assertEquals("故障报修", text(form, R.id.title));
		fill(form, R.id.report_username, "王敏", R.id.report_usertel, "13900000001", R.id.report_userAddress, "56号",
				R.id.ed_input_view, "水表井漏水");
		// District 1 with street 0 gives the 二七区大学路街道 prefix that the expected reportAddress puts
		// before the typed 56号.
		select(form, R.id.citySpinner, 1);
		select(form, R.id.blockSpinner, 0);
		// Each pick needs its own click first, because pickPhoto works on the dialog that this
		// click opens.
		click(form, R.id.report_button);
		pickPhoto(form, 200, 100);
		click(form, R.id.report_button);
		pickPhoto(form, 100, 200);
		click(form, R.id.report_comfirm);
		JsonNode report = waitForCase("reports");
		// The case number prefix differs per form: GZ for a fault here, WZ for illegal use and TS
		// for a complaint.
		assertTrue(lastToast(), lastToast().startsWith("提交成功，案件编号：GZ"));
		assertTrue(form.isFinishing());
		assertEquals("1/13900000001/王敏/13900000001/二七区大学路街道56号/水表井漏水/0001", fields(report, "reportType",
				"loginPhone", "reportMan", "telphone", "reportAddress", "reportContent", "businessPlaceCode"));
		// Photos arrive in the order picked and at their pixel size, so 200x100 comes first and
		// 100x200 second.
		assertEquals(2, report.get("photos").size());
		assertEquals("200x100", size(report.get("photos").get(0)));
		assertEquals("100x200", size(report.get("photos").get(1)));
	}

	@Test
	public void photoDeletedInThePreviewIsNotSent() throws Exception {
		FragmentContainerActivity form = filledFault();
		click(form, R.id.report_button);
		pickPhoto(form, 200, 100);
		// With one photo in the grid, cell 1 is the add cell, so this tap opens the photo dialog
		// for the second pick.
		tap(form, R.id.photo_reject_gridview, 1);
		pickPhoto(form, 100, 200);
		// Cell 0 previews the 200x100 photo, and the preview's right-hand button deletes it and
		// finishes the preview.
		FragmentContainerActivity preview = preview(form, 0);
		click(preview, R.id.iv_right_photo);
		assertTrue(preview.isFinishing());
		// Idling lets the form handle the preview's result, so the deleted photo is gone before
		// the submit.
		idle();
		click(form, R.id.report_comfirm);
		JsonNode report = waitForCase("reports");
		assertEquals(1, report.get("photos").size());
		assertEquals("100x200", size(report.get("photos").get(0)));
	}

	@Test
	public void complaintPhotoDeletedInThePreviewIsNotSent() throws Exception {
		FragmentContainerActivity form = open(ComplaintProposalFragment.class, null);
		fill(form, R.id.et_complaint_name, "王敏", R.id.et_complaint_phone, "13900000001", R.id.ed_input_view,
				"抄表员三个月没有上门");
		// On an empty grid, cell 0 is the add cell; after one photo, the add cell moves to 1.
		tap(form, R.id.nos_photo_reject_gridview, 0);
		pickPhoto(form, 200, 100);
		tap(form, R.id.nos_photo_reject_gridview, 1);
		pickPhoto(form, 100, 200);
		// Cell 0 now previews the first photo, and next(form) is the preview whose right button
		// deletes it.
		tap(form, R.id.nos_photo_reject_gridview, 0);
		click(next(form), R.id.iv_right_photo);
		idle();
		click(form, R.id.bt_report_comfirm);
		JsonNode complaint = waitForCase("complaints");
		assertEquals(1, complaint.get("photos").size());
		assertEquals("100x200", size(complaint.get("photos").get(0)));
	}

	@Test
	public void aPhotoFromAGalleryThatListsItsNameBeforeItsPathIsKept() throws Exception {
		// Content Uris under other.gallery are answered by the Gallery provider, which reports the
		// path that pickFromGallery sets; every form must resolve that Uri to the file path.
		Robolectric.setupContentProvider(Gallery.class, "other.gallery");
		FragmentContainerActivity fault = filledFault();
		click(fault, R.id.report_button);
		pickFromGallery(fault);
		// firstPhoto reads the preview's imagepath extra, so this passes only if the form turned
		// the content Uri into the cached file's path.
		assertEquals(Gallery.path, firstPhoto(fault, R.id.photo_reject_gridview));
		FragmentContainerActivity illegal = open(BussinessIllegalReportFragment.class, null);
		tap(illegal, R.id.photo_reject_gridview, 0);
		pickFromGallery(illegal);
		assertEquals(Gallery.path, firstPhoto(illegal, R.id.photo_reject_gridview));
		FragmentContainerActivity complaint = open(ComplaintProposalFragment.class, null);
		tap(complaint, R.id.nos_photo_reject_gridview, 0);
		pickFromGallery(complaint);
		assertEquals(Gallery.path, firstPhoto(complaint, R.id.nos_photo_reject_gridview));
		// The picker grid is checked only by its count: one item means the gallery photo was kept.
		FragmentContainerActivity picker = open(SelectPhotoFragment.class, null);
		click(picker, R.id.iv_right_photo);
		pickFromGallery(picker);
		assertEquals(1, ((GridView) picker.findViewById(R.id.select_photo_gridview)).getCount());
	}

	@Test
	public void illegalUseReportWithACameraPhotoReachesTheServer() throws Exception {
		FragmentContainerActivity form = open(BussinessIllegalReportFragment.class, null);
		assertEquals("违章举报", text(form, R.id.title));
		fill(form, R.id.report_username, "李强", R.id.report_usertel, "13700000003", R.id.report_userAddress,
				"建设路9号对面工地", R.id.ed_input_view, "工地私接消防栓用水");
		select(form, R.id.citySpinner, 2);
		select(form, R.id.blockSpinner, 3);
		tap(form, R.id.photo_reject_gridview, 0);
		// The camera result carries no data, so the form must read the picture at the Uri it
		// passed in EXTRA_OUTPUT.
		takePhoto(form);
		click(form, R.id.report_comfirm);
		JsonNode report = waitForCase("reports");
		assertTrue(lastToast(), lastToast().startsWith("提交成功，案件编号：WZ"));
		assertTrue(form.isFinishing());
		// the street "其他": only the typed address
		assertEquals("2//李强/13700000003/建设路9号对面工地/工地私接消防栓用水/0002", fields(report, "reportType", "loginPhone",
				"reportMan", "telphone", "reportAddress", "reportContent", "businessPlaceCode"));
		assertEquals(1, report.get("photos").size());
		// The size is not compared here, but the call still checks the name pattern and that the
		// image decodes to a bitmap.
		size(report.get("photos").get(0));
	}

	@Test
	public void complaintWithAPhotoReachesTheServer() throws Exception {
		FragmentContainerActivity form = open(ComplaintProposalFragment.class, null);
		assertEquals("投诉建议", text(form, R.id.title));
		fill(form, R.id.et_complaint_name, "王敏", R.id.et_complaint_phone, "13900000001", R.id.ed_input_view,
				"抄表员三个月没有上门");
		select(form, R.id.sp_area_view, 3);
		select(form, R.id.sp_area_type, 1);
		tap(form, R.id.nos_photo_reject_gridview, 0);
		pickPhoto(form, 120, 90);
		click(form, R.id.bt_report_comfirm);
		JsonNode complaint = waitForCase("complaints");
		assertTrue(lastToast(), lastToast().startsWith("提交成功，案件编号：TS"));
		assertTrue(form.isFinishing());
		assertEquals("1//王敏/13900000001/抄表员三个月没有上门/0003", fields(complaint, "type", "loginTelphone", "userName",
				"userTelphone", "complaintAndSuggest", "businessPlaceCode"));
		assertEquals(1, complaint.get("photos").size());
		assertEquals("120x90", size(complaint.get("photos").get(0)));
	}

	@Test
	public void photosChosenInThePickerGoWithTheIllegalUseReport() throws Exception {
		FragmentContainerActivity form = open(BussinessIllegalReportFragment.class, null);
		fill(form, R.id.report_username, "李强", R.id.report_usertel, "13700000003", R.id.report_userAddress, "9号",
				R.id.ed_input_view, "偷接水管");
		// The picker opens as its own activity while the form stays open; after its confirm, the
		// report sent from the form carries the picker's selection.
		FragmentContainerActivity picker = open(SelectPhotoFragment.class, null);
		click(picker, R.id.iv_right_photo);
		pickPhoto(picker, 200, 100);
		click(picker, R.id.iv_right_photo);
		pickPhoto(picker, 100, 200);
		GridView photos = (GridView) picker.findViewById(R.id.select_photo_gridview);
		// Clicking the selection area of the second cell marks only the 100x200 photo, so that is
		// the single photo sent.
		photos.getChildAt(1).findViewById(R.id.rl_select_view).performClick();
		click(picker, R.id.bt_report_comfirm);
		assertTrue(picker.isFinishing());
		click(form, R.id.report_comfirm);
		JsonNode report = waitForCase("reports");
		assertEquals(1, report.get("photos").size());
		assertEquals("100x200", size(report.get("photos").get(0)));
	}

	@Test
	public void faultIsRefusedWithoutNameContentOrPhotoAndContentStopsAt300() throws Exception {
		FragmentContainerActivity form = filledFault();
		// A single space counts as no contact, so the submit shows 缺少联系人 and sends nothing.
		fill(form, R.id.report_username, " ");
		click(form, R.id.report_button);
		pickPhoto(form, 200, 100);
		click(form, R.id.report_comfirm);
		// The test waits for the toast instead of reading it right after the click.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lastToast() != null;
			}
		});
		assertEquals("缺少联系人", lastToast());
		fill(form, R.id.report_username, "赵丽", R.id.ed_input_view, "");
		click(form, R.id.report_comfirm);
		// Empty content is reported in a dialog rather than a toast.
		assertEquals("报修内容为空，请您重新输入。", dialogText());
		((EditText) form.findViewById(R.id.ed_input_view)).getText().append(new String(new char[301]).replace('\0', '漏'));
		assertEquals("你输入的字数已经超过了限制！", lastToast());
		assertEquals(300, text(form, R.id.ed_input_view).length());
		// Deleting the only photo through its preview leaves content but no photo, and the submit
		// refuses that with a dialog.
		click(preview(form, 0), R.id.iv_right_photo);
		idle();
		click(form, R.id.report_comfirm);
		assertEquals("拍照内容为空，请您拍照或从相册选择相片。", dialogText());
		assertFalse(form.isFinishing());
		// None of the three refused submits reached the server.
		assertFalse(server.data().has("reports"));
	}

	// --- what the user and the phone do ---

	private FragmentContainerActivity filledFault() {
		// Opens the fault form with contact, phone, address and content filled, and leaves the
		// spinners and photos to the test.
		FragmentContainerActivity form = open(BussinessFaultRepairFragment.class, null);
		fill(form, R.id.report_username, "赵丽", R.id.report_usertel, "13600000004", R.id.report_userAddress, "33号",
				R.id.ed_input_view, "路面冒水");
		return form;
	}

	/**
	 * Takes alternating view ids and texts, such as (id, "王敏", id2, "13900000001") for two fields,
	 * so the arguments must come in pairs.
	 */
	private static void fill(Activity activity, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	private static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// Idling lets the posted selection callback run before the next step reads the form.
		idle();
	}

	/** Picks "从相册选择" in the photo dialog, and in the gallery a JPEG of that size. */
	private void pickPhoto(Activity form, int width, int height) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
		// The gallery choice starts an activity, and its intent is kept so the result can be
		// answered to it.
		Intent gallery = shadowOf(form).getNextStartedActivity();
		ContentValues picture = new ContentValues();
		// Each pick inserts its own MediaStore row, named after the size, and so gets its own
		// content Uri to hold the JPEG.
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + width + "x" + height + ".jpg");
		Uri picked = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		jpeg(form, picked, width, height);
		// The gallery intent is answered with the picked Uri as data, the way a gallery returns
		// its choice.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
	}

	/** Picks "从相册选择" in the photo dialog, and a JPEG in the Gallery app. */
	private void pickFromGallery(Activity form) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
		Intent gallery = shadowOf(form).getNextStartedActivity();
		// The JPEG goes into the cache dir, but the form receives only a content Uri, so it has to
		// ask the provider for the file path.
		File picture = new File(form.getCacheDir(), "IMG_160x120.jpg");
		jpeg(form, Uri.fromFile(picture), 160, 120);
		Gallery.path = picture.getPath();
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://other.gallery/1")));
		idle();
	}

	/** Picks "拍照" in the photo dialog; the camera stores its picture at the Uri it was given. */
	private static void takePhoto(Activity form) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		// The test writes a 640x480 JPEG at the EXTRA_OUTPUT Uri the form gave the camera.
		jpeg(form, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 640, 480);
		// A null data intent is the answer a camera gives when it saved to EXTRA_OUTPUT.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
	}

	/**
	 * Compresses a new bitmap of the given size to JPEG at quality 90, into whatever stream the
	 * Uri opens, whether a file or content.
	 */
	private static void jpeg(Activity form, Uri uri, int width, int height) throws Exception {
		OutputStream out = form.getContentResolver().openOutputStream(uri);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** Taps a cell of the form's photo grid: a photo, or after the photos the cell that adds one. */
	private static void tap(Activity form, int grid, int position) {
		GridView photos = (GridView) form.findViewById(grid);
		// getChildAt counts only laid-out children, so the position must be a cell the grid has
		// laid out.
		photos.performItemClick(photos.getChildAt(position), position, 0);
	}

	/** The picture that a tap on the first cell of the form's photo grid shows, null when none shows. */
	private static String firstPhoto(Activity form, int grid) {
		tap(form, grid, 0);
		// The preview starts as an activity, so its imagepath extra names the file the form holds
		// for that cell.
		Intent preview = shadowOf(form).getNextStartedActivity();
		return preview == null ? null : preview.getStringExtra("imagepath");
	}

	private FragmentContainerActivity preview(FragmentContainerActivity form, int position) {
		// This works only on forms whose grid is photo_reject_gridview; next(form) returns the
		// preview that the tap started.
		tap(form, R.id.photo_reject_gridview, position);
		return (FragmentContainerActivity) next(form);
	}

	private JsonNode waitForCase(final String list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold: the list shows the server got the case, and the toast
				// shows the form handled the answer.
				return server.data().has(list) && lastToast() != null;
			}
		});
		// Only the first entry of the list is read, so each test sends one case per list.
		return server.data().get(list).get(0);
	}

	private static String fields(JsonNode entry, String... names) {
		StringBuilder joined = new StringBuilder();
		for (String name : names) {
			// A missing field makes entry.get return null and fails the test; an empty one gives
			// doubled slashes, as in 2//李强.
			joined.append(joined.length() == 0 ? "" : "/").append(entry.get(name).asText());
		}
		return joined.toString();
	}

	/** The photo's size, once its name and its Base64 JPEG are checked. */
	private static String size(JsonNode photo) {
		// The name must be fourteen digits followed by .jpg; the image is Base64 JPEG data,
		// decoded back to a bitmap to read its size.
		assertTrue(photo.get("name").asText().matches("\\d{14}\\.jpg"));
		byte[] jpeg = Base64.decode(photo.get("image").asText(), Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}
}
