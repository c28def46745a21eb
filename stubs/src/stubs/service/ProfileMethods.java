/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class ProfileMethods {
	static void register(ServiceStub stub) {
	}
}
