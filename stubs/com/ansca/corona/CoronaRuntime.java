// Stand-in for the Corona engine's runtime, the host of the plug-in: it loads plug-ins for require,
// runs a main.lua over LuaJ, then the runtime tasks that were queued.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.luaj.vm2.LuaValue;

public class CoronaRuntime
{
	private final LuaState luaState = new LuaState();
	private final CoronaActivity activity = new CoronaActivity();

	public CoronaRuntime() {
		// Finds module "a.b" as class a.b.LuaLoader, which require calls with the module name.
		LuaValue searchers = luaState.globals.get("package").get("searchers");
		searchers.set(searchers.length() + 1, luaState.toLuaFunction(new JavaFunction() {
			@Override
			public int invoke(LuaState L) {
				String className = L.toString(1) + ".LuaLoader";
				try {
					JavaFunction loader = (JavaFunction) Class.forName(className).getDeclaredConstructor().newInstance();
					L.push(L.toLuaFunction(loader));
				}
				catch (ReflectiveOperationException e) {
					L.pushString("\n\tno class '" + className + "'");
				}
				return 1;
			}
		}));
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public void run(String mainLua) {
		CoronaEnvironment.activity = activity;
		luaState.globals.load(mainLua, "main.lua").call();
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onStarted(this);
		}
		CoronaRuntimeTask task;
		while ((task = activity.getRuntimeTaskDispatcher().tasks.poll()) != null) {
			task.executeUsing(this);
		}
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onExiting(this);
		}
		// The listeners belong to this runtime, which has ended.
		CoronaEnvironment.listeners.clear();
	}

	public static void main(String[] args) throws Exception {
		new CoronaRuntime().run(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
	}
}
