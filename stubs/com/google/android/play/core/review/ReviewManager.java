// Stand-in for Play Core's ReviewManager; the activity is an Object, as no Android runtime is here.
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.Task;

public interface ReviewManager
{
	Task<ReviewInfo> requestReviewFlow();

	Task<Void> launchReviewFlow(Object activity, ReviewInfo reviewInfo);
}
