/*
 * Wraps a target view in a new FrameLayout that takes the target's place, index and layout params
 * in its parent, then stacks this TextView over the target as a badge. The badge starts GONE, and
 * show and hide only switch its visibility. setBadgePosition changes the gravity of the
 * FrameLayout params that the constructor gave the badge, so it relies on the badge still sitting
 * in that frame.
 */
package com.drabera.hka.so.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge drawn over its target view. The target is wrapped in a frame in its own place,
 * and the badge stays hidden until show().
 */
public class ZBadgeView extends TextView {
	/**
	 * setBadgePosition indexes this array, and index 0, the centre, is the fallback for any value
	 * outside 1 to 4.
	 */
	private static final int[] POSITIONS = { Gravity.CENTER, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
			Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

	public ZBadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setPadding(6, 0, 6, 0);
		setVisibility(View.GONE);
		FrameLayout frame = new FrameLayout(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// A view can have only one parent, so the target must leave its parent before the
			// frame can adopt it. The frame reuses the target's index and params, so the layout
			// around it is unchanged.
			parent.removeView(target);
			parent.addView(frame, index, params);
		}
		// The target goes in first and the badge second, so the FrameLayout draws the badge on
		// top.
		frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, any other the centre. */
	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = POSITIONS[position > 0 && position < 5 ? position : 0];
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
