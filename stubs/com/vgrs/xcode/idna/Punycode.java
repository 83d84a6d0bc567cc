/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.idna;

import java.net.IDN;

import com.vgrs.xcode.common.Unicode;
import com.vgrs.xcode.common.Utf16;
import com.vgrs.xcode.util.XcodeException;

/**
 * Converts whole domain names between code points and their ASCII (xn--) form through
 * java.net.IDN.
 */
public class Punycode {
	private static final String ACE_PREFIX = "xn--";
	private int flags;

	public Punycode(boolean useStd3AsciiRules) throws XcodeException {
		flags = useStd3AsciiRules ? IDN.USE_STD3_ASCII_RULES : 0;
	}

	/**
	 * Code points of the name, its xn-- labels decoded; a label that does not decode throws.
	 */
	public int[] domainDecode(char[] input) throws XcodeException {
		String name = IDN.toUnicode(new String(input), flags);
		String[] labels = name.split("\\.");
		for (int i = 0; i < labels.length; i++) {
			if (labels[i].toLowerCase().startsWith(ACE_PREFIX)) {
				throw new XcodeException(1, "Cannot decode label: " + labels[i]);
			}
		}
		return Utf16.expand(name.toCharArray());
	}

	/**
	 * Chars of the ASCII form of the name; a name that cannot be encoded throws.
	 */
	public char[] domainEncode(int[] input) throws XcodeException {
		try {
			return IDN.toASCII(new String(Unicode.decode(input)), flags).toCharArray();
		} catch (IllegalArgumentException e) {
			throw new XcodeException(2, e.getMessage());
		}
	}
}
