/*
 * Tests the review plug-in end to end by running Lua snippets in the Corona runtime and comparing
 * what their listeners print. Each event prints as its name, status and error or message,
 * separated by tabs. FakeReviewManager.failure is static, so tests set it to make the request or
 * launch fail, and it is reset after each test.
 */
package plugin.reviewPopUp;

import static org.junit.Assert.assertEquals;

import com.ansca.corona.CoronaRuntime;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.naef.jnlua.LuaState;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;

public class LuaLoaderTest
{
	// What an app's main.lua begins with: the plug-in and a listener that prints each event.
	private static final String APP = "local p = require 'plugin.reviewPopUp'\n"
			+ "local function listener(e) print(e.name, e.status, e.error or e.message) end\n";
	private static final String READY = "reviewPopUp\tready\tnil\n";

	// Runs APP and main in the Corona runtime, with loader as the plug-in when it is given,
	// and returns what the app printed.
	private static String run(LuaLoader loader, String main) {
		CoronaRuntime runtime = new CoronaRuntime();
		LuaState L = runtime.getLuaState();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		L.globals.STDOUT = new PrintStream(out);
		if (loader != null) {
			// A package.preload entry is found before the runtime's searcher, so require takes
			// this instance, whose overridden onStarted the test controls, instead of a new one.
			L.globals.get("package").get("preload").set("plugin.reviewPopUp", L.toLuaFunction(loader));
		}
		runtime.run(APP + main);
		return out.toString();
	}

	@After
	public void noFailure() {
		// Resets the shared failure so that it doesn't leak into the next test.
		FakeReviewManager.failure = null;
	}

	@Test
	public void requireGivesInitAndShow() {
		assertEquals("function\tfunction\n", run(null, "print(type(p.init), type(p.show))"));
	}

	@Test
	public void initIsReadyAndShowCompletes() {
		assertEquals(READY + "reviewPopUp\tcompleted\tnil\n", run(null, "p.init(function(e) listener(e) p.show(listener) end)"));
	}

	@Test
	public void dispatchEventReachesInitListener() {
		LuaLoader loader = new LuaLoader() {
			@Override
			public void onStarted(CoronaRuntime runtime) {
				dispatchEvent("hello");
			}
		};
		assertEquals(READY + "pluginlibraryevent\tnil\thello\n", run(loader, "p.init(listener)"));
	}

	@Test
	public void showGivesNothingBeforeInitOrWithoutListener() {
		// Neither the show before init nor show with the non-listener 42 prints anything; only the
		// ready event does.
		assertEquals(READY, run(null, "p.show(listener) p.init(function(e) listener(e) p.show(42) end)"));
	}

	@Test
	public void failuresGiveErrorEvents() {
		FakeReviewManager.failure = new Exception("no review");
		assertEquals("reviewPopUp\terror\tno review\n", run(null, "p.init(listener)"));

		// The request succeeds; the launch, after the runtime has started, fails.
		FakeReviewManager.failure = null;
		LuaLoader loader = new LuaLoader() {
			@Override
			public void onStarted(CoronaRuntime runtime) {
				// Set once main.lua has run, so the request succeeds and only the launch fails.
				FakeReviewManager.failure = new Exception("no flow");
			}
		};
		assertEquals(READY + "reviewPopUp\terror\tno flow\nreviewPopUp\tcompleted\tnil\n",
				run(loader, "p.init(function(e) listener(e) p.show(listener) end)"));
	}
}
