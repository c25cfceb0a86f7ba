package plugin.reviewPopUp;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

// Loaded by the Lua library require,
// e.g. [Lua] require "plugin.reviewPopUp"
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private static final String EVENT_NAME = "pluginlibraryevent";
	/**
	 * Lua registry reference to the init listener; -1 means init has not run yet.
	 */
	private int fListener = -1;

	/**
	 * Created anew on every init call, so a second init replaces the manager that show uses.
	 */
	private ReviewManager manager;
	/**
	 * Stays null until a requestReviewFlow succeeds; show does nothing while it is null.
	 */
	private ReviewInfo reviewInfo;

	/**
	 * Constructor
	 */
	public LuaLoader() {
		// Set up this plugin to listen for Corona runtime events.
		CoronaEnvironment.addRuntimeListener(this);
	}

	/**
	 * Called when the library is required from Lua.
	 */
	@SuppressWarnings("unused")
	@Override
	public int invoke(LuaState L) {
		// Register this plugin into Lua with the following functions.
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[]{
				new init(),
				new show()
		};
		// The module name passed to require sits at stack index 1, so the library is registered
		// under that name.
		String libName = L.toString(1);
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library
		return 1;
	}

	// Dispatches an Corona runtime event to the Lua listener.
	@SuppressWarnings("unused")
	public void dispatchEvent(final String message) {
		// Play task callbacks do not run on the Lua thread, so the Lua state is only touched
		// inside a runtime task.
		com.ansca.corona.CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send( new com.ansca.corona.CoronaRuntimeTask() {

			@Override
			public void executeUsing(com.ansca.corona.CoronaRuntime runtime) {

				com.naef.jnlua.LuaState L = runtime.getLuaState();
				CoronaLua.newEvent( L, EVENT_NAME );

				L.pushString( message );
				L.setField(-2, "message");

				try {
					com.ansca.corona.CoronaLua.dispatchEvent( L, fListener, 0 );
				}
				catch (Exception ex) {
				}

			}
		} );
	}


	// onLoaded() is called when the runtime has been loaded.
	@Override
	public void onLoaded(CoronaRuntime runtime) {
	}
	// onStarted() is called when the runtime has been started.
	@Override
	public void onStarted(CoronaRuntime runtime) {
	}
	// onSuspended() is called every time the runtime gets suspended
	@Override
	public void onSuspended(CoronaRuntime runtime) {
	}
	// onResumed() is called every time the runtime gets resumed
	@Override
	public void onResumed(CoronaRuntime runtime) {
	}
	// onExiting() is called right before the runtime gets terminated
	@Override
	public void onExiting(CoronaRuntime runtime) {
	}



	private class init implements NamedJavaFunction {
		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke(LuaState L) {

			// Stores a reference to argument 1 without checking that it is a listener, and a later
			// init deletes and replaces it.
			CoronaLua.deleteRef(L, fListener);
			fListener = CoronaLua.newRef(L, 1);

			// The review manager comes from the testing package, so the review flow runs against
			// the fake manager.
			manager = new FakeReviewManager(CoronaEnvironment.getCoronaActivity());

			Task<ReviewInfo> request = manager.requestReviewFlow();
			request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
				@Override
				public void onComplete(Task<ReviewInfo> task) {

					if (task.isSuccessful()) {

						// Only a successful request sets reviewInfo, which is what lets show
						// launch the flow.
						reviewInfo = task.getResult();

						CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send( new CoronaRuntimeTask()
						{
							@Override
							public void executeUsing( CoronaRuntime runtime )
							{
								LuaState luaState = runtime.getLuaState();
								CoronaLua.newEvent( luaState, "reviewPopUp" );

								luaState.pushString("ready");
								luaState.setField(-2, "status");

								try
								{
									CoronaLua.dispatchEvent( luaState, fListener, 0 );
								}
								catch (Exception ignored)
								{
								}
							}
						});
					}
					else {

						CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send( new CoronaRuntimeTask()
						{
							@Override
							public void executeUsing( CoronaRuntime runtime )
							{
								LuaState luaState = runtime.getLuaState();
								CoronaLua.newEvent( luaState, "reviewPopUp" );

								luaState.pushString("error");
								luaState.setField(-2, "status");

								// The exception's message may be null, and then a nil is pushed
								// for the error field.
								luaState.pushString(task.getException().getMessage());
								luaState.setField(-2, "error");

								try
								{
									CoronaLua.dispatchEvent( luaState, fListener, 0 );
								}
								catch (Exception ignored)
								{
								}
							}
						});
					}

				}
			});

			return 0;
		}

	}

	private class show implements NamedJavaFunction {
		@Override
		public String getName() {
			return "show";
		}

		@Override
		public int invoke(LuaState L) {

			// If show is called before init's request succeeds, it returns 0 and no event is sent.
			if (reviewInfo != null) {

				// Listener setup
				int listenerIndex = 1;
				boolean isLis = false;
				int lis = 0;

				// The callback is optional, and events are only sent when argument 1 is a
				// reviewPopUp listener.
				if ( CoronaLua.isListener( L, listenerIndex, "reviewPopUp" ) ) {
					isLis = true;
					lis = CoronaLua.newRef( L, listenerIndex );
				}

				// Anonymous listeners can only capture effectively final locals, so the values are
				// copied here.
				boolean myIsLis = isLis;
				int myLis = lis;

				// On failure both listeners run, so an "error" event is followed by a "completed"
				// event.
				Task<Void> flow = manager.launchReviewFlow(CoronaEnvironment.getCoronaActivity(), reviewInfo);
				flow.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {

						if (myIsLis) {

							CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send( new CoronaRuntimeTask()
							{
								@Override
								public void executeUsing( CoronaRuntime runtime )
								{
									LuaState luaState = runtime.getLuaState();
									CoronaLua.newEvent( luaState, "reviewPopUp" );

									luaState.pushString("error");
									luaState.setField(-2, "status");

									luaState.pushString(e.getMessage());
									luaState.setField(-2, "error");

									try
									{
										CoronaLua.dispatchEvent( luaState, myLis, 0 );
									}
									catch (Exception ignored)
									{
									}
								}
							});
						}
					}
				});
				// This also fires after a failure, so "completed" means the flow ended and does
				// not mean it succeeded.
				flow.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {

						if (myIsLis) {
							CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send( new CoronaRuntimeTask()
							{
								@Override
								public void executeUsing( CoronaRuntime runtime )
								{
									LuaState luaState = runtime.getLuaState();
									CoronaLua.newEvent( luaState, "reviewPopUp" );

									luaState.pushString("completed");
									luaState.setField(-2, "status");

									try
									{
										CoronaLua.dispatchEvent( luaState, myLis, 0 );
									}
									catch (Exception ignored)
									{
									}
									// "completed" is the last event of this show, so its listener is let go.
									CoronaLua.deleteRef( luaState, myLis );
								}
							});
						}
					}
				});

			}

			// Results are only reported through the listener events, so nothing is returned to
			// Lua.
			return 0;
		}
	}



}
