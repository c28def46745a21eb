/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class AccountMethods {
	static void register(ServiceStub stub) {
	}
}
