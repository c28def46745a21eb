/*
 * Part of the service stand-in (see ServiceStub): the coach's students. Tables: students (U_ID,
 * U_MOBILE, U_USERNAME, U_NICKNAME, U_REALNAME, U_ICON, U_GENDER, U_AGE, U_LAST_DATE, U_NUMPIN),
 * orders (O_ID, JL_UID, U_ID, DoType 0 new / 1 intending / 2 unknown, O_STATUSID, O_TIME, O_HOPE,
 * O_MONTH, O_PRICE, O_PRICETOTAL, O_COMMENT, O_DOADDR ... O_INFO, Z_TotalDays, Z_CompleteDays,
 * Z_RestDays), bodyRecords (IN_ID, U_ID, IN_* measurements, IN_TIME; oldest first) and asks (the
 * questionnaire: UA_ID, U_ID, UA_1 ... UA_21, UA_TIME).
 */
package stubs.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StudentMethods {
	private static final String[] MEASURES = { "IN_HIGH", "IN_WEIGHT", "IN_XIONG", "IN_YAO", "IN_TUN", "IN_TUIL", "IN_TUIR",
			"IN_ZHI", "IN_JIROU", "IN_DAIXIE", "IN_SHOUBI", "IN_TUI", "IN_BMI" };

	static void register(final ServiceStub stub) {
		// A page of 12 of the coach's orders of one DoType from the offset MaxRowNums, each with its student.
		stub.string("JLOrder_List", request -> {
			List<Map<String, String>> page = new ArrayList<Map<String, String>>();
			int skip = Integer.parseInt(request.get("MaxRowNums"));
			for (Map<String, String> order : stub.where("orders", "JL_UID", request.get("JL_UID"))) {
				if (order.get("DoType").equals(request.get("DoType")) && skip-- <= 0 && page.size() < 12) {
					page.add(record(stub, order));
				}
			}
			return ServiceStub.json(page);
		});
		// The student's body records, newest first, each with the change since the one before in
		// the "2" fields; MAXROWNUMS "-n" the newest n.
		stub.string("JLOrder_UserInfo", request -> {
			List<Map<String, String>> records = new ArrayList<Map<String, String>>();
			if (!taught(stub, request)) {
				return "[]";
			}
			Map<String, String> before = null;
			for (Map<String, String> record : stub.where("bodyRecords", "U_ID", request.get("U_ID"))) {
				Map<String, String> row = new LinkedHashMap<String, String>(record);
				for (String key : MEASURES) {
					row.put(key + "2", before == null ? "0" : new BigDecimal(record.get(key)).subtract(new BigDecimal(before.get(key)))
							.stripTrailingZeros().toPlainString());
				}
				records.add(row);
				before = record;
			}
			Collections.reverse(records);
			int max = Math.abs(Integer.parseInt(request.get("MAXROWNUMS")));
			return ServiceStub.json(records.subList(0, Math.min(max, records.size())));
		});
		stub.string("JLOrder_UserASK", request -> taught(stub, request)
				? ServiceStub.json(stub.where("asks", "U_ID", request.get("U_ID"))) : "[]");
		// The student with that mobile: the order record when there is an order, the profile otherwise.
		stub.string("GetIconViaPhoneNum", request -> {
			Map<String, String> student = stub.find("students", "U_MOBILE", request.get("U_MOBILE"));
			if (student == null) {
				return "[]";
			}
			Map<String, String> order = stub.find("orders", "U_ID", student.get("U_ID"));
			if (order == null) {
				// No order: the profile, with the status of a student who has ordered nothing.
				Map<String, String> profile = new LinkedHashMap<String, String>(student);
				profile.put("O_STATUSID", "0");
				return ServiceStub.json(Collections.singletonList(profile));
			}
			return ServiceStub.json(Collections.singletonList(record(stub, order)));
		});
		stub.string("ScanMyStudents", request -> {
			List<Map<String, String>> students = new ArrayList<Map<String, String>>();
			for (Map<String, String> order : stub.where("orders", "JL_UID", request.get("JL_UID"))) {
				Map<String, String> row = new LinkedHashMap<String, String>(stub.find("students", "U_ID", order.get("U_ID")));
				row.put("U_HOPE", order.get("O_HOPE"));
				row.put("JL_UID", order.get("JL_UID"));
				row.put("U_MONTH", order.get("O_MONTH"));
				row.put("U_REMAINDAY", order.get("Z_RestDays"));
				row.put("O_ID", order.get("O_ID"));
				students.add(row);
			}
			return ServiceStub.json(students);
		});
	}

	/** The order with its student's keys and LastDay (the remaining days). */
	private static Map<String, String> record(ServiceStub stub, Map<String, String> order) {
		Map<String, String> row = new LinkedHashMap<String, String>(stub.find("students", "U_ID", order.get("U_ID")));
		row.putAll(order);
		row.put("LastDay", order.get("Z_RestDays"));
		return row;
	}

	/** Whether the coach JL_UID has an order from the student U_ID. */
	private static boolean taught(ServiceStub stub, ServiceStub.Request request) {
		for (Map<String, String> order : stub.where("orders", "U_ID", request.get("U_ID"))) {
			if (order.get("JL_UID").equals(request.get("JL_UID"))) {
				return true;
			}
		}
		return false;
	}
}
