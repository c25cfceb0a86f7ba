// Stand-in for the Corona engine's CoronaLua: events, listener references and their dispatch.
package com.ansca.corona;

import com.naef.jnlua.LuaState;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class CoronaLua
{
	public static void newEvent(LuaState L, String name) {
		LuaTable event = new LuaTable();
		event.set("name", name);
		L.push(event);
	}

	// A nil value gives -1, a reference to no listener.
	public static int newRef(LuaState L, int index) {
		return L.get(index).isnil() ? -1 : L.ref(index);
	}

	public static void deleteRef(LuaState L, int ref) {
		L.unref(ref);
	}

	public static boolean isListener(LuaState L, int index, String eventName) {
		LuaValue listener = L.get(index);
		return listener.isfunction() || listener.istable() && listener.get(eventName).isfunction();
	}

	// Pops the event on top and calls the listener under ref: a function with (event), a table's
	// field named by the event's name with (table, event).
	public static void dispatchEvent(LuaState L, int ref, int nresults) {
		LuaValue event = L.pop();
		LuaValue listener = L.getRef(ref);
		if (listener.isfunction()) {
			listener.call(event);
		}
		else if (listener.istable()) {
			listener.get(event.get("name")).call(listener, event);
		}
	}
}
