// Stand-in for the water utility's server: the Account endpoints.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account endpoints: challenge codes, password and SMS login, SMS codes, registration,
 * passwords and logout. Users live in data "users" by phone; the SMS codes sent, in "smsCodes" by
 * the phone they went to; the session keeps its challenge code and the phone logged in.
 */
class AccountEndpoints {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

	static void register(final StandInServer server) {
		server.register("challengeMaker", request -> {
			// The password reset asks for its challenge with the phone and the SMS code: check them first.
			if (request.form.containsKey("validateCode")
					&& !checkCode(server, request.get("telphone"), request.get("validateCode"))) {
				return StandInServer.result(1, "验证码错误或已失效");
			}
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
			}
			request.session.put("changeCode", code.toString());
			ObjectNode answer = StandInServer.result(0, "成功");
			answer.put("changeCode", code.toString());
			return answer;
		});

		server.register("loginMobile", request -> {
			String phone = findUser(server, request.get("loginCode"));
			if (phone == null) {
				return StandInServer.result(1, "用户不存在，请先注册");
			}
			String password = decrypt(request, "password");
			String stored = user(server, phone).path("password").asText("");
			if (stored.isEmpty() || !stored.equals(password)) {
				return StandInServer.result(1, "密码错误，请重新输入");
			}
			return loggedIn(server, request, phone, 0, "登录成功");
		});

		server.register("quickLoginMobile", request -> {
			String phone = request.get("telphone");
			if (!checkCode(server, phone, request.get("validateCode"))) {
				return StandInServer.result(3, "验证码错误或已失效");
			}
			codes(server).remove(phone);
			ObjectNode user = user(server, phone);
			if (user == null) {
				user = ((ObjectNode) server.data().get("users")).putObject(phone);
				user.put("password", "");
				user.put("userName", "");
				user.putArray("bindings");
			}
			// A user without a password yet goes on to set one.
			int result = user.path("password").asText("").isEmpty() ? 1 : 0;
			return loggedIn(server, request, phone, result, "登录成功");
		});

		server.register("getTelMessage", request -> {
			String type = request.get("type");
			String phone;
			if ("telphone".equals(type)) { // quick login
				phone = request.get("telphone");
			} else if ("telphoneZc".equals(type)) { // quick registration
				phone = request.get("telphone");
				if (hasPassword(server, phone)) {
					return StandInServer.result(1, "该手机号码已注册，请直接登录");
				}
			} else if ("userNo".equals(type)) { // to the phone on file of a water account
				return BindingEndpoints.telMessageUserNo(server, request);
			} else {
				return StandInServer.result(1, "不支持的短信类型");
			}
			return sendCode(server, phone);
		});

		server.register("getTelMessageForBackPassword", request -> {
			String phone = request.get("telphone");
			if (user(server, phone) == null) {
				return StandInServer.result(1, "该手机号码尚未注册");
			}
			return sendCode(server, phone);
		});

		server.register("takeBackPassword", request -> {
			String phone = request.get("telphone");
			if (!checkCode(server, phone, request.get("validateCode"))) {
				return StandInServer.result(1, "验证码错误或已失效");
			}
			ObjectNode user = user(server, phone);
			String password = decrypt(request, "password");
			if (user == null || password == null) {
				return StandInServer.result(1, "密码重置失败，请重试");
			}
			codes(server).remove(phone);
			user.put("password", password);
			return StandInServer.result(0, "密码重置成功，请用新密码登录");
		});

		server.register("setAndModifyPassword", request -> {
			String phone = request.get("telphone");
			ObjectNode user = user(server, phone);
			String password = decrypt(request, "password");
			if ("1".equals(request.get("type"))) { // first password, right after an SMS login
				if (user == null || !phone.equals(request.session.path("phone").asText())) {
					return StandInServer.result(55, "登录已失效，请重新登录");
				}
			} else if ("2".equals(request.get("type"))) { // change: the old one, then the new one
				if (user == null) {
					return StandInServer.result(55, "登录已失效，请重新登录");
				}
				if (password == null || !password.equals(user.path("password").asText(""))) {
					return StandInServer.result(1, "原密码错误，请重新输入");
				}
				password = decrypt(request, "newPassword");
			} else {
				return StandInServer.result(1, "不支持的操作类型");
			}
			if (password == null || password.isEmpty()) {
				return StandInServer.result(1, "密码不能为空");
			}
			user.put("password", password);
			return StandInServer.result(0, "密码设置成功");
		});

		server.register("register", request -> {
			if ("1".equals(request.get("type"))) { // a new user with a water account, the code sent to the account's phone
				String userCode = request.get("userCode");
				String phone = request.get("telephone");
				JsonNode account = server.data().path("accounts").path(userCode);
				if (account.isMissingNode()) {
					return StandInServer.result(1, "用户编号不存在");
				}
				if (!checkCode(server, account.path("telephone").asText(), request.get("validateCode"))) {
					return StandInServer.result(1, "验证码错误或已失效");
				}
				if (hasPassword(server, phone)) {
					return StandInServer.result(1, "该手机号码已注册，请直接登录");
				}
				String password = decrypt(request, "password");
				if (password == null || password.isEmpty()) {
					return StandInServer.result(1, "密码不能为空");
				}
				codes(server).remove(account.path("telephone").asText());
				ObjectNode user = ((ObjectNode) server.data().get("users")).putObject(phone);
				user.put("password", password);
				user.put("userName", request.get("loginName"));
				user.putArray("bindings").add(userCode);
				return StandInServer.result(0, "注册成功");
			}
			if ("2".equals(request.get("type"))) { // bind a water account to the logged-in phone, with its password
				ObjectNode user = user(server, request.get("telephone"));
				String password = decrypt(request, "password");
				if (user != null && (password == null || !password.equals(user.path("password").asText("")))) {
					return StandInServer.result(1, "登录密码错误");
				}
				return BindingEndpoints.registerBinding(server, request);
			}
			return StandInServer.result(1, "不支持的注册类型");
		});

		server.register("exitSystem", request -> {
			if (user(server, request.get("loginPhone")) == null) {
				return StandInServer.result(1, "用户未登录");
			}
			request.session.remove("phone");
			return StandInServer.result(0, "注销成功");
		});
	}

	/** Sends a new SMS code to a phone: the gateway being a device, the code goes to the log. */
	static ObjectNode sendCode(StandInServer server, String phone) {
		if (!phone.matches("1\\d{10}")) {
			return StandInServer.result(1, "手机号码格式错误");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes(server).put(phone, code);
		StandInServer.log("SMS to " + phone + ": 验证码 " + code);
		return StandInServer.result(0, "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
	}

	/** Whether the code is the last one sent to the phone. */
	static boolean checkCode(StandInServer server, String phone, String code) {
		return !code.isEmpty() && code.equals(server.data().path("smsCodes").path(phone).asText());
	}

	/** The SMS codes sent, by phone. */
	static ObjectNode codes(StandInServer server) {
		return server.data().withObjectProperty("smsCodes");
	}

	static ObjectNode user(StandInServer server, String phone) {
		JsonNode user = server.data().path("users").path(phone);
		return user instanceof ObjectNode ? (ObjectNode) user : null;
	}

	private static boolean hasPassword(StandInServer server, String phone) {
		ObjectNode user = user(server, phone);
		return user != null && !user.path("password").asText("").isEmpty();
	}

	/** The phone of the user with this phone or user name. */
	private static String findUser(StandInServer server, String loginCode) {
		if (user(server, loginCode) != null) {
			return loginCode;
		}
		for (Map.Entry<String, JsonNode> user : server.data().get("users").properties()) {
			if (!loginCode.isEmpty() && loginCode.equals(user.getValue().path("userName").asText())) {
				return user.getKey();
			}
		}
		return null;
	}

	/** Marks the session logged in and answers the phone and the accounts bound to it. */
	private static ObjectNode loggedIn(StandInServer server, StandInServer.Request request, String phone, int result,
			String msg) {
		request.session.put("phone", phone);
		ObjectNode answer = StandInServer.result(result, msg);
		answer.put("telphone", phone);
		ArrayNode bound = answer.putArray("bindUserInfo");
		for (JsonNode userCode : user(server, phone).path("bindings")) {
			ObjectNode info = bound.addObject();
			info.put("userName", server.data().path("accounts").path(userCode.asText()).path("userName").asText());
			info.put("userCode", userCode.asText());
		}
		return answer;
	}

	/**
	 * A password field as the app sends it: AES/ECB/PKCS5 under the session's challenge code (its
	 * bytes padded with zeros to 16), Base64. Null when it can't be read.
	 */
	private static String decrypt(StandInServer.Request request, String field) {
		String key = request.session.path("changeCode").asText("");
		if (key.isEmpty() || request.get(field).isEmpty()) {
			return null;
		}
		try {
			byte[] keyBytes = new byte[16];
			byte[] code = key.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(code, 0, keyBytes, 0, Math.min(code.length, 16));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(request.get(field))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
