package com.nineoldandroids.util;

import android.content.Context;

/**
 * Unit conversion for layout sizes set from code.
 */
public class Convert {

	/**
	 * dp to whole pixels by the display density, e.g. 80dp at density 2.0 gives 160.
	 */
	public static int PixelFromDp(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
