// Stand-in for Play Core's OnFailureListener: told when a task has failed.
package com.google.android.play.core.tasks;

public interface OnFailureListener
{
	void onFailure(Exception e);
}
