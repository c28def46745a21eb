/*
 * Part of the service stand-in (see ServiceStub): the days of a plan, their groups (steps) and
 * actions, on the tables of PlanMethods; the action library: actionLibrary (S_ID, S_NAME, S_TYPE 0
 * unarmed / 1 machine / 2 tool, P_ID, S_HIGH, the notes and video paths the app shows) by
 * bodyParts (P_ID, P_NAME, P_TIME).
 */
package stubs.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlanDayMethods {
	static void register(final ServiceStub stub) {
		stub.string("JS_JLPLAYDAY_DAYLIST", request -> ServiceStub.json(PlanMethods.sorted(stub.where("planDays", "JP_ID", request.get("JP_ID")), "JPD_DAY")));
		// The day's groups in order, each with its actions (library row and plan row) under JLPlayChild.
		stub.string("JS_JLPLAYDAY_GetFamilyList", request -> {
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (Map<String, String> group : PlanMethods.sorted(stub.where("planGroups", "JPD_ID", request.get("JPD_ID")), "SortNum")) {
				Map<String, Object> family = new LinkedHashMap<String, Object>(group);
				family.put("S_NAME", stub.find("steps", "S_ID", group.get("S_ID")).get("S_NAME"));
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (Map<String, String> action : PlanMethods.sorted(stub.where("planActions", "JPP_ID", group.get("JPP_ID")), "SortNum")) {
					Map<String, String> child = new LinkedHashMap<String, String>(stub.find("actionLibrary", "S_ID", action.get("S_ID")));
					child.putAll(action);
					child.put("JPD_ID", group.get("JPD_ID"));
					children.add(child);
				}
				family.put("JLPlayChild", children);
				groups.add(family);
			}
			return ServiceStub.json(groups);
		});
		stub.integer("JS_JLPLAYDAY_EDIT", request -> {
			Map<String, String> day = stub.find("planDays", "JPD_ID", request.get("JPD_ID"));
			day.put("JPD_IsRest", request.get("JPD_IsRest"));
			day.put("JPD_DAYMust", request.get("JPD_DAYMust"));
			day.put("JPD_SUGGEST", request.get("JPD_SUGGEST"));
			return "1";
		});
		// The target day gets the source day's rest flag, suggestion, groups and actions.
		stub.string("JL_PLAYDAYCopyAndPaste", request -> {
			Map<String, String> from = stub.find("planDays", "JPD_ID", request.get("Ori_JPD_ID"));
			Map<String, String> to = stub.find("planDays", "JPD_ID", request.get("Aim_JPD_ID"));
			if (from != to) {
				to.put("JPD_IsRest", from.get("JPD_IsRest"));
				to.put("JPD_DAYMust", from.get("JPD_DAYMust"));
				to.put("JPD_SUGGEST", from.get("JPD_SUGGEST"));
				PlanMethods.clearDay(stub, to.get("JPD_ID"));
				PlanMethods.copyGroups(stub, from.get("JPD_ID"), to.get("JPD_ID"));
			}
			return "1";
		});
		stub.string("ToWipeOneDay", request -> {
			stub.rows("planActions").removeAll(PlanMethods.dayActions(stub, request.get("JPD_ID")));
			return "1";
		});
		stub.string("ToConfirmComplete", request -> {
			stub.find("planDays", "JPD_ID", request.get("JPD_ID")).put("JL_OVER", "1");
			return "1";
		});
		stub.integer("JS_JLPLAYC_ADDEDIT", request -> {
			Map<String, String> action = stub.find("planActions", "JPC_ID", request.get("JPC_ID"));
			action.put("JPC_SETPNUM", request.get("JPC_SETPNUM"));
			action.put("JPC_SETPWEI", request.get("JPC_SETPWEI"));
			action.put("JPC_SETPZU", request.get("JPC_SETPZU"));
			action.put("S_LEVEL", request.get("S_LEVEL"));
			action.put("JPC_TIMELAST", PlanMethods.now());
			return "1";
		});
		stub.integer("JS_JLPLAYC_DEL", request -> stub.rows("planActions").remove(stub.find("planActions", "JPC_ID", request.get("JPC_ID"))) ? "1" : "0");
		// Removes the day's group of the step S_ID with its actions.
		stub.integer("JLPLAYP_DEL", request -> {
			for (Map<String, String> group : stub.where("planGroups", "JPD_ID", request.get("JPD_ID"))) {
				if (group.get("S_ID").equals(request.get("S_ID"))) {
					stub.rows("planActions").removeAll(stub.where("planActions", "JPP_ID", group.get("JPP_ID")));
					stub.rows("planGroups").remove(group);
					return "1";
				}
			}
			return "0";
		});
		stub.string("DragForSortChildren", request -> {
			Map<String, String> action = stub.find("planActions", "JPC_ID", request.get("Ori_JPC_ID"));
			return PlanMethods.move(PlanMethods.sorted(stub.where("planActions", "JPP_ID", action.get("JPP_ID")), "SortNum"), "JPC_ID",
					request.get("Ori_JPC_ID"), request.get("Aim_JPC_ID"), request.get("S_Direct"), "SortNum");
		});
		// The library of one type by body part; isIPicked and MypickedNum count the action on the day.
		stub.string("ScanChildViaType", request -> {
			List<Map<String, String>> picked = PlanMethods.dayActions(stub, request.get("JPD_ID"));
			List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();
			for (Map<String, String> part : stub.rows("bodyParts")) {
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (Map<String, String> action : stub.where("actionLibrary", "P_ID", part.get("P_ID"))) {
					if (action.get("S_TYPE").equals(request.get("S_TYPE"))) {
						int count = 0;
						for (Map<String, String> pick : picked) {
							count += pick.get("S_ID").equals(action.get("S_ID")) ? 1 : 0;
						}
						Map<String, String> child = new LinkedHashMap<String, String>(action);
						child.put("P_NAME", part.get("P_NAME"));
						child.put("isIPicked", count > 0 ? "1" : "0");
						child.put("MypickedNum", String.valueOf(count));
						children.add(child);
					}
				}
				if (!children.isEmpty()) {
					Map<String, Object> body = new LinkedHashMap<String, Object>(part);
					body.put("BodyChildName", children);
					parts.add(body);
				}
			}
			return ServiceStub.json(parts);
		});
		stub.string("ToPickUpChild", request -> {
			stub.rows("planActions").add(PlanMethods.row("JPC_ID", stub.nextId("planActions", "JPC_ID"), "JPP_ID", request.get("JPP_ID"), "S_ID",
					request.get("S_ID"), "JPC_SETPNUM", "0", "JPC_SETPWEI", "个", "JPC_SETPZU", "0", "S_LEVEL", "0", "SortNum",
					request.get("SortNum"), "JPC_INTRO", "", "JPC_TIME", PlanMethods.now(), "JPC_TIMELAST", PlanMethods.now()));
			return "1";
		});
	}
}
