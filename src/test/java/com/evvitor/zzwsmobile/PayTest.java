/*
 * Robolectric tests of RechargActivity in bill-paying and recharge modes, driving the UnionPay
 * plug-in screen by hand. Each test logs in, and UPPayAssistEx's paid flag is reset afterwards so
 * one test's setting never reaches the next. The test server's data tree (orders, accounts) is
 * read and edited directly to check order states and balances. plugin() waits for the plug-in to
 * start, taps pay or backs out, finds the order by its tn, can mark it paid by the bank, and
 * returns the plug-in's result to the activity. payResult() waits for the result alert with a
 * given message.
 */
package com.evvitor.zzwsmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.evvitor.zzwsmobile.pocketOffice.RechargActivity;
import com.evvitor.zzwsmobile.pocketOffice.RechargHistoryFragment;
import com.evvitor.zzwsmobile.pocketOffice.RechargModeFragment;
import com.evvitor.zzwsmobile.util.DownloadService;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.evvitor.zzwsmobile.util.PreferenceHelper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {

	@Before
	public void loggedIn() {
		logIn();
	}

	@After
	public void resetPlugin() {
		UPPayAssistEx.setPaid(false);
	}

	@Test
	public void payTwoBillsOnlineFailsAndUnlocksThemThenCancelOne() throws Exception {
		// unpaid() lists the months of account 10010001's bills that are not marked paid, in data
		// order.
		String[] mons = unpaid();
		// Two months joined by a comma are paid together for 116.40.
		RechargActivity pay = pay(mons[0] + "," + mons[1], "116.40", "0.0");
		assertEquals("缴费", text(pay, R.id.title));
		assertEquals("116.40", text(pay, R.id.rechargeMoney));
		click(pay, R.id.confirm);
		// Paying while the plug-in flag is false ends in failure. The order is then cancelled and
		// the bills unlocked, as the toast reports.
		JsonNode order = plugin(pay, true, false);
		payResult("支付失败！");
		waitFor(() -> "cancelled".equals(order.path("state").asText()));
		assertEquals("116.40", order.path("money").asText());
		assertEquals("解锁成功。", lastToast());

		pay = pay(mons[1], "60.80", "0.0");
		click(pay, R.id.confirm);
		// Backing out of the plug-in cancels this order too.
		JsonNode cancelled = plugin(pay, false, false);
		payResult("用户取消了支付");
		waitFor(() -> "cancelled".equals(cancelled.path("state").asText()));
		// After both cancellations no bill keeps an orderNo and both months are unpaid again.
		for (JsonNode bill : account().path("bills")) {
			assertTrue(bill.path("orderNo").isMissingNode());
		}
		assertEquals(2, unpaid().length);
	}

	@Test
	public void withThePluginAndTheBankPaidTheBillsBecomePaid() throws Exception {
		// With the flag set, the plug-in reports success. The outcome then depends on whether the
		// order is marked paid by the bank.
		UPPayAssistEx.setPaid(true);
		String[] mons = unpaid();
		RechargActivity pay = pay(mons[0], "55.60", "0.0");
		click(pay, R.id.confirm);
		JsonNode unpaidByBank = plugin(pay, true, false);
		payResult("银行未收到付款，交易未成功");
		// The bank had not paid, so the first order stays locked rather than cancelled.
		assertEquals("locked", unpaidByBank.path("state").asText());

		// A balance of 20.00 is set on the account and passed as moneyPrices for the second bill.
		account().put("balance", "20.00");
		pay = pay(mons[1], "40.80", "20.00");
		click(pay, R.id.confirm);
		JsonNode order = plugin(pay, true, true);
		waitFor(() -> "paid".equals(order.path("state").asText()));
		payResult("缴费成功");
		assertEquals(0, shadowOf(pay).getResultCode());
		// Only the second bill was paid, so one unpaid month remains and the balance drops from
		// 20.00 to 0.00.
		assertEquals(1, unpaid().length);
		assertEquals("0.00", account().path("balance").asText());

		RechargActivity charge = charge();
		type(charge, "50");
		click(charge, R.id.confirm);
		plugin(charge, true, true);
		payResult("充值成功");
		// The recharge of 50 raises the balance from 0.00 to 50.00.
		assertEquals("50.00", account().path("balance").asText());
	}

	@Test
	public void rechargeFiftyYuanWithThePresetAndTypedAndEmpty() throws Exception {
		// The order count is taken first to prove the rejected amounts create no order.
		int orders = server.data().path("orders").size();
		RechargActivity charge = charge();
		assertEquals("充值", text(charge, R.id.title));
		click(charge, R.id.confirm);
		assertEquals("支付金额不能为空", lastToast());
		type(charge, "0");
		click(charge, R.id.confirm);
		assertEquals("预存金额格式不正确", lastToast());
		assertEquals(orders, server.data().path("orders").size());

		// The preset checkboxes are children of the radio group's first child. Clicking preset 1
		// after preset 0 leaves only preset 1 checked and fills in "50元".
		ViewGroup presets = (ViewGroup) ((ViewGroup) charge.findViewById(R.id.rechargeMyRadiogroup)).getChildAt(0);
		presets.getChildAt(0).performClick();
		presets.getChildAt(1).performClick();
		assertEquals("50元", text(charge, R.id.rechargeMoney));
		assertFalse(((CheckBox) presets.getChildAt(0)).isChecked());
		click(charge, R.id.confirm);
		JsonNode first = plugin(charge, true, false);
		payResult("支付失败！");
		type(charge, "50");
		click(charge, R.id.confirm);
		JsonNode second = plugin(charge, false, false);
		payResult("用户取消了支付");
		// The preset and the typed 50 both make the same order: 50.00, no months, this account and
		// pay type "00".
		for (JsonNode order : new JsonNode[] { first, second }) {
			assertEquals("50.00", order.path("money").asText());
			assertEquals("", order.path("mons").asText());
			assertEquals("10010001", order.path("userNo").asText());
			assertEquals("00", order.path("payType").asText());
		}
	}

	@Test
	public void chooseThePaymentMethod() throws Exception {
		RechargActivity charge = charge();
		click(charge, R.id.payOfWayRL);
		ShadowActivity.IntentForResult started = shadowOf(charge).getNextStartedActivityForResult();
		FragmentContainerActivity mode = start(FragmentContainerActivity.class, started.intent);
		// screen() gives the fragment the container is showing, here the pay-mode chooser.
		assertTrue(screen(mode) instanceof RechargModeFragment);
		ListView list = (ListView) mode.findViewById(R.id.rechargeHistoryListview);
		assertEquals(1, list.getCount());
		assertEquals("银联支付", text(mode, R.id.rechargeHistoryListitemType));
		// Confirming with the single row as it stands returns UnionPay. The choice is also saved
		// in the "json" preference with payType "00".
		click(mode, R.id.subTitle);
		assertTrue(mode.isFinishing());
		shadowOf(charge).receiveResult(started.intent, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
		assertEquals("银联支付", text(charge, R.id.payName));
		assertTrue(PreferenceHelper.getString("json", "").contains("\"payType\":\"00\""));

		mode = start(FragmentContainerActivity.class, started.intent);
		list = (ListView) mode.findViewById(R.id.rechargeHistoryListview);
		// Clicking the only row leaves nothing chosen, so confirming asks for a type, and back
		// returns NOT_CHOSE.
		shadowOf(list).performItemClick(0);
		click(mode, R.id.subTitle);
		assertEquals("请选择支付类型", lastToast());
		click(mode, R.id.back);
		assertEquals(RechargModeFragment.NOT_CHOSE, shadowOf(mode).getResultCode());
	}

	@Test
	public void rechargeHistoryShowsItsRows() {
		FragmentContainerActivity history = open(RechargHistoryFragment.class, null);
		assertEquals("充值历史", text(history, R.id.title));
		assertEquals(4, ((ListView) history.findViewById(R.id.rechargeHistoryListview)).getCount());
	}

	@Test
	public void anOldAppMustUpdateBeforePaying() throws Exception {
		// The server reports an app version entry with a download path, which makes both pay paths
		// ask for an update.
		server.data().putObject("appVersion").put("serviceStatus", 1).put("versionCode", 9)
				.put("versionName", "2.0").put("updateIfo", "支付升级").put("downloadPath", "files/ZZWSMobile.apk");
		int orders = server.data().path("orders").size();
		RechargActivity charge = charge();
		type(charge, "50");
		// A recharge, then a bill paid directly: each asks for the update instead of ordering.
		for (RechargActivity activity : new RechargActivity[] { charge, pay(unpaid()[0], "55.60", "0.0") }) {
			click(activity, R.id.confirm);
			// The check waits for the dialog that has a cancel view, so an earlier dialog is not
			// mistaken for it.
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Clicking the view with id cancel here starts DownloadService with the server base
			// URL plus the download path.
			dialog.findViewById(R.id.cancel).performClick();
			Intent service = shadowOf(activity).getNextStartedService();
			assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
			assertEquals(server.baseUrl() + "files/ZZWSMobile.apk", service.getStringExtra("url"));
		}
		// Neither confirm created an order.
		assertEquals(orders, server.data().path("orders").size());
	}

	@Test
	public void closingThePayScreenStopsItsOrderTimer() throws Exception {
		// java.util.Timer threads are named "Timer-" plus a number by default, so counting them
		// shows how many timers run.
		long timers = timerThreads();
		// A second activity is built from charge()'s intent so a controller can later destroy it.
		ActivityController<RechargActivity> controller = Robolectric.buildActivity(RechargActivity.class, charge().getIntent()).setup();
		type(controller.get(), "50");
		click(controller.get(), R.id.confirm);
		waitFor(() -> shadowOf(controller.get()).peekNextStartedActivityForResult() != null);
		// Confirming started exactly one timer. After destroy, the count must return to its
		// earlier value.
		assertEquals(timers + 1, timerThreads());
		controller.pause().stop().destroy();
		waitFor(() -> timerThreads() == timers);
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	/** RechargActivity in recharge mode, started with the extras that the fees screen passes. */
	private RechargActivity charge() {
		Bundle bundle = new Bundle();
		bundle.putString("mode", RechargActivity.MODE_CHARGE);
		bundle.putString("userNo", "10010001");
		bundle.putString("money", "0.00");
		// "mon" is the text "null", not a null value.
		bundle.putString("mon", "null");
		return recharg(bundle);
	}

	private RechargActivity recharg(Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargActivity.class);
		return start(RechargActivity.class, intent.putExtra("payOrCharge", bundle));
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Waits for the UnionPay plug-in, then in its screen taps pay (or backs out) and hands its answer
	 * back to the activity, as Android does; returns the order that the plug-in was started for.
	 */
	private JsonNode plugin(RechargActivity activity, boolean pay, boolean bankPaid) throws Exception {
		// The plug-in is started only after the order request returns, so the test waits for it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The plug-in is always started with request code 10.
		assertEquals(10, started.requestCode);
		PayActivity plugin = start(PayActivity.class, started.intent);
		// Paying clicks the second child of the plug-in's root content view; otherwise back is
		// pressed.
		if (pay) {
			((ViewGroup) ((ViewGroup) plugin.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		} else {
			plugin.onBackPressed();
		}
		assertTrue(plugin.isFinishing());
		ObjectNode order = null;
		// The order is matched by the tn extra the plug-in was started with. If several match, the
		// last one is kept.
		for (JsonNode each : server.data().path("orders")) {
			if (started.intent.getStringExtra("tn").equals(each.path("tn").asText())) {
				order = (ObjectNode) each;
			}
		}
		// The bank mark is set before the result is delivered, so the activity's follow-up check
		// sees it.
		if (bankPaid) {
			order.put("bank", "paid");
		}
		shadowOf(activity).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		return order;
	}

	/** RechargActivity paying bills, started with the extras that the fees screen passes. */
	private RechargActivity pay(String mons, String money, String moneyPrices) {
		Bundle bundle = new Bundle();
		bundle.putString("mode", RechargActivity.MODE_PAY);
		bundle.putString("userNo", "10010001");
		bundle.putString("mon", mons);
		bundle.putString("money", money);
		bundle.putString("moneyPrices", moneyPrices);
		return recharg(bundle);
	}

	private ObjectNode account() {
		return (ObjectNode) server.data().path("accounts").path("10010001");
	}

	private String[] unpaid() {
		List<String> mons = new ArrayList<String>();
		for (JsonNode bill : account().path("bills")) {
			// A bill without a "paid" field reads as false and counts as unpaid.
			if (!bill.path("paid").asBoolean()) {
				mons.add(bill.path("mon").asText());
			}
		}
		return mons.toArray(new String[0]);
	}

	/** Waits for the payment result dialog with the message. */
	private void payResult(String message) throws Exception {
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Title and message are CharSequences, and String.valueOf turns a null one into "null"
			// so equals simply fails.
			return dialog.isShowing() && "支付结果通知".equals(String.valueOf(shadowOf(dialog).getTitle()))
					&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}

	private static void type(Activity activity, String money) {
		((EditText) activity.findViewById(R.id.rechargeMoney)).setText(money);
	}
}
