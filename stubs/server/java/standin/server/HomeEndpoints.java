// Stand-in for the water utility's server: the Home endpoints.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Iterator;
import java.util.Map;

/**
 * The home screen's endpoints: the access record, the news of each type and the app's latest version.
 * Data (stubs/server/data/home.json; other areas add their own types in their own files):
 * <pre>
 * "newsInfo": { "TYPE": [ item, ... ] }   the items of a newsType, sent as they are in "newsInfo"
 *     (0 news, 1 outages, 2 carousel, 3 questionnaires, 4 protocol, 6 guide, 7 encyclopedia, 9 help page)
 * "newsDisplayType": { "TYPE": "01" }      sent as "displayType" with that type's items
 * "szbgInfo": [ item, ... ]                the water-quality reports, sent with type 1
 * "appVersion": { "serviceStatus", "versionCode", "versionName", "updateIfo", "downloadPath" }
 * "accessRecords": [ { "id", "time" } ]    state: one record per getAccessRecord
 * </pre>
 * A text value starting with "files/" names a file of data/files/ and is sent as its full URL.
 */
class HomeEndpoints {

	static void register(final StandInServer server) {
		server.register("getAccessRecord", request -> {
			ArrayNode records = server.data().withArray("accessRecords");
			String id = String.valueOf(records.size() + 1);
			records.addObject().put("id", id).put("time", System.currentTimeMillis());
			return StandInServer.result(0, "访问记录成功").put("id", id);
		});
		server.register("newsInfo", request -> {
			String type = request.get("newsType");
			ObjectNode answer = StandInServer.result(0, "查询成功");
			answer.set("newsInfo", resolve(server, server.data().path("newsInfo").path(type), true));
			if ("1".equals(type)) {
				answer.set("szbgInfo", resolve(server, server.data().path("szbgInfo"), true));
			}
			JsonNode displayType = server.data().path("newsDisplayType").path(type);
			if (!displayType.isMissingNode()) {
				answer.set("displayType", displayType);
			}
			return answer;
		});
		server.register("mobileAppVersion", request -> {
			JsonNode version = server.data().path("appVersion");
			int installed;
			try {
				installed = Integer.parseInt(request.get("version"));
			} catch (NumberFormatException e) {
				return StandInServer.result(1, "版本号有误");
			}
			boolean newer = version.path("versionCode").asInt() > installed;
			ObjectNode answer = StandInServer.result(0, newer ? "发现新版本" : "已是最新版本");
			answer.put("serviceStatus", version.path("serviceStatus").asInt());
			answer.put("updateIfo", version.path("updateIfo").asText());
			ObjectNode app = answer.putObject("mobileAppVersion");
			app.put("versionCode", version.path("versionCode").asInt());
			app.put("versionName", version.path("versionName").asText());
			app.set("downloadPath", resolve(server, version.path("downloadPath"), false));
			return answer;
		});
	}

	/** A copy of the node with each "files/..." text as its URL; a missing list as an empty one. */
	static JsonNode resolve(StandInServer server, JsonNode node, boolean list) {
		if (node.isMissingNode() || node.isNull()) {
			return list ? StandInServer.JSON.createArrayNode() : TextNode.valueOf("");
		}
		if (node.isTextual() && node.asText().startsWith("files/")) {
			return TextNode.valueOf(server.baseUrl() + node.asText());
		}
		JsonNode copy = node.deepCopy();
		if (copy instanceof ObjectNode) {
			for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> field = it.next();
				((ObjectNode) copy).set(field.getKey(), resolve(server, field.getValue(), false));
			}
		} else if (copy instanceof ArrayNode) {
			for (int i = 0; i < node.size(); i++) {
				((ArrayNode) copy).set(i, resolve(server, node.get(i), false));
			}
		}
		return copy;
	}
}
