/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class PlanMethods {
	static void register(ServiceStub stub) {
	}
}
