/* Part of the service stand-in (see ServiceStub): its methods are added with the jobs that call them. */
package stubs.service;

class PlanDayMethods {
	static void register(ServiceStub stub) {
	}
}
