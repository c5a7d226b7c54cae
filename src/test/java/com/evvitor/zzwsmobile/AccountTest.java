/*
 * Robolectric tests that drive the account screens through their views. They check outcomes in
 * SharedPreferences, PreferenceHelper, toasts, dialogs, the next started activity, push tags and
 * the test server's user data. open, type, click, waitFor, sms, logIn, server and the other
 * helpers are inherited from AppTestBase. waitFor takes a Callable condition such as those built
 * by finishing, enabled, tagged or toast. The login assertions show that USER's server record has
 * password abc12345 and two bound customer codes.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.evvitor.zzwsmobile.personalCenter.FastLoginFragment;
import com.evvitor.zzwsmobile.personalCenter.FindPassWordFragment;
import com.evvitor.zzwsmobile.personalCenter.InforSettingFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginsFragment;
import com.evvitor.zzwsmobile.personalCenter.ModifyPWDFragment;
import com.evvitor.zzwsmobile.personalCenter.ModifyUserNameFragment;
import com.evvitor.zzwsmobile.personalCenter.PWDSettingFragment;
import com.evvitor.zzwsmobile.personalCenter.PersonalCenterFragment;
import com.evvitor.zzwsmobile.personalCenter.RegisterFragment;
import com.evvitor.zzwsmobile.personalCenter.UserProtocolFragment;
import com.evvitor.zzwsmobile.pocketOffice.WaterServiceFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTestBase {
	private static final String USER = "13900000001";

	/**
	 * Full new-user path. SMS registration stores the phone and opens the password screen with its
	 * tip shown, and the new password reaches the server record. A later password login with the
	 * remember box ticked stores user_pass in a form that is neither empty nor the plain text.
	 */
	@Test
	public void registerBySmsSetAPasswordAndLogInWithIt() throws Exception {
		// The device's ANDROID_ID, which Robolectric leaves unset.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "3f8a1c9e5b7d2046");
		String phone = "13811112222";
		FragmentContainerActivity fast = open(FastLoginFragment.class, null);
		assertEquals("快速注册", text(fast, R.id.title));
		type(fast, R.id.userPhoneEdit, phone);
		click(fast, R.id.identifyCodeButton);
		// The toast masks the phone's middle four digits with ****.
		waitFor(toast("验证码已发送至138****2222"));
		type(fast, R.id.passwordEdit, sms(phone));
		click(fast, R.id.loginOpreate);
		waitFor(finishing(fast));
		assertEquals(phone, prefs().getString("userTel", ""));
		// next gives the activity the fast screen started, here the password setup.
		FragmentContainerActivity set = (FragmentContainerActivity) next(fast);
		assertTrue(screen(set) instanceof PWDSettingFragment);
		assertEquals(View.VISIBLE, set.findViewById(R.id.tipShow).getVisibility());
		type(set, R.id.passWordEdit, "water2024");
		type(set, R.id.passWordTwiceEdit, "water2024");
		click(set, R.id.pwdSure);
		waitFor(finishing(set));
		assertEquals("设置密码成功。", lastToast());
		assertEquals("water2024", user(phone).path("password").asText());

		FragmentContainerActivity login = open(LoginFragment.class, null);
		type(login, R.id.userNameEdit, phone);
		type(login, R.id.passwordEdit, "water2024");
		click(login, R.id.cb_paswrad);
		// cb_paswrad is ticked before logging in, so the stored user_pass and the refilled form
		// below follow a remembered login.
		click(login, R.id.loginOpreate);
		waitFor(finishing(login));
		assertEquals("登陆成功。", lastToast());
		assertEquals(phone, prefs().getString("userTel", ""));
		String stored = PreferenceHelper.getString("user_pass", "");
		// The stored value is the assertion message, so a failure shows it; it must be non-empty
		// and must not contain the password text.
		assertFalse(stored, stored.isEmpty() || stored.contains("water2024"));
		// The push tag telPhone_ plus the phone can appear after the screen closes, so it is
		// awaited.
		waitFor(tagged("telPhone_" + phone));
		// The remembered password fills the login form in again.
		login = open(LoginFragment.class, null);
		assertEquals("water2024", text(login, R.id.passwordEdit));
		assertTrue(login.findViewById(R.id.loginOpreate).isEnabled());
	}

	/**
	 * Checks the order of login checks: an empty name, then an empty password, each gives a
	 * dialog. A wrong password keeps the screen open and stores no phone. The right one stores the
	 * phone and the names and codes joined with trailing #.
	 */
	@Test
	public void passwordLoginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		FragmentContainerActivity login = open(LoginFragment.class, null);
		click(login, R.id.loginOpreate);
		assertEquals("登陆信息为空，请您重新输入。", dialogText());
		type(login, R.id.userNameEdit, USER);
		click(login, R.id.loginOpreate);
		assertEquals("登录密码为空，请您重新输入。", dialogText());
		type(login, R.id.passwordEdit, "abc99999");
		click(login, R.id.loginOpreate);
		waitFor(toast("密码错误，请重新输入"));
		assertFalse(login.isFinishing());
		assertEquals("", prefs().getString("userTel", ""));

		type(login, R.id.passwordEdit, "abc12345");
		click(login, R.id.loginOpreate);
		waitFor(finishing(login));
		assertEquals(USER, prefs().getString("userTel", ""));
		assertEquals("王敏#王敏#", prefs().getString("userName", ""));
		assertEquals("10010001#10010002#", prefs().getString("userCode", ""));
	}

	/**
	 * The same login through the LoginsFragment activity, built directly by Robolectric instead of
	 * through open; besides the phone tag it expects a plain "tag" tag.
	 */
	@Test
	public void theLoginActivityLogsInAndTagsThePhone() throws Exception {
		Activity login = Robolectric.buildActivity(LoginsFragment.class).setup().get();
		assertEquals("登录", text(login, R.id.title));
		type(login, R.id.userNameEdit, USER);
		type(login, R.id.passwordEdit, "abc12345");
		click(login, R.id.loginOpreate);
		waitFor(finishing(login));
		assertEquals("登陆成功。", lastToast());
		assertEquals("10010001#10010002#", prefs().getString("userCode", ""));
		waitFor(tagged("tag"));
		waitFor(tagged("telPhone_" + USER));
	}

	/**
	 * TAG true puts the fast screen in login mode: the title changes and ll_layout_view is hidden.
	 */
	@Test
	public void smsLoginChecksTheCodeAndStoresTheAccounts() throws Exception {
		Bundle quick = new Bundle();
		quick.putBoolean("TAG", true);
		FragmentContainerActivity fast = open(FastLoginFragment.class, quick);
		assertEquals("快速登入", text(fast, R.id.title));
		assertEquals(View.GONE, fast.findViewById(R.id.ll_layout_view).getVisibility());
		type(fast, R.id.userPhoneEdit, USER);
		click(fast, R.id.identifyCodeButton);
		waitFor(toast("验证码已发送至139****0001"));
		// Types a code that surely differs from the issued one: "111111" when the issued code is
		// "000000", otherwise "000000".
		type(fast, R.id.passwordEdit, "000000".equals(sms(USER)) ? "111111" : "000000");
		click(fast, R.id.loginOpreate);
		waitFor(toast("验证码错误或已失效"));
		assertFalse(fast.isFinishing());

		type(fast, R.id.passwordEdit, sms(USER));
		click(fast, R.id.loginOpreate);
		waitFor(finishing(fast));
		assertEquals("登陆成功。", lastToast());
		assertEquals("王敏#王敏#", prefs().getString("userName", ""));
		assertEquals(USER, prefs().getString("userTel", ""));
	}

	/**
	 * A phone that already has an account gets no code, and the agreement link loads the URL
	 * stored under protoUrl into the WebView.
	 */
	@Test
	public void smsRegistrationRefusesARegisteredPhoneAndShowsTheAgreement() throws Exception {
		PreferenceHelper.putString("protoUrl", "http://127.0.0.1/agreement.html");
		FragmentContainerActivity fast = open(FastLoginFragment.class, null);
		type(fast, R.id.userPhoneEdit, USER);
		click(fast, R.id.identifyCodeButton);
		waitFor(toast("该手机号码已注册，请直接登录"));
		// sms gives "" for this phone, which shows that no code was issued.
		assertEquals("", sms(USER));

		click(fast, R.id.cb_check_view);
		// After the cb_check_view click, the submit button stays disabled with or without a typed
		// code.
		assertFalse(fast.findViewById(R.id.loginOpreate).isEnabled());
		type(fast, R.id.passwordEdit, "123456");
		assertFalse(fast.findViewById(R.id.loginOpreate).isEnabled());
		click(fast, R.id.tv_click_view);
		FragmentContainerActivity protocol = (FragmentContainerActivity) next(fast);
		assertTrue(screen(protocol) instanceof UserProtocolFragment);
		assertEquals("http://127.0.0.1/agreement.html",
				shadowOf((WebView) protocol.findViewById(R.id.WebView)).getLastLoadedUrl());
	}

	/**
	 * Mismatched new passwords give a dialog. A wrong old password is refused with a toast and
	 * leaves the server record unchanged. Only the right old password stores the new one.
	 */
	@Test
	public void changeThePassword() throws Exception {
		logIn();
		FragmentContainerActivity modify = open(ModifyPWDFragment.class, null);
		type(modify, R.id.orPwdEdit, "abc99999");
		type(modify, R.id.newPwdEdit, "newpass88");
		type(modify, R.id.newPwdTwiceEdit, "newpass89");
		click(modify, R.id.pwdSure);
		assertEquals("两次密码输入不一致，请您重新输入。", dialogText());
		type(modify, R.id.newPwdTwiceEdit, "newpass88");
		click(modify, R.id.pwdSure);
		waitFor(toast("原密码错误，请重新输入"));
		assertEquals("abc12345", user(USER).path("password").asText());

		type(modify, R.id.orPwdEdit, "abc12345");
		click(modify, R.id.pwdSure);
		waitFor(finishing(modify));
		assertEquals("修改密码成功。", lastToast());
		assertEquals("newpass88", user(USER).path("password").asText());
	}

	/**
	 * An unregistered phone gets no code and the confirm button stays off. A registered phone
	 * turns the button on, and only the issued code changes the stored password.
	 */
	@Test
	public void resetAForgottenPasswordBySms() throws Exception {
		FragmentContainerActivity find = open(FindPassWordFragment.class, null);
		assertFalse(find.findViewById(R.id.confirmButton).isEnabled());
		type(find, R.id.userPhoneEdit, "13811119999");
		click(find, R.id.identifyCodeButton);
		waitFor(toast("该手机号码尚未注册"));
		assertFalse(find.findViewById(R.id.confirmButton).isEnabled());

		type(find, R.id.userPhoneEdit, USER);
		click(find, R.id.identifyCodeButton);
		// The button turns on only after the code request answers, so it is awaited.
		waitFor(enabled(find, R.id.confirmButton));
		type(find, R.id.passwordEdit, "000000".equals(sms(USER)) ? "111111" : "000000");
		type(find, R.id.newPwdEdit, "reset2024");
		type(find, R.id.newPwdTwiceEdit, "reset2024");
		click(find, R.id.confirmButton);
		waitFor(toast("验证码错误或已失效"));
		assertEquals("abc12345", user(USER).path("password").asText());

		type(find, R.id.passwordEdit, sms(USER));
		click(find, R.id.confirmButton);
		waitFor(finishing(find));
		assertEquals("reset2024", user(USER).path("password").asText());
	}

	/**
	 * A wrong code keeps the form open. The right code creates a user keyed by the new phone with
	 * the customer number as its first binding, then opens the login screen.
	 */
	@Test
	public void registerWithAWaterAccount() throws Exception {
		FragmentContainerActivity register = open(RegisterFragment.class, null);
		Spinner cardType = (Spinner) register.findViewById(R.id.idCardTypeSpinner);
		assertEquals(4, cardType.getCount());
		// The code goes to the phone on file for account 10010003; it is set here, not asked for with "获取".
		server.data().putObject("smsCodes").put("13700000003", "246810");
		type(register, R.id.custNoEdit, "10010003");
		type(register, R.id.idCardEdit, "410102199001011234");
		type(register, R.id.nickNameEdit, "小李");
		type(register, R.id.phoneNoEdit, "13755556666");
		type(register, R.id.identifyCodeEdit, "135790");
		type(register, R.id.passwordEdit, "liqiang01");
		type(register, R.id.passwordTwiceEdit, "liqiang01");
		click(register, R.id.registerSure);
		waitFor(toast("验证码错误或已失效"));

		type(register, R.id.identifyCodeEdit, "246810");
		click(register, R.id.registerSure);
		waitFor(finishing(register));
		assertEquals("注册成功，请返回登陆。", lastToast());
		assertTrue(screen((FragmentContainerActivity) next(register)) instanceof LoginFragment);
		assertEquals("liqiang01", user("13755556666").path("password").asText());
		assertEquals("10010003", user("13755556666").path("bindings").path(0).asText());
	}

	/**
	 * The getTelMessage handler throws while the register activity is paused, stopped and
	 * destroyed. The test passes when the progress dialog closes and idle() runs the late failure
	 * without an exception.
	 */
	@Test
	public void aCodeRequestFailingAfterTheRegisterScreenClosedIsDropped() throws Exception {
		server.register("getTelMessage", request -> {
			throw new IllegalStateException("SMS gateway down");
		});
		Application app = RuntimeEnvironment.getApplication();
		// Started through FragmentContainerActivity.startActivity and rebuilt from the recorded
		// intent, so the test holds the ActivityController it needs to destroy the activity.
		FragmentContainerActivity.startActivity(app, null, RegisterFragment.class, null);
		ActivityController<FragmentContainerActivity> register = Robolectric
				.buildActivity(FragmentContainerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		type(register.get(), R.id.custNoEdit, "10010003");
		click(register.get(), R.id.identifyCodeButton);
		final Dialog progress = ShadowDialog.getLatestDialog();
		register.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		idle();
	}

	/**
	 * Without a login, the settings screen toasts, finishes and opens login. After logIn each item
	 * opens its screen, and a name returned by the name screen updates the one shown.
	 */
	@Test
	public void settingsNeedALoginAndOpenTheirScreens() throws Exception {
		FragmentContainerActivity settings = open(InforSettingFragment.class, null);
		assertEquals("您还没有登陆,请登陆后再进行操作。", lastToast());
		assertTrue(settings.isFinishing());
		assertTrue(screen((FragmentContainerActivity) next(settings)) instanceof LoginFragment);

		logIn();
		settings = open(InforSettingFragment.class, null);
		click(settings, R.id.modifyName);
		Intent modify = shadowOf(settings).peekNextStartedActivity();
		FragmentContainerActivity name = (FragmentContainerActivity) next(settings);
		assertTrue(screen(name) instanceof ModifyUserNameFragment);
		assertEquals("用户名", text(name, R.id.title));
		// receiveResult acts as the name screen finishing with RESULT_OK and the new userName in
		// its extras.
		shadowOf(settings).receiveResult(modify, Activity.RESULT_OK, new Intent().putExtra("userName", "王小敏"));
		assertEquals("王小敏", text(settings, R.id.modifyNameShow));
		click(settings, R.id.modifyPwd);
		assertTrue(screen((FragmentContainerActivity) next(settings)) instanceof ModifyPWDFragment);

		// Set a password with the phone stored but no login on this server session: log in again.
		click(settings, R.id.pwdSetting);
		FragmentContainerActivity set = (FragmentContainerActivity) next(settings);
		type(set, R.id.passWordEdit, "water2024");
		type(set, R.id.passWordTwiceEdit, "water2024");
		click(set, R.id.pwdSure);
		waitFor(finishing(set));
		assertEquals("登录已失效，请重新登录", lastToast());
		assertEquals("", prefs().getString("userTel", ""));
		assertTrue(screen((FragmentContainerActivity) next(set)) instanceof LoginFragment);
		assertEquals("abc12345", user(USER).path("password").asText());
	}

	/**
	 * The personal center switches between the logged-out block and the logged-in block with its
	 * exit button, showing the first name and code from the # lists.
	 */
	@Test
	public void thePersonalCenterShowsTheLoginState() throws Exception {
		FragmentContainerActivity center = open(PersonalCenterFragment.class, null);
		assertEquals(View.VISIBLE, center.findViewById(R.id.unLoginRelative).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.loginRelative).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.personal_exit).getVisibility());

		logIn();
		center = open(PersonalCenterFragment.class, null);
		assertEquals(View.GONE, center.findViewById(R.id.unLoginRelative).getVisibility());
		assertEquals("王敏/10010001", text(center, R.id.userName) + "/" + text(center, R.id.userId));
		assertEquals(View.VISIBLE, center.findViewById(R.id.personal_exit).getVisibility());

		// More names than codes (a bind that answered no code): the first pair still shows.
		prefs().edit().putString("userCode", "10010001##").commit();
		center = open(PersonalCenterFragment.class, null);
		assertEquals("王敏/10010001", text(center, R.id.userName) + "/" + text(center, R.id.userId));

		// A login that stored only the phone (no bound account) shows the phone as the name.
		prefs().edit().clear().putString("userTel", USER).commit();
		center = open(PersonalCenterFragment.class, null);
		assertEquals(USER + "/", text(center, R.id.userName) + "/" + text(center, R.id.userId));
	}

	/**
	 * Before login, the login and register items open their screens. After login, each item's
	 * click is compared with the simple class name of the fragment it starts.
	 */
	@Test
	public void personalCenterItemsOpenTheirScreens() throws Exception {
		FragmentContainerActivity center = open(PersonalCenterFragment.class, null);
		click(center, R.id.login);
		assertEquals("LoginFragment", started(center));
		click(center, R.id.register);
		assertEquals("FastLoginFragment", started(center));

		logIn();
		center = open(PersonalCenterFragment.class, null);
		// items and screens are paired by index, so a new entry must go into both at the same
		// place.
		int[] items = { R.id.personal_infosetting, R.id.personal_userBind, R.id.personal_upLoadInfo, R.id.personal_waterinfo,
				R.id.personal_businesshanding, R.id.tv_recommend_person, R.id.personal_questionnaire, R.id.personal_advice,
				R.id.personal_about, R.id.messageBox };
		String[] screens = { "InforSettingFragment", "UserBindSearchFragment", "UploadUserInfoFragment", "PayRecordFragment",
				"BusinessScheduleFragment", "RecommendPersonFragment", "QuestionnaireFragment", "ComplaintProposalFragment",
				"AboutFragment", "MessageListFragment" };
		for (int i = 0; i < items.length; i++) {
			click(center, items[i]);
			assertEquals(screens[i], started(center));
		}
		click(center, R.id.personal_systemsetting);
		// System settings answers with a dialog instead of a screen.
		assertEquals("该功能暂未开放", dialogText());
		click(center, R.id.pcBack);
		assertTrue(center.isFinishing());
	}

	/**
	 * A phone stored without a server login gets "用户未登录" and keeps its local data. After a real
	 * login, a successful logout clears every preference, shows the logged-out block and removes
	 * the phone's push tag.
	 */
	@Test
	public void logoutAsksTheServerThenClearsTheLoginAndItsPushTag() throws Exception {
		prefs().edit().putString("userTel", "13811110000").commit();
		FragmentContainerActivity center = open(PersonalCenterFragment.class, null);
		click(center, R.id.personal_exit);
		waitFor(toast("用户未登录"));
		assertEquals("13811110000", prefs().getString("userTel", ""));

		logIn();
		// Adding the tag by hand lets its removal be seen even if the login's own tagging has not
		// finished.
		PushAgent.getInstance(center).getTagManager().add("telPhone_" + USER);
		center = open(PersonalCenterFragment.class, null);
		click(center, R.id.personal_exit);
		waitFor(toast("注销成功。"));
		assertTrue(prefs().getAll().isEmpty());
		assertEquals(View.VISIBLE, center.findViewById(R.id.unLoginRelative).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Waits for the tag to be gone, the inverse of tagged.
				return !tagged("telPhone_" + USER).call();
			}
		});
	}

	/**
	 * Login and logout must both succeed with READ_PHONE_STATE denied.
	 */
	@Test
	public void loginAndLogoutWithoutThePhoneStatePermission() throws Exception {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setReadPhoneStatePermission(false);
		FragmentContainerActivity login = open(LoginFragment.class, null);
		type(login, R.id.userNameEdit, USER);
		type(login, R.id.passwordEdit, "abc12345");
		click(login, R.id.loginOpreate);
		waitFor(finishing(login));
		assertEquals("登陆成功。", lastToast());

		FragmentContainerActivity center = open(PersonalCenterFragment.class, null);
		click(center, R.id.personal_exit);
		waitFor(toast("注销成功。"));
		assertTrue(prefs().getAll().isEmpty());
	}

	/**
	 * A tapped GO_CUSTOM push message starts an activity whose EXTRA_FRAGMENT_CLASSNAME names
	 * WaterServiceFragment, with userNo set to the first bound code, and shows the title as a
	 * toast.
	 */
	@Test
	public void aTappedPushMessageOpensTheSignedInUsersWaterFeeScreen() {
		logIn();
		UMessage message = new UMessage();
		message.title = "您有新的水费账单";
		message.after_open = UMessage.GO_CUSTOM;
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).onNotificationClicked(message);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WaterServiceFragment.class.getName(), intent.getStringExtra("EXTRA_FRAGMENT_CLASSNAME"));
		assertEquals("10010001", intent.getStringExtra("userNo"));
		assertEquals("您有新的水费账单", lastToast());
	}

	/**
	 * path() gives a missing node instead of null, so asText() on an unknown phone or field
	 * returns "".
	 */
	private JsonNode user(String phone) {
		return server.data().path("users").path(phone);
	}

	/**
	 * Each call re-reads the activity's state, so waitFor sees it finish later.
	 */
	private static Callable<Boolean> finishing(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	private static Callable<Boolean> enabled(final Activity activity, final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).isEnabled();
			}
		};
	}

	/**
	 * Reads the push agent's current tag list on every call, so waitFor sees tags added or removed
	 * later.
	 */
	private static Callable<Boolean> tagged(final String tag) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().list().contains(tag);
			}
		};
	}
}
