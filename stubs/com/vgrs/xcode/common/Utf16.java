/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.common;

public class Utf16 {

	/**
	 * Code points of the given UTF-16 chars, surrogate pairs joined.
	 */
	public static int[] expand(char[] input) {
		return new String(input).codePoints().toArray();
	}
}
