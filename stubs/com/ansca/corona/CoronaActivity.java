// Stand-in for the Corona engine's CoronaActivity, an Android activity: here it only holds the
// runtime's task dispatcher.
package com.ansca.corona;

public class CoronaActivity
{
	private final CoronaRuntimeTaskDispatcher dispatcher = new CoronaRuntimeTaskDispatcher();

	public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
		return dispatcher;
	}
}
