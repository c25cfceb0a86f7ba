// Stand-in for the Corona engine's CoronaRuntimeTaskDispatcher: queues tasks for the runtime.
package com.ansca.corona;

import java.util.ArrayDeque;
import java.util.Queue;

public class CoronaRuntimeTaskDispatcher
{
	final Queue<CoronaRuntimeTask> tasks = new ArrayDeque<CoronaRuntimeTask>();

	public void send(CoronaRuntimeTask task) {
		tasks.add(task);
	}
}
