/* Part of the service stand-in (see ServiceStub): TODO. */
package stubs.service;

class PlanDayMethods {
	static void register(ServiceStub stub) {
	}
}
