/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.idna;

import com.vgrs.xcode.util.XcodeException;

/**
 * The nameprep step of IDNA. java.net.IDN, which Punycode hands on to, applies nameprep
 * itself, so this object only takes part in building an Idna.
 */
public class Nameprep {
	public Nameprep(boolean allowUnassigned) throws XcodeException {
	}
}
