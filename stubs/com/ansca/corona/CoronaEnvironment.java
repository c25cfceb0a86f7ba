// Stand-in for the Corona engine's CoronaEnvironment: the runtime listeners and the activity of the
// runtime that is running.
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public class CoronaEnvironment
{
	static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();
	static CoronaActivity activity;

	public static void addRuntimeListener(CoronaRuntimeListener listener) {
		listeners.add(listener);
	}

	public static CoronaActivity getCoronaActivity() {
		return activity;
	}
}
