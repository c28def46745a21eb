/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class StudentMethods {
	static void register(ServiceStub stub) {
	}
}
