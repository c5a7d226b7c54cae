/*
 * Robolectric tests of account binding and the personal-center screens, run against the test
 * server's data. Each test types into fields and clicks, mostly reading the answer through
 * answerTo, which waits for the next toast. It then checks both the screen and the server's data
 * tree, where binds, uploads and recommenders are stored. Verification codes are read from that
 * tree with sms() rather than from a message. Native graphics mode makes created bitmaps compress
 * into real JPEG bytes for the upload tests.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evvitor.zzwsmobile.personalCenter.BusinessScheduleFragment;
import com.evvitor.zzwsmobile.personalCenter.PayRecordFragment;
import com.evvitor.zzwsmobile.personalCenter.PersonalCenterFragment;
import com.evvitor.zzwsmobile.personalCenter.RecommendPersonFragment;
import com.evvitor.zzwsmobile.personalCenter.UploadUserInfoFragment;
import com.evvitor.zzwsmobile.personalCenter.UserBindFragment;
import com.evvitor.zzwsmobile.personalCenter.UserBindSearchFragment;
import com.evvitor.zzwsmobile.userwateranalysis.QuestionnaireFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding water accounts, ID documents for review, application progress, messages, payment records, recommenders. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindingTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	@Test
	public void bindAnAccountFromTheDataButNotAnUnknownNumber() throws Exception {
		FragmentContainerActivity screen = open(UserBindSearchFragment.class, null);
		// An unknown account number is refused by a toast, and the account card stays hidden.
		type(screen, R.id.ed_querryEditext_view, "10019999");
		assertEquals("该用户编号不存在，请核对后重新输入", answerTo(screen, R.id.iv_querry_view));
		assertEquals(View.GONE, screen.findViewById(R.id.sv_layout_view).getVisibility());

		query(screen, "10010003");
		assertEquals("10010003", text(screen, R.id.tv_userNo_view));
		type(screen, R.id.ed_phone_view, "13700000003");
		// Sending a code toasts the reserved phone number with its middle digits masked.
		assertEquals("验证码已发送至137****0003", answerTo(screen, R.id.user_code_layout));
		type(screen, R.id.user_code_view, sms("13700000003"));
		assertEquals("绑定成功", answerTo(screen, R.id.user_bindSure));
		// The screen finishes after a successful bind, but its views still hold the queried
		// account's name and address.
		assertTrue(screen.isFinishing());
		assertEquals("李强/中原区建设路9号2单元101", text(screen, R.id.user_name_view) + "/" + text(screen, R.id.user_address_view));
		// The server appends the new account after the two the user already had, in that order.
		assertEquals("[\"10010001\",\"10010002\",\"10010003\"]",
				server.data().path("users").path("13900000001").path("bindings").toString());
	}

	@Test
	public void bindingNeedsTheReservedPhoneItsCodeAndAnAccountNotYetBound() throws Exception {
		FragmentContainerActivity screen = open(UserBindSearchFragment.class, null);
		query(screen, "10010003");
		type(screen, R.id.ed_phone_view, "13900000001");
		// A phone number other than the account's reserved one is refused before any code is sent.
		assertEquals("预留手机号与该用户编号不符", answerTo(screen, R.id.user_code_layout));
		type(screen, R.id.ed_phone_view, "13700000003");
		answerTo(screen, R.id.user_code_layout);
		// The code typed is always different from the one the server sent: 111111 if it sent
		// 000000, otherwise 000000.
		type(screen, R.id.user_code_view, "000000".equals(sms("13700000003")) ? "111111" : "000000");
		assertEquals("验证码错误或已失效", answerTo(screen, R.id.user_bindSure));
		// Clicking this row unticks the agreement, so even the right code now gets a refusal
		// toast.
		click(screen, R.id.ll_layout_view);
		type(screen, R.id.user_code_view, sms("13700000003"));
		assertEquals("用户名不能为空", answerTo(screen, R.id.user_bindSure));
		// Querying again ticks the agreement again, and the bind goes to the server.
		final CheckBox agreed = (CheckBox) screen.findViewById(R.id.user_check_view);
		// Searching again re-ticks the agreement box, and the test waits for that before retrying.
		click(screen, R.id.iv_querry_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return agreed.isChecked();
			}
		});
		// With the agreement ticked, a wrong code again fails with the invalid-code toast.
		type(screen, R.id.user_code_view, "000000".equals(sms("13700000003")) ? "111111" : "000000");
		assertEquals("验证码错误或已失效", answerTo(screen, R.id.user_bindSure));

		screen = open(UserBindSearchFragment.class, null);
		query(screen, "10010001");
		type(screen, R.id.ed_phone_view, "13900000001");
		answerTo(screen, R.id.user_code_layout);
		type(screen, R.id.user_code_view, sms("13900000001"));
		// Binding an account the user already has is refused, and the server still lists only two
		// bindings.
		assertEquals("该用户已绑定，无需重复绑定", answerTo(screen, R.id.user_bindSure));
		assertEquals(2, server.data().path("users").path("13900000001").path("bindings").size());
	}

	@Test
	public void bindHelpOpensTheCustomerNumberPage() throws Exception {
		FragmentContainerActivity screen = open(UserBindSearchFragment.class, null);
		click(screen, R.id.tv_title_one);
		Activity help = next(screen);
		final WebView page = (WebView) help.findViewById(R.id.WebView);
		// The help page loads asynchronously, so the test waits until the WebView has been given a
		// URL.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/ZZServer/files/binding/userno.html"));
		click(screen, R.id.tv_title_sree);
		// The phone link starts a dial intent whose data is a tel: URI.
		assertEquals("tel:073122333555", shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	@Test
	public void olderBindWithTheCodeAndTheLoginPassword() throws Exception {
		FragmentContainerActivity screen = open(UserBindFragment.class, null);
		type(screen, R.id.custNoEdit, "10010004");
		type(screen, R.id.ed_phone_view, "13600000004");
		// The code has to be sent first, so the server holds one for sms() to read.
		answerTo(screen, R.id.identifyCodeButton);
		type(screen, R.id.identifyCodeEdit, sms("13600000004"));
		type(screen, R.id.passwordEdit, "wrong123");
		assertEquals("登录密码错误", answerTo(screen, R.id.bindSure));
		type(screen, R.id.passwordEdit, "abc12345");
		assertEquals("绑定成功", answerTo(screen, R.id.bindSure));
		assertTrue(screen.isFinishing());
		// The older bind screen updates the local preferences too: the new account number is
		// appended with its trailing #, and the holder's name becomes the third #-separated entry.
		assertEquals("10010001#10010002#10010004#", prefs().getString("userCode", ""));
		assertEquals("赵丽", prefs().getString("userName", "").split("#")[2]);
		assertEquals(3, server.data().path("users").path("13900000001").path("bindings").size());
	}

	@Test
	public void uploadDocumentsWithAPhotoForReview() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/data/data/com.evvitor.zzwsmobile").mkdirs();
		FragmentContainerActivity form = open(UploadUserInfoFragment.class, null);
		type(form, R.id.custNoEdit, "10010003");
		type(form, R.id.custNameEdit, "李强");
		type(form, R.id.idCardEdit, "410102199001011234");
		type(form, R.id.idCardNameEdit, "李强");
		type(form, R.id.phoneNoEdit, "13800000002");
		type(form, R.id.et_address_view, "中原区建设路9号2单元101");
		click(form, R.id.confirmButton);
		// Without a photo, submitting shows the app's message dialog instead of sending.
		assertEquals("证件照不能为空。", dialogText());

		click(form, R.id.photoButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_camera).performClick();
		// Plays the camera: the test takes the capture intent, writes a 640×480 JPEG to the URI
		// the form passed as EXTRA_OUTPUT, and returns RESULT_OK.
		Intent camera = shadowOf(form).getNextStartedActivity();
		OutputStream out = form.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// Advances the main looper clock by a second, so work the form posted with a delay has run
		// before submitting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("资料上传成功，请等待审核", answerTo(form, R.id.confirmButton));
		assertTrue(form.isFinishing());
		// The new application is the third row of the schedule list, after the two in the data.
		ListView rows = applications(open(BusinessScheduleFragment.class, null), 3);
		assertEquals("审核中/用户编号10010003的证件资料", rowText(rows, 2, R.id.tv_schedule_result) + "/" + rowText(rows, 2, R.id.tv_schedule_content));
		JsonNode application = server.data().path("applications").get(2);
		// The stored record ties the logged-in phone to the account and ID number, with approval
		// flag 0 and one photo.
		assertEquals("13900000001/10010003/410102199001011234/0/1", application.path("loginPhoneNo").asText() + "/"
				+ application.path("userNo").asText() + "/" + application.path("cardNo").asText() + "/"
				+ application.path("approvalIs").asText() + "/" + application.path("photos").asInt());
	}

	@Test
	public void uploadDocumentsWithAPhotoFromTheGallery() throws Exception {
		new File("/data/data/com.evvitor.zzwsmobile").mkdirs();
		// The JPEG is written on the host file system, and the Gallery provider returns its path
		// in the DATA column for any query.
		File picture = new File("target", "IMG_0001.jpg").getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery.pictures");
		FragmentContainerActivity form = open(UploadUserInfoFragment.class, null);
		click(form, R.id.photoButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The picked picture comes back as a content URI under the authority the provider was
		// registered with.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.pictures/1")));
		// The picture is loaded and copied under a time-stamped name.
		assertTrue(text(form, R.id.photoName), text(form, R.id.photoName).matches("\\d{14}\\.jpg"));
	}

	@Test
	public void applicationsInProgressAndTheStepsOfOne() throws Exception {
		FragmentContainerActivity screen = open(BusinessScheduleFragment.class, null);
		ListView rows = applications(screen, 2);
		assertEquals("审核通过", rowText(rows, 0, R.id.tv_schedule_result));
		assertEquals("审核中", rowText(rows, 1, R.id.tv_schedule_result));
		rows.performItemClick(null, 0, 0);
		// The approved application only toasts; the one still in review opens its steps.
		assertEquals("本业务已经处理完毕，无需查询！", lastToast());
		rows.performItemClick(null, 1, 0);
		Activity details = next(screen);
		final ListView steps = (ListView) details.findViewById(R.id.lv_business_view);
		// The steps arrive from the server, so the test waits until the list has an adapter.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return steps.getAdapter() != null;
			}
		});
		assertEquals("SL202611200002/证件资料审核", text(details, R.id.tv_number_view) + "/" + text(details, R.id.tv_upload_type));
		assertEquals("派遣/2026-11-21 09:10:00", rowText(steps, 1, R.id.tv_status_view) + "/" + rowText(steps, 1, R.id.tv_time_view));
		// A step not reached yet has an empty time.
		assertEquals("", rowText(steps, 2, R.id.tv_time_view));
	}

	@Test
	public void paymentRecordsOfAMonthRange() throws Exception {
		FragmentContainerActivity screen = open(PayRecordFragment.class, null);
		// Three months ago through two months ago gives three records. The first one's time
		// depends on the current date, so the expected text is built with month(2).
		pickMonth(screen, R.id.tv_waterservice_orderStart, 3);
		pickMonth(screen, R.id.tv_waterservice_orderEnd, 2);
		final ListView rows = (ListView) screen.findViewById(R.id.news_fragment_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 3;
			}
		});
		assertEquals("交易时间：" + month(2, "yyyy-MM") + "-10 09:30:00/44.80/成功/王敏/金水区花园路18号3单元201", rowText(rows, 0, R.id.tv_time_view) + "/"
				+ rowText(rows, 0, R.id.tv_pay_view) + "/" + rowText(rows, 0, R.id.tv_status_view) + "/"
				+ rowText(rows, 0, R.id.tv_name_view) + "/" + rowText(rows, 0, R.id.tv_address_view));
		assertEquals("二七区大学路56号1单元502", rowText(rows, 2, R.id.tv_address_view));

		// Clears earlier toasts, so lastToast below can only return one caused by the next picks.
		ShadowToast.reset();
		// A start one month ago after the end two months ago is refused with a format toast.
		pickMonth(screen, R.id.tv_waterservice_orderStart, 1);
		assertEquals("时间格式不正确，请重新选择", lastToast());
		// An end in the current month makes the range valid but empty: the list clears and a
		// no-records toast follows.
		pickMonth(screen, R.id.tv_waterservice_orderEnd, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 0;
			}
		});
		assertEquals("该时间段内没有缴费记录", lastToast());
	}

	@Test
	public void theMessageBoxListsTheReviewsAndOpensOne() throws Exception {
		FragmentContainerActivity center = open(PersonalCenterFragment.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The unread count is filled from the server after the screen opens.
				return "2".equals(text(center, R.id.messageNum));
			}
		});
		click(center, R.id.messageBox);
		Activity messages = next(center);
		ListView rows = (ListView) messages.findViewById(R.id.messageList);
		// Row 0 is an approved review and row 1 an unreviewed one. Opening row 0 shows its
		// account, reviewer, time and remark.
		assertEquals("用户编号：10010002/审核通过", rowText(rows, 0, R.id.message_userNo) + "/" + rowText(rows, 0, R.id.message_reviewresult));
		assertEquals("未审核", rowText(rows, 1, R.id.message_reviewresult));
		rows.performItemClick(null, 0, 0);
		Activity detail = next(messages);
		assertEquals("10010002/李审核/2026-03-16 10:05:00/资料齐全，审核通过", text(detail, R.id.message_userNoShow) + "/"
				+ text(detail, R.id.message_reviewmanshow) + "/" + text(detail, R.id.message_reviewtimeshow) + "/"
				+ text(detail, R.id.message_reviewSuggestion));
	}

	@Test
	public void questionnairesOpenTheirPage() throws Exception {
		FragmentContainerActivity screen = open(QuestionnaireFragment.class, null);
		final ListView rows = (ListView) screen.findViewById(R.id.questionnaireWebView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		});
		// Two questionnaires are listed. Clicking the first opens a web page with its title and
		// survey URL.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("营业厅服务评价", rowText(rows, 1, R.id.main_new_title));
		rows.performItemClick(null, 0, 0);
		Activity page = next(screen);
		assertEquals("供水服务满意度调查", text(page, R.id.title));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/ZZServer/files/binding/survey1.html"));
	}

	@Test
	public void registerARecommenderOnceAndNotAShortNumber() throws Exception {
		FragmentContainerActivity screen = open(RecommendPersonFragment.class, null);
		type(screen, R.id.ed_recommed_view, "1380000");
		// A seven-digit number leaves the button disabled. performClick still runs its listener,
		// which refuses the number with a toast and creates no recommends node on the server.
		assertTrue(!screen.findViewById(R.id.tv_qd_view).isEnabled());
		assertEquals("推荐人号码格式不正确", answerTo(screen, R.id.tv_qd_view));
		assertTrue(!server.data().has("recommends"));

		type(screen, R.id.ed_recommed_view, "13800000002");
		assertEquals("推荐人登记成功", answerTo(screen, R.id.tv_qd_view));
		assertEquals("13800000002", server.data().path("recommends").path("13900000001").path("recommendMan").asText());
		type(screen, R.id.ed_recommed_view, "13700000003");
		// Once a recommender is stored, a second one is refused and the toast names the first.
		assertEquals("您已经填写过推荐人13800000002", answerTo(screen, R.id.tv_qd_view));
	}

	/**
	 * Waits until the schedule list's adapter holds exactly that many applications.
	 */
	private ListView applications(FragmentContainerActivity screen, final int count) throws Exception {
		final ListView rows = (ListView) screen.findViewById(R.id.personal_bs_listss);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == count;
			}
		});
		return rows;
	}

	/**
	 * Searches for an account number and waits until the server's answer makes the account card
	 * visible.
	 */
	private void query(FragmentContainerActivity screen, String userNo) throws Exception {
		type(screen, R.id.ed_querryEditext_view, userNo);
		click(screen, R.id.iv_querry_view);
		final View card = screen.findViewById(R.id.sv_layout_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return card.getVisibility() == View.VISIBLE;
			}
		});
	}

	/** Clicks and waits for the toast that answers it. */
	private String answerTo(Activity screen, int id) throws Exception {
		// The reset clears older toasts, so the count check below only sees a toast caused by this
		// click.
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
