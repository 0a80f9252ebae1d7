/*
 * Forces end truncation on a TextView inflated from XML. It is set after the superclass reads the
 * attributes, so it overrides any ellipsize given in XML.
 */
package com.drabera.hka.so.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text ends in an ellipsis when it runs past its max lines.
 */
public class EllipsizingTextView extends TextView {

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
