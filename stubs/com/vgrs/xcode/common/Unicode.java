/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.common;

import com.vgrs.xcode.util.XcodeException;

public class Unicode {

	/**
	 * UTF-16 chars of the given code points; an invalid code point throws.
	 */
	public static char[] decode(int[] input) throws XcodeException {
		try {
			return new String(input, 0, input.length).toCharArray();
		} catch (IllegalArgumentException e) {
			throw new XcodeException(3, e.getMessage());
		}
	}
}
