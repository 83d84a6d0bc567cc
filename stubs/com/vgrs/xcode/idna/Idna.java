/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.idna;

import com.vgrs.xcode.util.XcodeException;

/**
 * IDNA conversions of domain names; the work is done by the given Punycode, whose
 * java.net.IDN calls include the nameprep step.
 */
public class Idna {
	private Punycode punycode;

	public Idna(Punycode punycode, Nameprep nameprep, boolean allowUnassigned,
			boolean useStd3AsciiRules) throws XcodeException {
		this.punycode = punycode;
	}

	public int[] domainToUnicode(char[] input) throws XcodeException {
		return punycode.domainDecode(input);
	}

	public char[] domainToAscii(int[] input) throws XcodeException {
		return punycode.domainEncode(input);
	}
}
