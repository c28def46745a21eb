/*
 * Part of the service stand-in (see ServiceStub): the chat service that the EaseMob SDK stand-in
 * (stubs/src/com/easemob) calls on EaseMob.asmx. Tables: chatAccounts (user = mobile, password)
 * and chatMessages (msgId, from, to, body, time, delivered and read "0"/"1"). A message is
 * delivered once the addressee's poll (ChatReceive) has fetched it. ScanOrderInfoWhenCommunicate
 * reads the tables students and orders (see StudentMethods).
 */
package stubs.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatMethods {
	static void register(ServiceStub stub) {
		// user, password: "1" made, "-1015" the user exists
		stub.string("ChatRegister", request -> {
			if (stub.find("chatAccounts", "user", request.get("user")) != null) {
				return "-1015";
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("user", request.get("user"));
			row.put("password", request.get("password"));
			stub.rows("chatAccounts").add(row);
			return "1";
		});
		// user, password: "1" signed in, "0" wrong user or password
		stub.string("ChatLogin", request -> {
			Map<String, String> account = stub.find("chatAccounts", "user", request.get("user"));
			return account != null && account.get("password").equals(request.get("password")) ? "1" : "0";
		});
		// msgId, from, to, body: stores the message for the addressee's poll
		stub.string("ChatSend", request -> {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String key : new String[] { "msgId", "from", "to", "body" }) {
				row.put(key, request.get(key));
			}
			row.put("time", String.valueOf(System.currentTimeMillis()));
			row.put("delivered", "0");
			row.put("read", "0");
			stub.rows("chatMessages").add(row);
			return "1";
		});
		// user: the messages to the user not fetched yet, now delivered
		stub.string("ChatReceive", request -> {
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : stub.where("chatMessages", "to", request.get("user"))) {
				if ("0".equals(row.get("delivered"))) {
					row.put("delivered", "1");
					found.add(row);
				}
			}
			return ServiceStub.json(found);
		});
		// user: the messages the user sent and those delivered to the user, oldest first
		stub.string("ChatHistory", request -> {
			String user = request.get("user");
			List<Map<String, String>> found = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : stub.rows("chatMessages")) {
				if (user.equals(row.get("from")) || user.equals(row.get("to")) && "1".equals(row.get("delivered"))) {
					found.add(row);
				}
			}
			return ServiceStub.json(found);
		});
		// user, from: the messages from that user to the user are read
		stub.string("ChatRead", request -> {
			for (Map<String, String> row : stub.where("chatMessages", "to", request.get("user"))) {
				if (request.get("from").equals(row.get("from"))) {
					row.put("read", "1");
				}
			}
			return "1";
		});
		// U_ID, JL_UID: the order between the student and the coach with O_isOrderExist "1", or only O_isOrderExist "0"
		stub.string("ScanOrderInfoWhenCommunicate", request -> {
			for (Map<String, String> order : stub.where("orders", "U_ID", request.get("U_ID"))) {
				if (order.get("JL_UID").equals(request.get("JL_UID"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(stub.find("students", "U_ID", order.get("U_ID")));
					row.putAll(order);
					row.put("O_isOrderExist", "1");
					return ServiceStub.json(Collections.singletonList(row));
				}
			}
			return ServiceStub.json(Collections.singletonList(Collections.singletonMap("O_isOrderExist", "0")));
		});
	}
}
