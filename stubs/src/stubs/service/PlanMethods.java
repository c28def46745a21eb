/*
 * Part of the service stand-in (see ServiceStub): the coach's training plans (方案). Tables: plans
 * (JP_ID, JL_UID, JP_Name, JP_DAYS, JP_Img, JP_TIMELAST, JP_SortNum), planDays (JPD_ID, JP_ID,
 * JPD_DAY, JPD_IsRest, JPD_DAYMust, JPD_SUGGEST, JPD_TIME, JPD_TIMELAST, JL_OVER), planGroups (JPP_ID,
 * JPD_ID, S_ID of a step, JPP_INTRO, SortNum, JPP_TIME, JPP_TIMELAST), planActions (JPC_ID, JPP_ID,
 * S_ID of the actionLibrary, JPC_SETPNUM, JPC_SETPWEI, JPC_SETPZU, S_LEVEL, SortNum, JPC_INTRO,
 * JPC_TIME, JPC_TIMELAST), steps (S_ID, S_NAME, SortNum: the groups of a new day), sentPlans and
 * sentNews (JL_UID, U_ID, JP_ID or Body). The days and the action library: PlanDayMethods.
 */
package stubs.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PlanMethods {
	static void register(final ServiceStub stub) {
		stub.string("JLPLAY_List", request -> ServiceStub.json(sorted(stub.where("plans", "JL_UID", request.get("JL_UID")), "JP_SortNum")));
		// JP_ID "0" makes a plan of JP_DAYS training days, each with the standard steps; another renames.
		stub.integer("JLPLAY_ADDEDIT", request -> {
			if (!"0".equals(request.get("JP_ID"))) {
				Map<String, String> plan = stub.find("plans", "JP_ID", request.get("JP_ID"));
				plan.put("JP_Name", request.get("JP_Name"));
				plan.put("JP_TIMELAST", now());
				return "1";
			}
			String planId = stub.nextId("plans", "JP_ID");
			stub.rows("plans").add(row("JP_ID", planId, "JL_UID", request.get("JL_UID"), "JP_Name", request.get("JP_Name"), "JP_DAYS",
					request.get("JP_DAYS"), "JP_Img", "", "JP_TIMELAST", now(), "JP_SortNum", request.get("JP_SortNum")));
			for (int i = 1; i <= Integer.parseInt(request.get("JP_DAYS")); i++) {
				String dayId = stub.nextId("planDays", "JPD_ID");
				stub.rows("planDays").add(row("JPD_ID", dayId, "JP_ID", planId, "JPD_DAY", String.valueOf(i), "JPD_IsRest", "0", "JPD_DAYMust",
						"0", "JPD_SUGGEST", "", "JPD_TIME", now(), "JPD_TIMELAST", now(), "JL_OVER", "0"));
				for (Map<String, String> step : stub.rows("steps")) {
					stub.rows("planGroups").add(row("JPP_ID", stub.nextId("planGroups", "JPP_ID"), "JPD_ID", dayId, "S_ID", step.get("S_ID"),
							"JPP_INTRO", "", "SortNum", step.get("SortNum"), "JPP_TIME", now(), "JPP_TIMELAST", now()));
				}
			}
			return "1";
		});
		stub.integer("JLPLAY_DEL", request -> {
			Map<String, String> plan = stub.find("plans", "JP_ID", request.get("JP_ID"));
			if (plan == null || !plan.get("JL_UID").equals(request.get("JL_UID"))) {
				return "0";
			}
			for (Map<String, String> day : stub.where("planDays", "JP_ID", plan.get("JP_ID"))) {
				clearDay(stub, day.get("JPD_ID"));
				stub.rows("planDays").remove(day);
			}
			stub.rows("plans").remove(plan);
			return "1";
		});
		// The copy keeps the name and goes last, with copies of the days, groups and actions.
		stub.string("ToCopyPlan", request -> {
			Map<String, String> plan = stub.find("plans", "JP_ID", request.get("JP_ID"));
			if (plan == null) {
				return "0";
			}
			Map<String, String> copy = new LinkedHashMap<String, String>(plan);
			copy.put("JP_ID", stub.nextId("plans", "JP_ID"));
			copy.put("JL_UID", request.get("JL_UID"));
			copy.put("JP_TIMELAST", now());
			copy.put("JP_SortNum", stub.nextId("plans", "JP_SortNum"));
			stub.rows("plans").add(copy);
			for (Map<String, String> day : stub.where("planDays", "JP_ID", plan.get("JP_ID"))) {
				Map<String, String> dayCopy = new LinkedHashMap<String, String>(day);
				dayCopy.put("JPD_ID", stub.nextId("planDays", "JPD_ID"));
				dayCopy.put("JP_ID", copy.get("JP_ID"));
				stub.rows("planDays").add(dayCopy);
				copyGroups(stub, day.get("JPD_ID"), dayCopy.get("JPD_ID"));
			}
			return "1";
		});
		stub.string("DragForSortPlan", request -> {
			Map<String, String> plan = stub.find("plans", "JP_ID", request.get("Ori_JP_ID"));
			return move(sorted(stub.where("plans", "JL_UID", plan.get("JL_UID")), "JP_SortNum"), "JP_ID", request.get("Ori_JP_ID"),
					request.get("Aim_JP_ID"), request.get("S_Direct"), "JP_SortNum");
		});
		// "-1" while a training day of the plan has no action.
		stub.integer("SendPlanToUser", request -> {
			for (Map<String, String> day : stub.where("planDays", "JP_ID", request.get("JP_ID"))) {
				if ("0".equals(day.get("JPD_IsRest")) && dayActions(stub, day.get("JPD_ID")).isEmpty()) {
					return "-1";
				}
			}
			stub.rows("sentPlans").add(row("JL_UID", request.get("JL_UID"), "U_ID", request.get("U_ID"), "JP_ID", request.get("JP_ID")));
			return "1";
		});
		stub.integer("SendNewsToUser", request -> {
			stub.rows("sentNews").add(row("JL_UID", request.get("JL_UID"), "U_ID", request.get("U_ID"), "Body", request.get("Body")));
			return "1";
		});
	}

	static Map<String, String> row(String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
	}

	/** The rows in the order of their number under key (rows with the same number keep their order). */
	static List<Map<String, String>> sorted(List<Map<String, String>> rows, final String key) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		sorted.sort((a, b) -> Integer.parseInt(a.get(key)) - Integer.parseInt(b.get(key)));
		return sorted;
	}

	/** Puts the row ori before ("0") or after ("1") the row aim and numbers the rows 0, 1, ... under key. */
	static String move(List<Map<String, String>> rows, String id, String ori, String aim, String direct, String key) {
		Map<String, String> moved = null;
		for (Map<String, String> row : rows) {
			if (row.get(id).equals(ori)) {
				moved = row;
			}
		}
		rows.remove(moved);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).get(id).equals(aim)) {
				rows.add(i + Integer.parseInt(direct), moved);
				break;
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).put(key, String.valueOf(i));
		}
		return "1";
	}

	static List<Map<String, String>> dayActions(ServiceStub stub, String day) {
		List<Map<String, String>> actions = new ArrayList<Map<String, String>>();
		for (Map<String, String> group : stub.where("planGroups", "JPD_ID", day)) {
			actions.addAll(stub.where("planActions", "JPP_ID", group.get("JPP_ID")));
		}
		return actions;
	}

	/** Removes the day's groups and their actions. */
	static void clearDay(ServiceStub stub, String day) {
		stub.rows("planActions").removeAll(dayActions(stub, day));
		stub.rows("planGroups").removeAll(stub.where("planGroups", "JPD_ID", day));
	}

	/** Gives the day to copies of the groups and actions of the day from. */
	static void copyGroups(ServiceStub stub, String from, String to) {
		for (Map<String, String> group : stub.where("planGroups", "JPD_ID", from)) {
			Map<String, String> groupCopy = new LinkedHashMap<String, String>(group);
			groupCopy.put("JPP_ID", stub.nextId("planGroups", "JPP_ID"));
			groupCopy.put("JPD_ID", to);
			stub.rows("planGroups").add(groupCopy);
			for (Map<String, String> action : stub.where("planActions", "JPP_ID", group.get("JPP_ID"))) {
				Map<String, String> actionCopy = new LinkedHashMap<String, String>(action);
				actionCopy.put("JPC_ID", stub.nextId("planActions", "JPC_ID"));
				actionCopy.put("JPP_ID", groupCopy.get("JPP_ID"));
				stub.rows("planActions").add(actionCopy);
			}
		}
	}
}
