/*
 * Exposes static int arrays of Android resource ids for other code to read.
 */
package com.evlalia.android;

public final class ResourceIdArrays {
	public static final int[] styleableIdsA = new int[] {
		0x7f03003f,
		0x7f03013a
	};
	public static final int[] styleableIdsB = new int[] {
		0x7f0301ad,
		0x7f0301ae,
		0x7f0301af
	};
	/**
	 * Refers to the same array object as R.styleable.StarsView, not a copy.
	 */
	public static final int[] STARS_VIEW = R.styleable.StarsView;
}
