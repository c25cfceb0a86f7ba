// Stand-in for the Corona engine's CoronaRuntimeTask: work that the runtime runs between Lua calls.
package com.ansca.corona;

public interface CoronaRuntimeTask
{
	void executeUsing(CoronaRuntime runtime);
}
