// Stand-in for JNLua's JavaFunction: Java code that Lua calls, with its arguments on a LuaState.
package com.naef.jnlua;

public interface JavaFunction
{
	int invoke(LuaState L);
}
