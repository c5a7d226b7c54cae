// Stand-in for the water utility's server: the Binding endpoints.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binding of water accounts to a phone, the SMS code to an account's reserved phone, uploaded ID
 * documents (kept in "applications", each one an application in progress), the app payments of a
 * phone ("payments", which the payment endpoints record) and recommenders ("recommends").
 */
class BindingEndpoints {
	static void register(final StandInServer server) {
		final ObjectNode data = server.data();
		server.register("queryUserInfo/getKhUserFiles", request -> {
			JsonNode account = data.path("accounts").get(request.get("userNo"));
			if (account == null) {
				return StandInServer.result(1, "该用户编号不存在，请核对后重新输入");
			}
			ObjectNode answer = StandInServer.result(0, "查询成功");
			answer.putObject("info").put("userName", account.path("userName").asText())
					.put("address", account.path("address").asText());
			return answer;
		});
		server.register("binding/bd", request -> bind(server, request.get("quickLoginTelphone"),
				request.get("userCode"), request.get("ylTelphone"), request.get("validateCode")));
		server.register("uploadCardCheck", request -> {
			String phone = request.get("loginPhoneNo");
			if (!data.path("users").has(phone)) {
				return StandInServer.result(55, "登录已失效，请重新登录");
			}
			if (!data.path("accounts").has(request.get("userNo"))) {
				return StandInServer.result(1, "该用户编号不存在，请核对后重新输入");
			}
			if (request.get("cardNo").length() != 18 || request.get("image").isEmpty()) {
				return StandInServer.result(1, "证件号码或证件照片有误");
			}
			ArrayNode applications = data.withArray("applications");
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			ObjectNode application = applications.addObject();
			application.put("id", "SC" + (1000 + applications.size()));
			application.put("caseId", "SL" + now.replaceAll("\\D", "").substring(0, 8) + (1000 + applications.size()));
			application.put("type", "01");
			application.put("scType", "证件资料审核");
			application.put("loginPhoneNo", phone);
			for (String field : new String[] { "userNo", "userName", "cardNo", "cardName", "telephone", "cardType",
					"address", "wjmc", "areaCode" }) {
				application.put(field, request.get(field));
			}
			application.put("photos", request.get("image").split("&,&,,&").length);
			application.put("uploadTime", now);
			application.put("approvalIs", "0");
			application.putArray("steps").add(now);
			return StandInServer.result(0, "资料上传成功，请等待审核");
		});
		server.register("checkProgress", request -> {
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode orders = answer.putArray("orderInfo");
			for (JsonNode application : data.withArray("applications")) {
				if (application.path("loginPhoneNo").asText().equals(request.get("loginPhoneNo"))) {
					orders.add(order(application));
				}
			}
			if (orders.size() == 0) {
				answer.put("result", 1).put("msg", "您还没有业务申请记录");
			}
			return answer;
		});
		server.register("queryProgress", request -> {
			ArrayNode steps = StandInServer.JSON.createArrayNode();
			for (JsonNode application : data.withArray("applications")) {
				if (application.path("id").asText().equals(request.get("recordId"))
						&& application.path("type").asText().equals(request.get("type"))) {
					for (JsonNode time : application.path("steps")) {
						steps.addObject().put("caseId", application.path("caseId").asText()).put("stepTime", time.asText());
					}
				}
			}
			return steps;
		});
		server.register("getAppChargeRecord", request -> {
			ObjectNode answer = StandInServer.result(0, "查询成功");
			ArrayNode list = answer.putArray("chargeInfoList");
			for (JsonNode payment : data.withArray("payments")) {
				if (payment.path("loginPhone").asText().equals(request.get("loginPhone"))
						&& FeesEndpoints.inRange(FeesEndpoints.mon(payment), request.get("startMon"), request.get("endMon"))) {
					JsonNode account = data.path("accounts").path(payment.path("userNo").asText());
					ObjectNode row = list.addObject();
					row.put("opDate", payment.path("opDate").asText());
					row.put("orderNo", payment.path("orderNo").asText());
					row.put("money", payment.path("money").asText());
					// the payment endpoints record "success"; the app reads "00" as success
					row.put("status", "success".equals(payment.path("status").asText()) ? "00" : payment.path("status").asText());
					row.put("userName", account.path("userName").asText(payment.path("userName").asText()));
					row.put("address", account.path("address").asText(payment.path("address").asText()));
				}
			}
			if (list.size() == 0) {
				answer.put("result", 1).put("msg", "该时间段内没有缴费记录");
			}
			return answer;
		});
		server.register("recommendRecord/upLoadRecommendRecord", request -> {
			String man = request.get("recommendMan");
			String me = request.get("beRecommendedMan");
			ObjectNode recommends = data.withObjectProperty("recommends");
			if (!man.matches("1\\d{10}")) {
				return StandInServer.result(1, "推荐人号码格式不正确");
			}
			if (man.equals(me)) {
				return StandInServer.result(1, "不能推荐自己");
			}
			if (recommends.has(me)) {
				return StandInServer.result(1, "您已经填写过推荐人" + recommends.path(me).path("recommendMan").asText());
			}
			recommends.putObject(me).put("recommendMan", man)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return StandInServer.result(0, "推荐人登记成功");
		});
	}

	/** getTelMessage (AccountEndpoints), type "userNo": a code to the phone on file of the account (telphone must be it, when sent). */
	static JsonNode telMessageUserNo(StandInServer server, StandInServer.Request request) {
		JsonNode account = server.data().path("accounts").get(request.get("userNo"));
		if (account == null) {
			return StandInServer.result(1, "该用户编号不存在，请核对后重新输入");
		}
		String phone = account.path("telephone").asText();
		if (!request.get("telphone").isEmpty() && !request.get("telphone").equals(phone)) {
			return StandInServer.result(1, "预留手机号与该用户编号不符");
		}
		return AccountEndpoints.sendCode(server, phone);
	}

	/**
	 * register (AccountEndpoints), type "2": binds userCode to the logged-in phone, after the caller
	 * has checked its password; the answer carries the account's userName and userCode.
	 */
	static JsonNode registerBinding(StandInServer server, StandInServer.Request request) {
		ObjectNode answer = (ObjectNode) bind(server, request.get("quickLoginTelphone"), request.get("userCode"),
				null, request.get("validateCode"));
		if (answer.path("result").asInt() == 0) {
			answer.put("userCode", request.get("userCode"));
			answer.put("userName", server.data().path("accounts").path(request.get("userCode")).path("userName").asText());
		}
		return answer;
	}

	/** Binds the account to the user's phone when the code sent to the account's phone (reserved, if given) is right. */
	private static JsonNode bind(StandInServer server, String userPhone, String userNo, String reserved, String code) {
		ObjectNode data = server.data();
		JsonNode user = data.path("users").get(userPhone);
		JsonNode account = data.path("accounts").get(userNo);
		if (user == null) {
			return StandInServer.result(55, "登录已失效，请重新登录");
		}
		if (account == null) {
			return StandInServer.result(1, "该用户编号不存在，请核对后重新输入");
		}
		String phone = account.path("telephone").asText();
		if (reserved != null && !reserved.equals(phone)) {
			return StandInServer.result(1, "预留手机号与该用户编号不符");
		}
		if (!AccountEndpoints.checkCode(server, phone, code)) {
			return StandInServer.result(1, "验证码错误或已失效");
		}
		AccountEndpoints.codes(server).remove(phone);
		ArrayNode bindings = ((ObjectNode) user).withArray("bindings");
		for (JsonNode bound : bindings) {
			if (bound.asText().equals(userNo)) {
				return StandInServer.result(1, "该用户已绑定，无需重复绑定");
			}
		}
		bindings.add(userNo);
		return StandInServer.result(0, "绑定成功");
	}

	/** One row of checkProgress: the application, with how far it has got (finished ones have no uploadId). */
	private static ObjectNode order(JsonNode application) {
		ObjectNode order = application.deepCopy();
		order.remove("steps");
		String state = application.path("approvalIs").asText();
		boolean open = "0".equals(state);
		order.put("uploadId", open ? application.path("id").asText() : "");
		order.put("scTime", application.path("uploadTime").asText());
		order.put("dealContent", "用户编号" + application.path("userNo").asText() + "的证件资料");
		order.put("dealResult", open ? "审核中" : "1".equals(state) ? "审核通过" : "审核不通过");
		order.put("color", open ? "01" : "1".equals(state) ? "02" : "00");
		return order;
	}
}
