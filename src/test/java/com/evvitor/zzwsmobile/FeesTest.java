/*
 * Robolectric tests that drive the water account screens against `server`: the list of bound
 * accounts, an account's bills, bill history, meter readings, payment records and usage chart,
 * paying from the prepaid balance or for another account, unlocking locked bills and unbinding an
 * account. Each test logs in first and opens a screen through `open` or `openAccount`. It then
 * acts with clicks and month picks and waits with `waitFor` on a `Callable` until the screen or
 * `server.data()` reaches the expected state. Screen checks go through `all`, which flattens the
 * visible text of a view tree into one string with a `|` after each text, so `shows` can match
 * several adjacent labels in order.
 */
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
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvitor.zzwsmobile.personalCenter.BillDeblockinFragment;
import com.evvitor.zzwsmobile.personalCenter.LoginsFragment;
import com.evvitor.zzwsmobile.pocketOffice.PayByOthersFragment;
import com.evvitor.zzwsmobile.pocketOffice.RechargActivity;
import com.evvitor.zzwsmobile.pocketOffice.WaterServiceFragment;
import com.evvitor.zzwsmobile.pocketOffice.WaterServiceQueryFragment;
import com.evvitor.zzwsmobile.util.FragmentContainerActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.mikephil.charting.charts.BarChart;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The tall screen qualifier gives the list views room to lay out their rows as children, which
 * `getChildAt` and the row clicks below depend on.
 */
@Config(qualifiers = "w480dp-h1600dp")
public class FeesTest extends AppTestBase {

	/**
	 * Every test here starts with a logged-in user; `withoutLoginTheScreensAskForIt` clears the
	 * preferences to undo it.
	 */
	@Before
	public void loggedIn() {
		logIn();
	}

	@Test
	public void anAccountShowsItsBillsHistoryReadingsPaymentsAndChart() throws Exception {
		final FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
		// In the query list, row 0 is account 10010001 and row 1 is 10010002, which has a locked
		// bill; waiting for the second number makes sure both rows are loaded.
		waitFor(shows(query, "10010002"));
		assertTrue(all(query.findViewById(R.id.userList)).contains("10010001"));

		// Tapping the right part of row 0 starts the fees screen as a new activity, so the test
		// waits until Robolectric records that start before taking it with `next`.
		clickRow(query, R.id.userList, 0, R.id.ll_layout_right);
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		final Activity fees = next(query);
		waitFor(shows(fees, month(1, "yyyyMM")));
		// 300.00 is the balance that the two-bill payment test lowers by 116.40, the sum 55.60 +
		// 60.80 of the two bills listed here.
		waitFor(shows(fees, "300.00"));
		String bills = all(fees.findViewById(R.id.waterListView));
		assertTrue(bills, bills.contains(month(2, "yyyyMM")) && bills.contains("55.60") && bills.contains("60.80"));

		// The history tab groups twelve months of bills under year-and-month labels; expanding the
		// last group, index 11, shows that bill's readings and its 60.80 total.
		click(fees, R.id.history);
		waitFor(shows(fees, month(1, "yyyy年MM月")));
		ExpandableListView list = (ExpandableListView) fees.findViewById(R.id.waterListView);
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(11);
		// Each `|` ends one TextView's text in `all`, so this checks that labels and values appear
		// as adjacent views in exactly this order.
		waitFor(shows(fees, "上期止码：|1230|本期止码：|1249|用水量：|19吨|总金额：|60.80元|"));

		// The readings tab reuses the same ExpandableListView, which again has twelve groups, one
		// per meter-reading month.
		click(fees, R.id.waterHistory);
		waitFor(shows(fees, "抄表月份：|" + month(12, "yyyyMM") + "|上期止码：|1049|本期止码：|1066|用水量(吨)：|17|"));
		assertEquals(12, list.getExpandableListAdapter().getGroupCount());

		click(fees, R.id.payRecord);
		waitFor(shows(fees, "营业厅缴费"));
		assertEquals("144.00", text(fees, R.id.surePay_text));

		click(fees, R.id.wateRanalyze);
		// Tapping bar 11 of the twelve-bar chart fills the circles with that month and the one
		// twelve months apart: 19.0 against 18.0 tons gives (19 - 18) / 18 = 0.0556, shown as
		// +5.56%.
		tap(chart(fees, 12), 11);
		assertEquals(month(1, "yyyyMM"), text(fees, R.id.thisYear));
		assertEquals(month(13, "yyyyMM"), text(fees, R.id.lastYear));
		assertEquals("19.0吨", text(fees, R.id.blueCircle));
		assertEquals("18.0吨", text(fees, R.id.greyCircle));
		assertEquals("+5.56%", text(fees, R.id.doubleArrow));
	}

	@Test
	public void aMonthRangeNarrowsTheBillHistory() throws Exception {
		Activity fees = openAccount("10010001");
		click(fees, R.id.history);
		final ExpandableListView list = (ExpandableListView) fees.findViewById(R.id.waterListView);
		waitFor(shows(fees, month(12, "yyyy年MM月")));
		// Picking month 1 as the start leaves a single group; picking month 2 as the end
		// afterwards puts the end before the start, which is refused with the time-format toast.
		pickMonth(fees, R.id.waterservice_orderStart, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		pickMonth(fees, R.id.waterservice_orderEnd, 2);
		assertEquals("时间格式不正确，请重新选择", lastToast());
	}

	@Test
	public void twoBillsPaidFromTheBalanceAreGoneAndTheBalanceIsLower() throws Exception {
		Activity fees = openAccount("10010001");
		// Confirming with nothing selected only toasts; subTitle then selects every unpaid bill,
		// 55.60 + 60.80 = 116.40.
		click(fees, R.id.confirm_pay);
		assertEquals("请选择缴费清单", lastToast());
		click(fees, R.id.subTitle);
		assertEquals("116.40", text(fees, R.id.surePay_text));
		payFromBalance(fees);
		// After payment the screen reloads to the no-arrears message and the lower balance 300.00
		// - 116.40 = 183.60.
		waitFor(shows(fees, "您目前没有欠费"));
		waitFor(shows(fees, "183.60"));
		assertTrue(toasted("销账成功。").call());
		// On the server, the balance, a fifth payment at index 4 with the paid amount, its order
		// marked paid, and the bills at indexes 13 and 14 marked paid must all agree.
		ObjectNode account = (ObjectNode) server.data().path("accounts").path("10010001");
		assertEquals("183.60", account.path("balance").asText());
		JsonNode payment = server.data().path("payments").get(4);
		assertEquals("116.40", payment.path("money").asText());
		assertEquals("paid", server.data().path("orders").path(payment.path("orderNo").asText()).path("state").asText());
		assertTrue(account.path("bills").get(13).path("paid").asBoolean() && account.path("bills").get(14).path("paid").asBoolean());
	}

	@Test
	public void aPaymentLargerThanTheBalanceGoesOnToPayTheRestOnline() throws Exception {
		Activity fees = openAccount("10010002");
		// Group 1 of 10010002 costs 38.40 and the dialog asks for 18.40 more; RechargActivity then
		// receives money 18.40 and moneyPrices 20.00, which equals 38.40 - 18.40.
		clickGroup(fees, 1);
		assertEquals("38.40", text(fees, R.id.surePay_text));
		payFromBalance(fees);
		assertTrue(dialogShows("您的预存余额不足，还需支付18.40元").call());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent intent = shadowOf(fees).getNextStartedActivity();
		assertEquals(RechargActivity.class.getName(), intent.getComponent().getClassName());
		Bundle pay = intent.getBundleExtra("payOrCharge");
		assertEquals("18.40", pay.getString("money"));
		assertEquals("20.00", pay.getString("moneyPrices"));
		// At most one order may exist, so going on to pay online must not leave a further order on
		// the server.
		assertFalse(server.data().path("orders").size() > 1);
	}

	@Test
	public void theServerRefusesALockedBillAndASettlementTheBalanceNoLongerCovers() throws Exception {
		// The balance is edited directly in `server.data()`; at 100.00 it covers the bill, so the
		// first refusal comes from the lock on the month 2 bill in group 0.
		ObjectNode account = (ObjectNode) server.data().path("accounts").path("10010002");
		account.put("balance", "100.00");
		Activity fees = openAccount("10010002");
		clickGroup(fees, 0);
		payFromBalance(fees);
		waitFor(toasted("账单" + month(2, "yyyyMM") + "已锁定，请先解锁"));

		// Clicking group 0 again deselects it and group 1 is selected instead; the balance is then
		// cut to 10.00 only on the server, so the settlement itself fails.
		clickGroup(fees, 0);
		clickGroup(fees, 1);
		account.put("balance", "10.00");
		payFromBalance(fees);
		waitFor(toasted("营销销账失败"));
		// A failed settlement leaves the balance unchanged and gives bill 12 no orderNo; the loop
		// counts the cancelled orders for month 1 and expects exactly one.
		assertEquals("10.00", account.path("balance").asText());
		assertFalse(account.path("bills").get(12).has("orderNo"));
		int cancelled = 0;
		for (JsonNode order : server.data().path("orders")) {
			cancelled += "cancelled".equals(order.path("state").asText()) && month(1, "yyyyMM").equals(order.path("mons").asText()) ? 1 : 0;
		}
		assertEquals(1, cancelled);
	}

	@Test
	public void aLockedBillIsUnlocked() throws Exception {
		FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
		waitFor(shows(query, "10010002"));
		// The lock check on row 1 finds a locked bill and shows a dialog whose negative button
		// leads to BillDeblockinFragment.
		clickRow(query, R.id.userList, 1, R.id.ll_layout_right);
		waitFor(dialogShows("您尚有被锁定的账单"));
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Activity unlock = next(query);
		assertTrue(screen((FragmentContainerActivity) unlock) instanceof BillDeblockinFragment);
		waitFor(shows(unlock, month(2, "yyyyMM")));
		// Confirming before any bill is checked only toasts; subTitle then checks all locked
		// bills.
		click(unlock, R.id.confirm_pay);
		assertEquals("您还未选择账单哦", lastToast());

		click(unlock, R.id.subTitle);
		click(unlock, R.id.confirm_pay);
		waitFor(toasted("解锁成功"));
		// After unlocking, the list reloads empty, bill 11 loses its orderNo and order
		// DD202600000001 is cancelled on the server.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) unlock.findViewById(R.id.po_ba_wa_listview)).getAdapter().getCount() == 0;
			}
		});
		assertFalse(server.data().path("accounts").path("10010002").path("bills").get(11).has("orderNo"));
		assertEquals("cancelled", server.data().path("orders").path("DD202600000001").path("state").asText());
		// The reloaded list has nothing checked: confirming again asks for a bill.
		click(unlock, R.id.confirm_pay);
		assertEquals("您还未选择账单哦", lastToast());
	}

	@Test
	public void aLockedBillShowsItsTotalWhereTheDecimalMarkIsAComma() throws Exception {
		// The default locale becomes German, where the decimal mark is a comma, and is restored in
		// finally so later tests keep their number format.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
			waitFor(shows(query, "10010002"));
			clickRow(query, R.id.userList, 1, R.id.ll_layout_right);
			waitFor(dialogShows("您尚有被锁定的账单"));
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
			Activity unlock = next(query);
			waitFor(shows(unlock, month(2, "yyyyMM")));
			// The total still reads 28.8 with a dot, so the locked bill's total does not follow
			// the default locale's decimal mark.
			assertEquals("28.8", rowText((ListView) unlock.findViewById(R.id.po_ba_wa_listview), 0, R.id.totalShow));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aMonthOpenInTheReadingsThatFailedToReloadOpensInTheBillHistory() throws Exception {
		Activity fees = openAccount("10010001");
		ExpandableListView list = (ExpandableListView) fees.findViewById(R.id.waterListView);
		click(fees, R.id.waterHistory);
		waitFor(shows(fees, "抄表月份：|" + month(12, "yyyyMM")));
		click(fees, R.id.history);
		waitFor(shows(fees, month(12, "yyyy年MM月")));
		// The readings and the history have each loaded once; `getHistoryWater` now throws, so the
		// next readings load fails with the network toast.
		server.register("getHistoryWater", request -> {
			throw new IllegalStateException("down");
		});
		click(fees, R.id.waterHistory);
		waitFor(toasted("网络异常,请稍后再试"));
		// Group 0 is expanded while the readings tab is selected but did not reload; `idle` lets
		// that settle, and the bill history must then show group 0 open with its 54.40 total.
		list.expandGroup(0);
		idle();
		click(fees, R.id.history);
		waitFor(shows(fees, "总金额：|54.40元|"));
	}

	@Test
	public void anAccountIsUnbound() throws Exception {
		final FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
		waitFor(shows(query, "10010002"));
		// Unbinding with no account selected only toasts; subTitle enters selection mode and its
		// text turns to 取消.
		click(query, R.id.ll_business_unwrap);
		assertEquals("您还未选中用户，请选择需要解除绑定的用户号", lastToast());

		click(query, R.id.subTitle);
		assertEquals("取消", text(query, R.id.subTitle));
		// Selecting row 1, 10010002, and unbinding drops the list to one row; the phone's bindings
		// keep only 10010001 and userCode becomes that number followed by #.
		clickRow(query, R.id.userList, 1, R.id.ll_select_layout);
		click(query, R.id.ll_business_unwrap);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) query.findViewById(R.id.userList)).getAdapter().getCount() == 1;
			}
		});
		assertEquals("[\"10010001\"]", server.data().path("users").path("13900000001").path("bindings").toString());
		assertEquals("10010001#", prefs().getString("userCode", ""));
	}

	@Test
	public void withoutLoginTheScreensAskForIt() throws Exception {
		// Clearing the preferences undoes the `logIn` from `loggedIn`, so both screens meet a user
		// who is not logged in.
		prefs().edit().clear().commit();
		FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
		assertEquals("您还没有登陆，请先登陆，或者选择其他操作。", text(query, R.id.tipInfo));
		Bundle extras = new Bundle();
		extras.putString("userNo", "10010001");
		// The fees screen toasts and starts LoginsFragment instead of loading the account.
		FragmentContainerActivity fees = open(WaterServiceFragment.class, extras);
		assertEquals("您还没有登陆,请登陆后再进行操作。", lastToast());
		assertEquals(LoginsFragment.class.getName(), shadowOf(fees).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherAccountsBillIsPaidFromItsBalance() throws Exception {
		final FragmentContainerActivity others = open(PayByOthersFragment.class, null);
		// An empty number is refused with a dialog; 99999999 is sent but not found, which gives a
		// toast.
		click(others, R.id.querry);
		assertTrue(dialogShows("用户编号为空，请您重新输入。").call());
		type(others, R.id.querryEditext, "99999999");
		click(others, R.id.querry);
		waitFor(toasted("未查询到该用户，请核对用户编号"));

		type(others, R.id.querryEditext, "10010003");
		click(others, R.id.querry);
		waitFor(shows(others, month(1, "yyyyMM")));
		// The other account's name and address come back masked with asterisks.
		assertEquals("*强", text(others, R.id.userNameShownew));
		assertEquals("中原区建设路9号2单****", text(others, R.id.userAdrrShownew));
		ListView bills = (ListView) others.findViewById(R.id.waterListView);
		// Only row 1, 57.60, is selected; after paying, that account's balance is 42.40, one
		// behalf charge records the payer's phone and the paid account, and the bill list reloads
		// to one row.
		bills.performItemClick(bills.getChildAt(1), 1, 1);
		assertEquals("57.60", text(others, R.id.surePay_text));
		payFromBalance(others);
		waitFor(toasted("销账成功。"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.data().path("behalfCharges").size() == 1;
			}
		});
		JsonNode behalf = server.data().path("behalfCharges").get(0);
		assertEquals("13900000001", behalf.path("loginPhone").asText());
		assertEquals("10010003", behalf.path("userNo").asText());
		assertEquals("42.40", server.data().path("accounts").path("10010003").path("balance").asText());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) others.findViewById(R.id.waterListView)).getAdapter().getCount() == 1;
			}
		});
	}

	@Test
	public void aReloadedBillListStartsWithNothingSelected() throws Exception {
		Activity fees = openAccount("10010001");
		// Selecting all gives 116.40; leaving for payment records and returning to the payment tab
		// reloads the bills with nothing checked, so the total reads 0.0 and confirming toasts.
		click(fees, R.id.subTitle);
		assertEquals("116.40", text(fees, R.id.surePay_text));
		click(fees, R.id.payRecord);
		waitFor(shows(fees, "营业厅缴费"));
		click(fees, R.id.payment);
		waitFor(() -> fees.findViewById(R.id.confirm_pay).isShown());
		assertEquals("0.0", text(fees, R.id.surePay_text));
		click(fees, R.id.confirm_pay);
		assertEquals("请选择缴费清单", lastToast());
		click(fees, R.id.subTitle);
		assertEquals("116.40", text(fees, R.id.surePay_text));
		// A new start month reloads the list as well; the subTitle text going back to 全选 marks the
		// reload as done, and the total is again 0.0.
		pickMonth(fees, R.id.waterservice_orderStart, 1);
		waitFor(() -> "全选".equals(text(fees, R.id.subTitle)));
		assertEquals("0.0", text(fees, R.id.surePay_text));
		// Resetting the toasts makes sure `lastToast` can only come from the confirm that follows.
		ShadowToast.reset();
		click(fees, R.id.confirm_pay);
		assertEquals("请选择缴费清单", lastToast());
	}

	@Test
	public void aMonthRangeNarrowsTheWaterHistory() throws Exception {
		Activity fees = openAccount("10010001");
		click(fees, R.id.waterHistory);
		ExpandableListView list = (ExpandableListView) fees.findViewById(R.id.waterListView);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);
		// Picking month 1 as the start cuts the twelve reading groups to one, as the same pick
		// does for the bill history.
		pickMonth(fees, R.id.waterservice_orderStart, 1);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
	}

	@Test
	public void aMonthWithoutThisYearsValueIsAZeroBar() throws Exception {
		// analysisList answers with two months: month 2 has only dqPower 15.0 and month 1 only
		// tqPower 18.0; bar 1 is month 1, whose missing dqPower must show as 0.0 in the blue
		// circle next to 18.0 in the grey one.
		ObjectNode answer = StandInServer.result(0, "查询成功");
		answer.putArray("thisYearWaterInfo").add(StandInServer.JSON.createObjectNode().put("mon", month(2, "yyyyMM")).put("dqPower", 15.0f))
				.add(StandInServer.JSON.createObjectNode().put("mon", month(1, "yyyyMM")).put("tqPower", 18.0f));
		server.register("analysisList", request -> answer);
		Activity fees = openAccount("10010001");
		click(fees, R.id.wateRanalyze);
		tap(chart(fees, 2), 1);
		assertEquals("0.0吨", text(fees, R.id.blueCircle));
		assertEquals("18.0吨", text(fees, R.id.greyCircle));
	}

	@Test
	public void aRangeWithoutMonthsEmptiesTheWaterChart() throws Exception {
		Activity fees = openAccount("10010001");
		click(fees, R.id.wateRanalyze);
		final BarChart chart = chart(fees, 12);
		// The end is set to month 28 and then the start to month 29, which leaves the chart with
		// no month to show, so its data becomes null instead of keeping the twelve earlier bars.
		pickMonth(fees, R.id.waterservice_orderEnd, 28);
		pickMonth(fees, R.id.waterservice_orderStart, 29);
		waitFor(() -> chart.getData() == null);
	}

	@Test
	public void anUnreadableLockCheckGoesOnToTheBills() throws Exception {
		// The lock check answers with only a msg and no result code, and row 0 must still open
		// WaterServiceFragment.
		server.register("userLock/getUserLockMoney", request -> StandInServer.JSON.createObjectNode().put("msg", "服务器错误"));
		FragmentContainerActivity query = open(WaterServiceQueryFragment.class, null);
		waitFor(shows(query, "10010002"));
		clickRow(query, R.id.userList, 0, R.id.ll_layout_right);
		waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		assertTrue(screen((FragmentContainerActivity) next(query)) instanceof WaterServiceFragment);
	}

	@Test
	public void anotherQueryOrRangeOfOthersBillsStartsWithNothingSelected() throws Exception {
		FragmentContainerActivity others = open(PayByOthersFragment.class, null);
		type(others, R.id.querryEditext, "10010003");
		click(others, R.id.querry);
		waitFor(shows(others, month(1, "yyyyMM")));
		// Selecting all gives 128.00; querying again reloads with nothing checked and 全选 back, and
		// so does a new start month, leaving 0.0.
		click(others, R.id.subTitle);
		assertEquals("128.00", text(others, R.id.surePay_text));
		click(others, R.id.querry);
		waitFor(() -> "全选".equals(text(others, R.id.subTitle)));
		click(others, R.id.confirm_pay);
		assertEquals("请选择缴费清单", lastToast());
		click(others, R.id.subTitle);
		assertEquals("128.00", text(others, R.id.surePay_text));
		pickMonth(others, R.id.waterservice_orderStart, 1);
		waitFor(() -> "全选".equals(text(others, R.id.subTitle)));
		assertEquals("0.0", text(others, R.id.surePay_text));
		ShadowToast.reset();
		click(others, R.id.confirm_pay);
		assertEquals("请选择缴费清单", lastToast());
	}

	@Test
	public void withoutTheBalanceTheBalanceMethodAsksToTryAgain() throws Exception {
		// queryPreMoney answers with result 1, so no balance is known; paying from the balance
		// then toasts and sends no behalf charge.
		server.register("queryPreMoney", request -> StandInServer.result(1, "余额查询失败"));
		FragmentContainerActivity others = open(PayByOthersFragment.class, null);
		type(others, R.id.querryEditext, "10010003");
		click(others, R.id.querry);
		waitFor(shows(others, month(1, "yyyyMM")));
		waitFor(toasted("余额查询失败"));
		click(others, R.id.subTitle);
		payFromBalance(others);
		assertEquals("未获取到预存余额，请稍后再试", lastToast());
		assertEquals(0, server.data().path("behalfCharges").size());
	}

	/**
	 * Opens the fees screen with the account number as the userNo extra and waits until month 1 is
	 * shown, so callers act on a loaded list.
	 */
	private Activity openAccount(String userNo) throws Exception {
		Bundle extras = new Bundle();
		extras.putString("userNo", userNo);
		Activity fees = open(WaterServiceFragment.class, extras);
		waitFor(shows(fees, month(1, "yyyyMM")));
		return fees;
	}

	/** Confirms the selected bills and pays them from the balance. */
	private void payFromBalance(Activity fees) {
		click(fees, R.id.confirm_pay);
		// The popup is taken as the application's latest one, so it must be the one `confirm_pay`
		// just opened; row 0 of its list is picked before the positive button.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.Listview)).performItemClick(null, 0, 0);
		pop.getContentView().findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Passes the group index as both flat position and id; this matches the group only while no
	 * earlier group is expanded, because expanded children also take flat positions.
	 */
	private static void clickGroup(Activity fees, int group) {
		ExpandableListView list = (ExpandableListView) fees.findViewById(R.id.waterListView);
		list.performItemClick(list.getChildAt(group), group, group);
	}

	private static Callable<Boolean> dialogShows(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// The result is false until some dialog has been shown, because `getLatestDialog`
				// is null before then.
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && all(dialog.getWindow().getDecorView()).contains(text);
			}
		};
	}

	/** A toast with the text was shown, whatever came after it. */
	private static Callable<Boolean> toasted(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		};
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Searches the activity's whole window, so text in any visible view counts, not
				// only text in one list.
				return all(activity.getWindow().getDecorView()).contains(text);
			}
		};
	}

	/** Every text under a view, as the user sees it. */
	private static String all(View view) {
		// A view that is not VISIBLE adds nothing, and neither does anything under it, so hidden
		// labels never match.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Each TextView, buttons included, adds its text followed by `|`; two side-by-side labels
		// 上期止码： and 1230 give 上期止码：|1230|.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		// Children are visited in index order, so the string follows the view tree's layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(all(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
