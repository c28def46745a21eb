/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class ChatMethods {
	static void register(ServiceStub stub) {
	}
}
