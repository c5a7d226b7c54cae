// Stand-in for the water utility's server: the Report endpoints.
package standin.server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The citizens' reports: faults and illegal water use ("reports"), complaints and suggestions
 * ("complaints"), each kept with its photos (Base64 JPEGs, name by name) under its case number.
 */
class ReportEndpoints {
	/** What the app puts after each photo and each file name. */
	static final String SEPARATOR = "&,&,,&";

	static void register(final StandInServer server) {
		server.register("faultOrIllegalReportIn", request -> {
			String type = request.get("reportType");
			List<String> missing = missing(request, "reportMan", "联系人", "telphone", "联系电话", "reportAddress", "地址",
					"reportContent", "内容", "businessPlaceCode", "区域");
			if (!type.equals("1") && !type.equals("2")) {
				missing.add(0, "类型");
			}
			ArrayNode photos = photos(request);
			if (photos != null && photos.size() == 0) {
				missing.add("照片");
			}
			ObjectNode error = check(missing, photos, request.get("reportContent"));
			if (error != null) {
				return error;
			}
			ObjectNode report = file(server, "reports", type.equals("1") ? "GZ" : "WZ", photos);
			for (String field : new String[] { "loginPhone", "reportType", "reportMan", "telphone", "reportAddress",
					"reportContent", "businessPlaceCode", "areaCode" }) {
				report.put(field, request.get(field));
			}
			return answer(report);
		});
		server.register("complaintAndSuggest", request -> {
			String type = request.get("type");
			List<String> missing = missing(request, "userName", "姓名", "userTelphone", "联系电话", "complaintAndSuggest",
					"内容", "businessPlaceCode", "区域");
			if (!type.equals("1") && !type.equals("2")) {
				missing.add("类型");
			}
			ArrayNode photos = photos(request);
			ObjectNode error = check(missing, photos, request.get("complaintAndSuggest"));
			if (error != null) {
				return error;
			}
			ObjectNode complaint = file(server, "complaints", type.equals("1") ? "TS" : "JY", photos);
			for (String field : new String[] { "loginTelphone", "type", "userName", "userTelphone", "complaintAndSuggest",
					"businessPlaceCode", "areaCode" }) {
				complaint.put(field, request.get(field));
			}
			return answer(complaint);
		});
	}

	/** The names (second of each pair) of the fields left empty. */
	private static List<String> missing(StandInServer.Request request, String... fieldsAndNames) {
		List<String> missing = new ArrayList<String>();
		for (int i = 0; i < fieldsAndNames.length; i += 2) {
			if (request.get(fieldsAndNames[i]).isEmpty()) {
				missing.add(fieldsAndNames[i + 1]);
			}
		}
		return missing;
	}

	/** The photos as [{name, image}], or null when names and images don't pair up. */
	private static ArrayNode photos(StandInServer.Request request) {
		String[] images = split(request.get("image"));
		String[] names = split(request.get("wjmc"));
		if (images.length != names.length) {
			return null;
		}
		ArrayNode photos = StandInServer.JSON.createArrayNode();
		for (int i = 0; i < images.length; i++) {
			photos.addObject().put("name", names[i].trim()).put("image", images[i].trim());
		}
		return photos;
	}

	private static String[] split(String joined) {
		List<String> parts = new ArrayList<String>();
		for (String part : joined.split(Pattern.quote(SEPARATOR))) {
			if (!part.trim().isEmpty()) {
				parts.add(part);
			}
		}
		return parts.toArray(new String[parts.size()]);
	}

	private static ObjectNode check(List<String> missing, ArrayNode photos, String content) {
		if (!missing.isEmpty()) {
			return StandInServer.result(1, "缺少" + String.join("、", missing));
		}
		if (photos == null) {
			return StandInServer.result(1, "照片与文件名的数目不符");
		}
		if (content.length() > 300) {
			return StandInServer.result(1, "内容不能超过300字");
		}
		return null;
	}

	/** A new case in the list of that name, numbered prefix + date + its place in all cases. */
	private static ObjectNode file(StandInServer server, String list, String prefix, ArrayNode photos) {
		ObjectNode data = server.data();
		int count = 0;
		for (String name : new String[] { "reports", "complaints" }) {
			count += data.path(name).size();
		}
		ObjectNode entry = data.withArray(list).addObject();
		entry.put("caseNo", String.format("%s%s%04d", prefix, new SimpleDateFormat("yyyyMMdd").format(new Date()), count + 1));
		entry.set("photos", photos);
		return entry;
	}

	private static ObjectNode answer(ObjectNode entry) {
		return StandInServer.result(0, "提交成功，案件编号：" + entry.get("caseNo").asText());
	}
}
