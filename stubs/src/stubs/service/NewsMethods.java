/*
 * Part of the service stand-in (see ServiceStub): the help tab's news. Table news (N_ID, N_NAME,
 * N_TypeID, N_IS_REC, N_IMG, N_IMGBIG, N_LINKURL); pictures and pages are files under stubs/files/.
 */
package stubs.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class NewsMethods {
	static void register(final ServiceStub stub) {
		// Newest first, of the type, containing KeyWord; N_IS_REC "1" only the recommended ones, at
		// most the three carousel slots. MaxRowNums "0" every one, "-n" the newest n.
		stub.string("PUB_JS_NEWS_List", request -> {
			boolean rec = "1".equals(request.get("N_IS_REC"));
			int max = Math.abs(Integer.parseInt(request.get("MaxRowNums")));
			if (rec && (max == 0 || max > 3)) {
				max = 3;
			}
			List<Map<String, String>> news = new ArrayList<Map<String, String>>(stub.where("news", "N_TypeID", request.get("N_TypeID")));
			Collections.reverse(news);
			List<Map<String, String>> page = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : news) {
				if ((!rec || "1".equals(row.get("N_IS_REC"))) && row.get("N_NAME").contains(request.get("KeyWord"))
						&& (max == 0 || page.size() < max)) {
					page.add(row);
				}
			}
			return ServiceStub.json(page);
		});
		stub.string("PUB_JS_NEWS_Details", request -> ServiceStub.json(stub.where("news", "N_ID", request.get("N_ID"))));
	}
}
