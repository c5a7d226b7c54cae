// Stand-in for the water utility's server: the Pay endpoints.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Online payment: prepay orders, the UnionPay transaction number (tn) of an order and the bank's answer
 * on it. Orders live in "orders" by orderNo {userNo, mons, money, payType, state, loginPhone}; appConsume
 * adds {orderId, tn}. The bank side counts an order as paid only when its "bank" field
 * says "paid" (which only a test sets); then the order is settled as it says.
 */
class PayEndpoints {

	static void register(final StandInServer server) {
		server.register("getPreMoneyOrder", request -> {
			String userNo = request.get("userNo");
			BigDecimal money = FeesEndpoints.money(request.get("money"));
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
			ObjectNode answer = StandInServer.result(0, "银联下单成功");
			ObjectNode consume = answer.putObject("appConsume");
			consume.put("tn", tn);
			consume.put("signature", Integer.toHexString((tn + fen).hashCode()));
			return answer;
		});
		server.register("appBankOrderQuery", request -> {
			ObjectNode order = null;
			String orderNo = null;
			for (Map.Entry<String, JsonNode> each : orders(server).properties()) {
				if (request.get("orderId").equals(each.getValue().path("orderId").asText())) {
					order = (ObjectNode) each.getValue();
					orderNo = each.getKey();
				}
			}
			if (order != null && "paid".equals(order.path("bank").asText()) && OPEN.equals(order.path("state").asText())) {
				settle(server, orderNo, order);
			}
			boolean paid = order != null && PAID.equals(order.path("state").asText());
			ObjectNode answer = order == null ? StandInServer.result(1, "订单不存在") : StandInServer.result(0, "查询成功");
			answer.put("resultCode", order == null ? "2" : paid ? "0" : "1");
			answer.put("resultMsg", order == null ? "订单不存在" : !paid ? "银行未收到付款，交易未成功"
					: order.path("mons").asText().isEmpty() ? "充值成功" : "缴费成功");
			answer.put("xzFlag", paid ? "1" : "0");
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
		answer.set("downloadPath", HomeEndpoints.resolve(server, version.path("downloadPath"), false));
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
		order.put("money", money.toPlainString());
		order.put("payType", request.get("payType"));
		order.put("state", OPEN);
		order.put("loginPhone", request.get("loginPhone"));
		return orderNo;
	}

	/**
	 * The bank paid the order: a prepay (no months) raises the balance by its money; otherwise its bills
	 * become paid, and what the bills come to beyond the money paid online is taken from the balance.
	 */
	static void settle(StandInServer server, String orderNo, ObjectNode order) {
		ObjectNode account = (ObjectNode) server.data().path("accounts").path(order.path("userNo").asText());
		BigDecimal balance = FeesEndpoints.money(account.path("balance").asText())
				.add(FeesEndpoints.money(order.path("money").asText()));
		for (String mon : FeesEndpoints.split(order.path("mons").asText())) {
			balance = balance.subtract(FeesEndpoints.total(FeesEndpoints.find(account.path("bills"), "mon", mon)));
		}
		account.put("balance", balance.toPlainString());
		FeesEndpoints.paid(server.data(), account, orderNo);
	}

	static ObjectNode orders(StandInServer server) {
		return server.data().withObjectProperty("orders");
	}

}
