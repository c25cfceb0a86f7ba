// Stand-in for Play Core's FakeReviewManager: the request gives a new ReviewInfo and the launch
// shows nothing; while a test has set failure, both fail with it.
package com.google.android.play.core.review.testing;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

public class FakeReviewManager implements ReviewManager
{
	public static Exception failure;

	public FakeReviewManager(Object context) {
	}

	@Override
	public Task<ReviewInfo> requestReviewFlow() {
		return new Task<ReviewInfo>(failure == null ? new ReviewInfo() : null, failure);
	}

	@Override
	public Task<Void> launchReviewFlow(Object activity, ReviewInfo reviewInfo) {
		return new Task<Void>(null, failure);
	}
}
