/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.util;

/**
 * Failure of an IDN conversion or check; the numeric code is not kept.
 */
public class XcodeException extends Exception {

	public XcodeException(int code, String message) {
		super(message);
	}
}
