// Stand-in for Play Core's ReviewInfo: what a review flow request gives, for its launch.
package com.google.android.play.core.review;

public class ReviewInfo
{
}
