/*
 * Part of the service stand-in (see ServiceStub): the coach's pictures and profile. Tables:
 * photos (IM_ID, JL_UID, IM_Name, IM_ImgBig, IM_ImgSmall), certificates (JL_UID, path), feedback
 * (U_ID, S_CONTENT, U_TEL), versions of the app (V_CODE) and the coaches' profile fields;
 * uploads are kept in stub.files and served by GET at their path.
 */
package stubs.service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ProfileMethods {
	static void register(final ServiceStub stub) {
		// ic "1" the portrait (U_ICON), "2" an album photo, "3" a certificate; the body is the file.
		stub.string("ImgUpLoad", request -> {
			String uid = request.get("id");
			Map<String, String> coach = stub.find("coaches", "JL_UID", uid);
			if (coach == null || request.body.length == 0) {
				return "0";
			}
			String path = "/upload/" + uid + "/" + request.get("ic") + "_" + stub.files.size() + ".jpg";
			stub.files.put(path, request.body);
			if ("1".equals(request.get("ic"))) {
				coach.put("U_ICON", path);
			} else if ("2".equals(request.get("ic"))) {
				Map<String, String> photo = new LinkedHashMap<String, String>();
				photo.put("IM_ID", stub.nextId("photos", "IM_ID"));
				photo.put("JL_UID", uid);
				photo.put("IM_Name", path);
				photo.put("IM_ImgBig", path);
				photo.put("IM_ImgSmall", path);
				stub.rows("photos").add(photo);
			} else {
				Map<String, String> certificate = new LinkedHashMap<String, String>();
				certificate.put("JL_UID", uid);
				certificate.put("path", path);
				stub.rows("certificates").add(certificate);
			}
			return "1";
		});
		// MaxRowNums "0" lists every photo, "-n" the newest n.
		stub.string("PUB_JLPhoto_List", request -> {
			List<Map<String, String>> photos = new ArrayList<Map<String, String>>(stub.where("photos", "JL_UID", request.get("JL_UID")));
			Collections.reverse(photos);
			int max = Math.abs(Integer.parseInt(request.get("MaxRowNums")));
			List<Map<String, String>> page = new ArrayList<Map<String, String>>();
			for (Map<String, String> photo : photos) {
				if (max > 0 && page.size() == max) {
					break;
				}
				Map<String, String> row = new LinkedHashMap<String, String>(photo);
				row.put("RowNums", String.valueOf(page.size() + 1));
				page.add(row);
			}
			return ServiceStub.json(page);
		});
		stub.integer("JLPhoto_Del", request -> {
			Map<String, String> photo = stub.find("photos", "IM_ID", request.get("IM_ID"));
			if (photo == null || !photo.get("JL_UID").equals(request.get("U_ID"))) {
				return "0";
			}
			stub.rows("photos").remove(photo);
			return "1";
		});
		stub.string("UserEditSelfIntro", request -> update(stub.find("coaches", "JL_UID", request.get("JL_UID")), request, "U_INFO"));
		// The coach whose mobile and password match; a new price records its day (y/M/d) in U_PRICETIME.
		stub.string("UserEditInfo", request -> {
			Map<String, String> coach = coach(stub, request);
			if (coach != null && !coach.get("U_PRICE").equals(request.get("U_PRICE"))) {
				coach.put("U_PRICETIME", new SimpleDateFormat("yyyy/M/d").format(new Date()));
			}
			return update(coach, request, "U_NICKNAME", "U_GENDER", "U_BIRTHDAY", "U_EMAIL", "U_PRICE");
		});
		// The application for certification: U_REN "1" until an administrator decides.
		stub.string("UserCertificate", request -> {
			Map<String, String> coach = coach(stub, request);
			if (coach != null) {
				coach.put("U_REN", "1");
			}
			return update(coach, request, "U_REALNAME", "U_GENDER", "U_IDNUMBER", "U_CLUBNAME", "U_CLUBCITY", "U_CLUBTEL",
					"U_ALIPAY");
		});
		stub.integer("IdeaFeedBack", request -> {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String key : new String[] { "U_ID", "S_CONTENT", "U_TEL" }) {
				row.put(key, request.get(key));
			}
			stub.rows("feedback").add(row);
			return "1";
		});
		// The latest version of the app: the largest versionCode released.
		stub.integer("GetLatestVersion", request -> {
			int latest = 0;
			for (Map<String, String> version : stub.rows("versions")) {
				latest = Math.max(latest, Integer.parseInt(version.get("V_CODE")));
			}
			return String.valueOf(latest);
		});
		stub.integer("Msg_UpdateJLID", request -> update(stub.find("coaches", "JL_UID", request.get("JL_UID")), request,
				"MsgUID", "MsgChannel", "MsgDevice"));
	}

	/** The coach whose U_MOBILE and U_PASSWORD are the request's, or null. */
	private static Map<String, String> coach(ServiceStub stub, ServiceStub.Request request) {
		Map<String, String> coach = stub.find("coaches", "U_MOBILE", request.get("U_MOBILE"));
		return coach != null && coach.get("U_PASSWORD").equals(request.get("U_PASSWORD")) ? coach : null;
	}

	/** Copies the request's keys into the coach's row: "1", or "0" when there is no coach. */
	private static String update(Map<String, String> coach, ServiceStub.Request request, String... keys) {
		if (coach == null) {
			return "0";
		}
		for (String key : keys) {
			coach.put(key, request.get(key));
		}
		return "1";
	}
}
