// Stand-in for JNLua's LuaState: a value stack over one LuaJ Globals, with the calls that the
// plug-in and the Corona runtime stand-in make.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState
{
	public final Globals globals;
	// References kept by ref, shared by every stack over these globals.
	private final LuaTable refs;
	private final List<LuaValue> stack = new ArrayList<LuaValue>();

	public LuaState() {
		this(JsePlatform.standardGlobals(), new LuaTable());
	}

	private LuaState(Globals globals, LuaTable refs) {
		this.globals = globals;
		this.refs = refs;
	}

	// Index 1 is the bottom of the stack, -1 its top; an index off the stack gives nil.
	public LuaValue get(int index) {
		int i = index > 0 ? index - 1 : stack.size() + index;
		return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
	}

	public void push(LuaValue value) {
		stack.add(value);
	}

	public LuaValue pop() {
		return stack.remove(stack.size() - 1);
	}

	public String toString(int index) {
		LuaValue value = get(index);
		return value.isstring() ? value.tojstring() : null;
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	// t[key] = v, where t is the value at index and v the value on top, which is popped.
	public void setField(int index, String key) {
		LuaValue table = get(index);
		table.set(key, pop());
	}

	// refs[0] counts the references made, so that one deleted leaves no gap for the next to take.
	public int ref(int index) {
		// JNLua's ref stores the value on top in the table at index and pops it; this stub stores
		// the value at index and pops nothing.
		int ref = refs.get(0).toint() + 1;
		refs.set(0, LuaValue.valueOf(ref));
		refs.set(ref, get(index));
		return ref;
	}

	public void unref(int ref) {
		refs.set(ref, LuaValue.NIL);
	}

	public LuaValue getRef(int ref) {
		return refs.get(ref);
	}

	public void register(String moduleName, NamedJavaFunction[] functions) {
		LuaTable module = new LuaTable();
		for (NamedJavaFunction function : functions) {
			module.set(function.getName(), toLuaFunction(function));
		}
		globals.get("package").get("loaded").set(moduleName, module);
		push(module);
	}

	// The function runs on a fresh stack holding its arguments and returns the top values that
	// it counts.
	public LuaValue toLuaFunction(final JavaFunction function) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				LuaState L = new LuaState(globals, refs);
				for (int i = 1; i <= args.narg(); i++) {
					L.push(args.arg(i));
				}
				int n = function.invoke(L);
				List<LuaValue> results = L.stack.subList(L.stack.size() - n, L.stack.size());
				return LuaValue.varargsOf(results.toArray(new LuaValue[n]));
			}
		};
	}
}
