/*
 * Part of the service stand-in (see ServiceStub): the coach's account. Tables: coaches (one row per
 * coach, the keys of UserInfo plus U_PASSWORD, which no reply hands out), mobileCodes (CodeID,
 * Mobile, Code: the SMS codes sent, also kept in stub.smsCodes by mobile and printed). A password
 * change also changes the coach's chat account (chatAccounts), so chat sign-in follows it.
 */
package stubs.service;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class AccountMethods {
	private static final Random RANDOM = new Random();

	static void register(final ServiceStub stub) {
		// U_MOBILE, U_PASSWORD: the coach's record (one-element array), now online; "0" when they don't match
		stub.string("UserLogin", request -> {
			Map<String, String> coach = stub.find("coaches", "U_MOBILE", request.get("U_MOBILE"));
			if (coach == null || !coach.get("U_PASSWORD").equals(request.get("U_PASSWORD"))) {
				return "0";
			}
			coach.put("U_ONLINE", "1");
			return record(coach);
		});
		// JL_UID: the coach's record (one-element array), "0" when unknown
		stub.string("UserInfo", request -> {
			Map<String, String> coach = stub.find("coaches", "JL_UID", request.get("JL_UID"));
			return coach == null ? "0" : record(coach);
		});
		// Mobile: a code for a password reset, "-1" when no coach has the mobile
		stub.string("UserMobileCode", request -> stub.find("coaches", "U_MOBILE", request.get("Mobile")) == null ? "-1"
				: sendCode(stub, request.get("Mobile")));
		// Mobile: a code for registering, "-1" when the mobile is taken
		stub.string("ReUserMobileCode", request -> stub.find("coaches", "U_MOBILE", request.get("Mobile")) != null ? "-1"
				: sendCode(stub, request.get("Mobile")));
		// signCode, CodeID: "1" when the code sent under that id matches
		ServiceStub.Method check = request -> {
			Map<String, String> code = stub.find("mobileCodes", "CodeID", request.get("CodeID"));
			return code != null && code.get("Code").equals(request.get("signCode")) ? "1" : "0";
		};
		stub.string("CheckMobileCode", check);
		stub.string("ReCheckMobileCode", check);
		// U_MOBILE, U_PASSWORD, U_USERLNAME, U_GENDER: a new coach, not certified; "-1" when the mobile is taken
		stub.string("UserRegester", request -> {
			if (stub.find("coaches", "U_MOBILE", request.get("U_MOBILE")) != null) {
				return "-1";
			}
			Map<String, String> coach = new LinkedHashMap<String, String>();
			for (String key : stub.rows("coaches").get(0).keySet()) {
				coach.put(key, "");
			}
			coach.put("JL_UID", stub.nextId("coaches", "JL_UID"));
			coach.put("U_MOBILE", request.get("U_MOBILE"));
			coach.put("U_PASSWORD", request.get("U_PASSWORD"));
			coach.put("U_NICKNAME", request.get("U_USERLNAME"));
			coach.put("U_GENDER", request.get("U_GENDER"));
			coach.put("U_REN", "0");
			stub.rows("coaches").add(coach);
			return "1";
		});
		// U_MOBILE, signCode, Password: "1" when the code last sent to the mobile matches; the chat password follows
		stub.string("FindPassWord", request -> {
			Map<String, String> coach = stub.find("coaches", "U_MOBILE", request.get("U_MOBILE"));
			if (coach == null || !request.get("signCode").equals(stub.smsCodes.get(request.get("U_MOBILE")))) {
				return "0";
			}
			coach.put("U_PASSWORD", request.get("Password"));
			Map<String, String> chat = stub.find("chatAccounts", "user", request.get("U_MOBILE"));
			if (chat != null) {
				chat.put("password", request.get("Password"));
			}
			return "1";
		});
		// JL_UID, OnlineType: "0" offline, "1" online, "2" busy
		stub.integer("UserEditOnlineStatus", request -> {
			Map<String, String> coach = stub.find("coaches", "JL_UID", request.get("JL_UID"));
			if (coach == null) {
				return "0";
			}
			coach.put("U_ONLINE", request.get("OnlineType"));
			return "1";
		});
		// U_ID, type: "1" signed out
		stub.integer("UserLoginOut", request -> stub.find("coaches", "JL_UID", request.get("U_ID")) == null ? "0" : "1");
	}

	/** The coach's row as UserInfo gives it: a one-element array without the password. */
	private static String record(Map<String, String> coach) {
		Map<String, String> copy = new LinkedHashMap<String, String>(coach);
		copy.remove("U_PASSWORD");
		return ServiceStub.json(Collections.singletonList(copy));
	}

	/** Sends a new six-digit code to the mobile (printed: the stand-in of the SMS gateway); its id. */
	private static String sendCode(ServiceStub stub, String mobile) {
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("CodeID", stub.nextId("mobileCodes", "CodeID"));
		row.put("Mobile", mobile);
		row.put("Code", code);
		stub.rows("mobileCodes").add(row);
		stub.smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return row.get("CodeID");
	}
}
