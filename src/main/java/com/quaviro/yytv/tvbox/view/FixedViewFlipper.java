package com.quaviro.yytv.tvbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The ViewFlipper of the favourites screen, inflated from its layout.
 */
public class FixedViewFlipper extends ViewFlipper {

	public FixedViewFlipper(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor.
	 */
	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
