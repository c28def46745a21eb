/*
 * Part of the service stand-in (see ServiceStub): the coach's system messages, courses and
 * comments. Tables: messages (MS_ID, U_ID, SysType, MsgType, FromUName, Title, Body, checkintime,
 * IsRead, O_ID for type 2), courses (JL_UID, U_ID, U_NICKNAME, U_ICON, O_HOPE, O_MONTH, O_PRICE,
 * O_PERIODPAY, O_STATUSID, O_TIME), comments (CM_ID, JL_UID, U_ID, U_NICKNAME, U_USERNAME, U_ICON,
 * CM_STAR, CM_INFO, CM_TIME, CM_INFOLAST and CM_TIMELAST empty where there is no follow-up). Each
 * table is kept oldest first and listed newest first.
 */
package stubs.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessageMethods {
	static void register(final ServiceStub stub) {
		// The U_ID's messages of the SysType (2: to coaches), MsgType "0" every type; listing marks them read.
		stub.string("PUB_JS_MESSAGE_List", request -> {
			List<Map<String, String>> page = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : stub.where("messages", "U_ID", request.get("U_ID"))) {
				if (row.get("SysType").equals(request.get("SysType"))
						&& ("0".equals(request.get("MsgType")) || row.get("MsgType").equals(request.get("MsgType")))) {
					page.add(0, row);
				}
			}
			page = newest(page, request.get("MaxRowNums"));
			for (Map<String, String> row : page) {
				row.put("IsRead", "1");
			}
			return ServiceStub.json(page);
		});
		stub.string("PUB_JS_MESSAGE_Delete", request -> stub.rows("messages").remove(stub.find("messages", "MS_ID", request.get("MS_ID"))) ? "1" : "0");
		// The order a type-2 message is tied to, with its student: "[]" for any other message.
		stub.string("ScanMessageInfo", request -> {
			Map<String, String> message = stub.find("messages", "MS_ID", request.get("MS_ID"));
			Map<String, String> order = message == null ? null : stub.find("orders", "O_ID", message.get("O_ID"));
			if (order == null) {
				return "[]";
			}
			Map<String, String> info = new LinkedHashMap<String, String>(stub.find("students", "U_ID", order.get("U_ID")));
			info.putAll(order);
			return ServiceStub.json(Collections.singletonList(info));
		});
		stub.integer("PUB_JS_MESSAGE_ScanStatus", request -> {
			int unread = 0;
			for (Map<String, String> row : stub.where("messages", "U_ID", request.get("U_ID"))) {
				if (row.get("SysType").equals(request.get("SysType")) && "0".equals(row.get("IsRead"))) {
					unread++;
				}
			}
			return String.valueOf(unread);
		});
		stub.string("ScanMyCourse", request -> {
			List<Map<String, String>> courses = new ArrayList<Map<String, String>>(stub.where("courses", "JL_UID", request.get("JL_UID")));
			Collections.reverse(courses);
			return ServiceStub.json(courses);
		});
		stub.string("JLUser_Comment", request -> {
			List<Map<String, String>> comments = new ArrayList<Map<String, String>>(stub.where("comments", "JL_UID", request.get("JL_UID")));
			Collections.reverse(comments);
			return ServiceStub.json(newest(comments, request.get("MaxRowNums")));
		});
	}

	/** The first n rows for MaxRowNums n (or -n), all of them for "0". */
	private static List<Map<String, String>> newest(List<Map<String, String>> rows, String maxRowNums) {
		int max = Math.abs(Integer.parseInt(maxRowNums));
		return max == 0 || max >= rows.size() ? rows : new ArrayList<Map<String, String>>(rows.subList(0, max));
	}
}
