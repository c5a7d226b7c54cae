package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Online payment: prepay orders, the UnionPay transaction number (tn) of an order and the bank's answer
 * on it. Orders live in "orders" by orderNo {userNo, mons, money, payType, state, loginPhone}; appConsume
 * adds {orderId, tn, factPreMoney}. The bank side counts an order as paid only when its "bank" field
 * says "paid" (which only a test sets); then the order is settled as it says.
 */
class PayEndpoints {

	static void register(final StandInServer server) {
		server.register("getPreMoneyOrder", request -> {
			String userNo = request.get("userNo");
			BigDecimal money = money(request.get("money"));
			if (!server.data().path("accounts").has(userNo)) {
				return StandInServer.result(1, "用户编号不存在");
			}
			if (money.signum() <= 0) {
				return StandInServer.result(1, "充值金额不正确");
			}
			ObjectNode update = update(server, request, "updateIfo");
			if (update != null) {
				return update;
			}
			String orderNo = newOrder(server, userNo, "", money, request);
			ObjectNode answer = StandInServer.result(0, "下单成功");
			answer.put("orderNo", orderNo);
			return answer;
		});
		server.register("appConsume", request -> {
			JsonNode found = orders(server).get(request.get("orderNo"));
			if (!(found instanceof ObjectNode) || !found.path("userNo").asText().equals(request.get("userNo"))) {
				return StandInServer.result(1, "订单不存在");
			}
			ObjectNode order = (ObjectNode) found;
			if (!OPEN.equals(order.path("state").asText())) {
				return StandInServer.result(1, "订单已处理，不能再支付");
			}
			String fen = new BigDecimal(order.path("money").asText()).movePointRight(2).setScale(0).toPlainString();
			if (!fen.equals(request.get("txnAmt"))) {
				return StandInServer.result(1, "支付金额与订单不符");
			}
			String orderId = request.get("orderId");
			String tn = orderId.replaceAll("\\D", "") + String.format("%03d", orders(server).size() % 1000);
			order.put("orderId", orderId);
			order.put("tn", tn);
			order.put("factPreMoney", money(request.get("factPreMoney")).toPlainString());
			ObjectNode answer = StandInServer.result(0, "银联下单成功");
			ObjectNode consume = answer.putObject("appConsume");
			consume.put("tn", tn);
			consume.put("signature", Integer.toHexString((tn + fen).hashCode()));
			return answer;
		});
		server.register("appBankOrderQuery", request -> {
			ObjectNode order = null;
			for (JsonNode each : orders(server)) {
				if (request.get("orderId").equals(each.path("orderId").asText())) {
					order = (ObjectNode) each;
				}
			}
			ObjectNode answer = StandInServer.JSON.createObjectNode();
			if (order == null) {
				answer.put("resultCode", "2");
				answer.put("resultMsg", "订单不存在");
			} else if (!"paid".equals(order.path("bank").asText())) {
				answer.put("resultCode", "1");
				answer.put("resultMsg", "银行未收到付款，交易未成功");
			} else {
				if (OPEN.equals(order.path("state").asText())) {
					settle(server, order);
				}
				answer.put("resultCode", "0");
				answer.put("resultMsg", order.path("mons").asText().isEmpty() ? "充值成功" : "缴费成功");
			}
			answer.put("xzFlag", order != null && PAID.equals(order.path("state").asText()) ? "1" : "0");
			return answer;
		});
	}

	static final String OPEN = "locked";
	static final String PAID = "paid";

	/** The payment result 2: the app (appVersion) is older than the version that the server offers. */
	static ObjectNode update(StandInServer server, StandInServer.Request request, String infoKey) {
		JsonNode version = server.data().path("appVersion");
		int installed;
		try {
			installed = Integer.parseInt(request.get("appVersion"));
		} catch (NumberFormatException e) {
			installed = 0;
		}
		if (version.path("serviceStatus").asInt() != 1 || version.path("versionCode").asInt() <= installed) {
			return null;
		}
		ObjectNode answer = StandInServer.result(2, "请更新到最新版本后再支付");
		answer.put(infoKey, version.path("updateIfo").asText());
		answer.put("downloadPath", version.path("downloadPath").asText());
		answer.put("versionName", version.path("versionName").asText());
		return answer;
	}

	static String newOrder(StandInServer server, String userNo, String mons, BigDecimal money, StandInServer.Request request) {
		ObjectNode orders = orders(server);
		int n = orders.size() + 1;
		while (orders.has("2" + String.format("%09d", n))) {
			n++;
		}
		String orderNo = "2" + String.format("%09d", n);
		ObjectNode order = orders.putObject(orderNo);
		order.put("userNo", userNo);
		order.put("mons", mons);
		order.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
		order.put("payType", request.get("payType"));
		order.put("state", OPEN);
		order.put("loginPhone", request.get("loginPhone"));
		return orderNo;
	}

	/** The bank paid the order: a prepay raises the balance; bills become paid, using the balance share. */
	static void settle(StandInServer server, ObjectNode order) {
		order.put("state", PAID);
		// TODO bills / balance of issue 6
	}

	static ObjectNode orders(StandInServer server) {
		JsonNode orders = server.data().get("orders");
		return orders instanceof ObjectNode ? (ObjectNode) orders : server.data().putObject("orders");
	}

	static BigDecimal money(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
