// Stand-in for the water utility's server: the Fees endpoints.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Water fees: the accounts bound to a phone, each account's bills, balance, meter readings and
 * payments, orders paid from the balance, and the locks that an unfinished order leaves on its
 * bills. Each account of "accounts" holds balance, price (per ton), readings {mon, startNum,
 * endNum}, bills {mon, rcvblId, oweMoney, calPunish, paid, orderNo: the order that locked or paid
 * it}. Orders are kept in "orders" by orderNo {userNo, mons, money, payType, state: locked, paid
 * or cancelled, loginPhone}, payments in "payments" {loginPhone, userNo, orderNo, money, opDate,
 * status}. In the data file a month is given as "ago" (months before this one), so that the data
 * stays within the app's default range of the last twelve months; it becomes "mon" at start.
 */
class FeesEndpoints {
	private static final BigDecimal ZERO = new BigDecimal("0.00");

	static void register(final StandInServer server) {
		final ObjectNode data = server.data();
		datesFromAgo(data);
		server.register("returnBindUserList", request -> {
			JsonNode user = data.path("users").path(request.get("telphone"));
			if (user.isMissingNode()) {
				return StandInServer.result(1, "该手机号未注册");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("bindUserInfo");
			for (JsonNode userNo : user.path("bindings")) {
				list.addObject().put("userNo", userNo.asText()).put("userName", account(data, userNo.asText()).path("userName").asText());
			}
			return list.size() == 0 ? StandInServer.result(1, "您还没有绑定用户") : answer;
		});
		server.register("unbindByUserNo", request -> {
			JsonNode user = data.path("users").path(request.get("dlphone"));
			List<String> numbers = split(request.get("userNo"));
			if (user.isMissingNode() || numbers.isEmpty()) {
				return StandInServer.result(1, user.isMissingNode() ? "该手机号未注册" : "请选择要解绑的用户");
			}
			List<String> bound = new ArrayList<String>();
			for (JsonNode userNo : user.path("bindings")) {
				bound.add(userNo.asText());
			}
			for (String userNo : numbers) {
				if (!bound.remove(userNo)) {
					return StandInServer.result(1, "用户" + userNo + "未绑定该手机号");
				}
			}
			ArrayNode bindings = ((ObjectNode) user).putArray("bindings");
			for (String userNo : bound) {
				bindings.add(userNo);
			}
			return StandInServer.result(0, "解绑成功");
		});
		server.register("queryPreMoney", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			return StandInServer.result(0, "查询成功").put("resultMonney", account.path("balance").asText());
		});
		server.register("getUserOweMoney", request -> owed(data, request, false));
		server.register("behalfPayment", request -> owed(data, request, true));
		server.register("getBilList", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("orderInfo");
			for (JsonNode bill : account.path("bills")) {
				String mon = bill.path("mon").asText();
				if (inRange(mon, request.get("beginDate"), request.get("endDate"))) {
					JsonNode reading = find(account.path("readings"), "mon", mon);
					ObjectNode row = list.addObject().put("userNo", request.get("userNo")).put("rcvblId", bill.path("rcvblId").asText())
							.put("mon", mon).put("userName", account.path("userName").asText()).put("address", account.path("address").asText())
							.put("priceCode", account.path("price").asText()).put("totalPower", power(reading).toPlainString())
							.put("startNum", reading.path("startNum").asText()).put("endNum", reading.path("endNum").asText())
							.put("totalMoney", bill.path("oweMoney").asText()).put("numMoney", bill.path("oweMoney").asText())
							.put("stepMonney1", bill.path("oweMoney").asText()).put("favorPower", "0")
							.put("shouldMoney", total(bill).toPlainString());
					for (String field : new String[] { "addMoney4", "addMoney5", "addMoney6", "addMoney7" }) {
						row.put(field, "0.00");
					}
				}
			}
			return list.size() == 0 ? StandInServer.result(1, "该时间段内没有账单") : answer;
		});
		server.register("getHistoryWater", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("meterInformationInfo");
			for (JsonNode reading : account.path("readings")) {
				if (inRange(reading.path("mon").asText(), request.get("beginDate"), request.get("endDate"))) {
					list.addObject().put("mon", reading.path("mon").asText()).put("userNo", request.get("userNo"))
							.put("userName", account.path("userName").asText()).put("address", account.path("address").asText())
							.put("startNum", reading.path("startNum").asText()).put("endNum", reading.path("endNum").asText())
							.put("mrPower", power(reading).toPlainString());
				}
			}
			return list.size() == 0 ? StandInServer.result(1, "该时间段内没有抄表记录") : answer;
		});
		server.register("getChargeRecord", request -> {
			String userNo = request.get("userNo");
			if (account(data, userNo) == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("chargeInfoList");
			for (JsonNode payment : data.path("payments")) {
				String opDate = payment.path("opDate").asText();
				if (payment.path("userNo").asText().equals(userNo) && "success".equals(payment.path("status").asText())
						&& inRange(mon(payment), request.get("startMon"), request.get("endMon"))) {
					String payType = data.path("orders").path(payment.path("orderNo").asText()).path("payType").asText();
					list.addObject().put("userNo", userNo).put("payDate", opDate).put("factTotal", payment.path("money").asText())
							.put("chargeMode", "03".equals(payType) ? "预存余额支付" : "00".equals(payType) ? "银联支付" : "营业厅缴费");
				}
			}
			return list.size() == 0 ? StandInServer.result(1, "该时间段内没有缴费记录") : answer;
		});
		server.register("analysisList", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("thisYearWaterInfo");
			for (JsonNode reading : account.path("readings")) {
				String mon = reading.path("mon").asText();
				if (inRange(mon, request.get("beginDate"), request.get("endDate"))) {
					// a month not yet read has no usage, one not yet billed no amount
					ObjectNode row = list.addObject().put("mon", mon);
					if (reading.path("endNum").asText().length() > 0) {
						row.put("dqPower", power(reading).floatValue());
					}
					JsonNode bill = find(account.path("bills"), "mon", mon);
					if (!bill.isMissingNode()) {
						row.put("dqMoney", total(bill).floatValue());
					}
					String lastYear = (Integer.parseInt(mon.substring(0, 4)) - 1) + mon.substring(4);
					JsonNode last = find(account.path("readings"), "mon", lastYear);
					if (!last.isMissingNode()) {
						row.put("tqPower", power(last).floatValue()).put("tqMoney", total(find(account.path("bills"), "mon", lastYear)).floatValue());
					}
				}
			}
			return answer;
		});
		server.register("userLock/getUserLockMoney", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "未查询到该用户");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("infoList");
			for (JsonNode bill : account.path("bills")) {
				if (locked(bill)) {
					list.addObject().put("userNo", request.get("userNo")).put("userName", account.path("userName").asText())
							.put("mon", bill.path("mon").asText()).put("rcvblId", bill.path("rcvblId").asText())
							.put("orderNo", bill.path("orderNo").asText()).put("oweMoney", bill.path("oweMoney").asText())
							.put("calPunish", bill.path("calPunish").asText()).put("startDate", bill.path("startDate").asText())
							.put("shouldMoney", total(bill).toPlainString());
				}
			}
			return answer;
		});
		server.register("userLock/unLockMoneyByRcvblid", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			List<String> ids = split(request.get("rcvblid"));
			List<String> orders = split(request.get("orderNo"));
			if (account == null || ids.isEmpty() || ids.size() != orders.size()) {
				return StandInServer.result(1, account == null ? "未查询到该用户" : "请选择要解锁的账单");
			}
			List<ObjectNode> bills = new ArrayList<ObjectNode>();
			for (int i = 0; i < ids.size(); i++) {
				JsonNode bill = find(account.path("bills"), "rcvblId", ids.get(i));
				if (!locked(bill) || !bill.path("orderNo").asText().equals(orders.get(i))) {
					return StandInServer.result(1, "账单" + ids.get(i) + "未被锁定");
				}
				bills.add((ObjectNode) bill);
			}
			for (ObjectNode bill : bills) {
				unlock(data, account, bill.remove("orderNo").asText());
			}
			return StandInServer.result(0, "解锁成功");
		});
		server.register("getOrderMoney", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			List<String> mons = split(request.get("monList"));
			if (account == null || mons.isEmpty()) {
				return StandInServer.result(1, account == null ? "未查询到该用户" : "请选择缴费月份");
			}
			BigDecimal sum = ZERO;
			List<ObjectNode> bills = new ArrayList<ObjectNode>();
			for (String mon : mons) {
				JsonNode bill = find(account.path("bills"), "mon", mon);
				if (bill.isMissingNode() || bill.path("paid").asBoolean()) {
					return StandInServer.result(1, "账单" + mon + "不存在或已缴清");
				}
				if (locked(bill)) {
					return StandInServer.result(1, "账单" + mon + "已锁定，请先解锁");
				}
				sum = sum.add(total(bill));
				bills.add((ObjectNode) bill);
			}
			// Paid online (any payType but 03), the order's money may be less than the bills: the
			// balance pays the rest when the order is settled.
			BigDecimal money = money(request.get("totalMoney"));
			if (money.signum() <= 0 || money.compareTo(sum) > 0 || "03".equals(request.get("payType")) && money.compareTo(sum) != 0) {
				return StandInServer.result(1, "缴费金额与账单不符");
			}
			if (sum.subtract(money).compareTo(money(account.path("balance").asText())) > 0) {
				return StandInServer.result(1, "预存余额不足");
			}
			ObjectNode update = request.get("appVersion").isEmpty() ? null : PayEndpoints.update(server, request, "updateInfo");
			if (update != null) {
				return update;
			}
			String orderNo = PayEndpoints.newOrder(server, request.get("userNo"), request.get("monList"), money, request);
			for (ObjectNode bill : bills) {
				bill.put("orderNo", orderNo);
			}
			ObjectNode answer = StandInServer.result(0, "下单成功");
			answer.putObject("orderInfo").put("totalMoney", money.toPlainString()).put("orderNo", orderNo).put("replyCode", "00");
			return answer;
		});
		server.register("chargeMoney", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			JsonNode order = data.path("orders").path(request.get("orderNo"));
			if (account == null || !order.path("userNo").asText().equals(request.get("userNo")) || !"locked".equals(order.path("state").asText())) {
				return StandInServer.result(1, "订单不存在或已处理");
			}
			BigDecimal fromBalance = money(request.get("factPreMoney"));
			BigDecimal balance = money(account.path("balance").asText());
			if (fromBalance.signum() < 0) { // missing or unreadable: money() gives -1, which would raise the balance
				return StandInServer.result(1, "扣款金额有误");
			}
			if (fromBalance.compareTo(balance) > 0) {
				return StandInServer.result(1, "预存余额不足");
			}
			if ("03".equals(order.path("payType").asText()) && fromBalance.compareTo(money(order.path("money").asText())) != 0) {
				return StandInServer.result(1, "扣款金额与订单金额不符");
			}
			account.put("balance", balance.subtract(fromBalance).toPlainString());
			paid(data, account, request.get("orderNo"));
			return StandInServer.result(0, "销账成功");
		});
		server.register("unLockUser", request -> {
			ObjectNode account = account(data, request.get("userNo"));
			JsonNode order = data.path("orders").path(request.get("orderNo"));
			if (account == null || !order.path("userNo").asText().equals(request.get("userNo")) || !"locked".equals(order.path("state").asText())) {
				return StandInServer.result(1, "订单不存在或已处理");
			}
			for (JsonNode bill : account.path("bills")) {
				if (locked(bill) && bill.path("orderNo").asText().equals(request.get("orderNo"))) {
					((ObjectNode) bill).remove("orderNo");
				}
			}
			unlock(data, account, request.get("orderNo"));
			return StandInServer.result(0, "解锁成功");
		});
		server.register("uploadAppBehalfChargeInfo", request -> {
			JsonNode order = data.path("orders").path(request.get("orderNo"));
			if (!order.path("userNo").asText().equals(request.get("userNo")) || !"paid".equals(order.path("state").asText())) {
				return StandInServer.result(1, "订单不存在或未销账");
			}
			data.withArray("behalfCharges").addObject().put("loginPhone", request.get("loginPhone")).put("orderNo", request.get("orderNo"))
					.put("userNo", request.get("userNo")).put("money", order.path("money").asText());
			return StandInServer.result(0, "上传成功");
		});
	}

	/** getUserOweMoney and behalfPayment: the unpaid bills in the range; behalfPayment also names the account. */
	private static ObjectNode owed(ObjectNode data, StandInServer.Request request, boolean behalf) {
		ObjectNode account = account(data, request.get("userNo"));
		if (account == null) {
			return StandInServer.result(behalf ? 2 : 1, "未查询到该用户，请核对用户编号");
		}
		JsonNode readings = account.path("readings");
		String endNum = readings.size() == 0 ? "0" : readings.get(readings.size() - 1).path("endNum").asText();
		ObjectNode answer = StandInServer.result(0, "查询成功").put("endNum", endNum);
		ArrayNode list = answer.putArray("userBillInfo");
		for (JsonNode bill : account.path("bills")) {
			if (!bill.path("paid").asBoolean() && inRange(bill.path("mon").asText(), request.get("beginDate"), request.get("endDate"))) {
				list.addObject().put("userNo", request.get("userNo")).put("mon", bill.path("mon").asText())
						.put("oweMoney", bill.path("oweMoney").asText()).put("calPunish", bill.path("calPunish").asText())
						.put("startDate", bill.path("startDate").asText());
			}
		}
		if (list.size() == 0) {
			answer = StandInServer.result(1, behalf ? "该用户目前没有欠费" : "截止到目前,您的行度为" + endNum + "吨,欠费总计0.00元").put("endNum", endNum);
		}
		if (behalf) {
			answer.put("userName", account.path("userName").asText()).put("userAddress", account.path("address").asText());
		}
		return answer;
	}

	/** The order is paid: its bills and the order say so, and the payment is recorded. */
	static void paid(ObjectNode data, ObjectNode account, String orderNo) {
		ObjectNode order = (ObjectNode) data.path("orders").path(orderNo);
		for (String mon : split(order.path("mons").asText())) {
			((ObjectNode) find(account.path("bills"), "mon", mon)).put("paid", true);
		}
		order.put("state", "paid");
		data.withArray("payments").addObject().put("loginPhone", order.path("loginPhone").asText())
				.put("userNo", order.path("userNo").asText()).put("orderNo", orderNo).put("money", order.path("money").asText())
				.put("opDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("status", "success");
	}

	/** An order none of whose bills is locked any more is cancelled. */
	private static void unlock(ObjectNode data, ObjectNode account, String orderNo) {
		for (JsonNode bill : account.path("bills")) {
			if (locked(bill) && bill.path("orderNo").asText().equals(orderNo)) {
				return;
			}
		}
		if ("locked".equals(data.path("orders").path(orderNo).path("state").asText())) {
			((ObjectNode) data.path("orders").path(orderNo)).put("state", "cancelled");
		}
	}

	private static ObjectNode account(ObjectNode data, String userNo) {
		JsonNode account = data.path("accounts").path(userNo);
		return account.isObject() && account.has("bills") ? (ObjectNode) account : null;
	}

	private static boolean locked(JsonNode bill) {
		return !bill.path("paid").asBoolean() && bill.path("orderNo").asText().length() > 0;
	}

	static JsonNode find(JsonNode list, String field, String value) {
		for (JsonNode item : list) {
			if (item.path(field).asText().equals(value)) {
				return item;
			}
		}
		return StandInServer.JSON.missingNode();
	}

	/** Months given as yyyyMM compare as text; an empty bound is open. */
	static boolean inRange(String mon, String begin, String end) {
		return (begin.isEmpty() || mon.compareTo(begin) >= 0) && (end.isEmpty() || mon.compareTo(end) <= 0);
	}

	/** The month (yyyyMM) of a payment, from its opDate (yyyy-MM-dd HH:mm:ss). */
	static String mon(JsonNode payment) {
		String opDate = payment.path("opDate").asText();
		return opDate.substring(0, 4) + opDate.substring(5, 7);
	}

	static List<String> split(String joined) {
		List<String> parts = new ArrayList<String>(Arrays.asList(joined.split(",")));
		parts.removeAll(Arrays.asList(""));
		return parts;
	}

	static BigDecimal money(String value) {
		try {
			return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (NumberFormatException e) {
			return new BigDecimal("-1");
		}
	}

	static BigDecimal total(JsonNode bill) {
		return bill.isMissingNode() ? ZERO : money(bill.path("oweMoney").asText()).add(money(bill.path("calPunish").asText()));
	}

	private static BigDecimal power(JsonNode reading) {
		return money(reading.path("endNum").asText()).subtract(money(reading.path("startNum").asText())).stripTrailingZeros();
	}

	/** Turns the data file's "ago" (months before this one) into "mon" (yyyyMM), "opDate" or "mons". */
	private static void datesFromAgo(ObjectNode data) {
		for (JsonNode account : data.path("accounts")) {
			for (String list : new String[] { "bills", "readings" }) {
				for (JsonNode item : account.path(list)) {
					if (item.has("ago")) {
						String mon = month(((ObjectNode) item).remove("ago").asInt(), "yyyyMM");
						((ObjectNode) item).put("mon", mon);
						if (list.equals("bills")) {
							((ObjectNode) item).put("startDate", mon.substring(0, 4) + "-" + mon.substring(4) + "-01");
						}
					}
				}
			}
		}
		for (JsonNode payment : data.path("payments")) {
			if (payment.has("ago")) {
				((ObjectNode) payment).put("opDate", month(((ObjectNode) payment).remove("ago").asInt() - 1, "yyyy-MM-10 09:30:00"));
			}
		}
		for (JsonNode order : data.path("orders")) {
			if (order.has("agos")) {
				StringBuilder mons = new StringBuilder();
				for (JsonNode ago : ((ObjectNode) order).remove("agos")) {
					mons.append(mons.length() == 0 ? "" : ",").append(month(ago.asInt(), "yyyyMM"));
				}
				((ObjectNode) order).put("mons", mons.toString());
			}
		}
	}

	private static String month(int ago, String pattern) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
