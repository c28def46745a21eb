/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class NewsMethods {
	static void register(ServiceStub stub) {
	}
}
