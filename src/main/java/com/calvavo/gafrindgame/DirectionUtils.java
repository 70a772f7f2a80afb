/*
 * Starts an activity and, when asked, applies the given enter and exit animations.
 */
package com.calvavo.gafrindgame;

import android.app.Activity;
import android.content.Intent;

public class DirectionUtils {

	public static void changeActivity(Activity mActivity, int animIn, int animOut, boolean isAnimation, Intent mIntent) {
		mActivity.startActivity(mIntent);
		if (isAnimation) {
			// Must follow startActivity to apply to this transition.
			mActivity.overridePendingTransition(animIn, animOut);
		}
	}
}
