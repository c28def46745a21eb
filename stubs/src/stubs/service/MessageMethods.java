/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class MessageMethods {
	static void register(ServiceStub stub) {
	}
}
