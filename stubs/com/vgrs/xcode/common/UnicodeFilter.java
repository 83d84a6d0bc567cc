/*
 * Stand-in for VeriSign's IDN SDK (com.vgrs.xcode), which no package registry serves.
 * Only the members that pl.zenvarix.util.idn calls are here.
 */
package com.vgrs.xcode.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.vgrs.xcode.util.XcodeException;

/**
 * A set of allowed code point ranges. Ranges are applied, then integrate() and collapse()
 * finish the set before it is tested. Context rules are not checked by this stand-in.
 */
public class UnicodeFilter {
	private String prefix;
	private List ranges = new ArrayList();

	public UnicodeFilter(String prefix, boolean checkContext) throws XcodeException {
		this.prefix = prefix;
	}

	/**
	 * Allows the range {first, last}, both ends included.
	 */
	public void apply(int[] range) {
		ranges.add(new int[] {range[0], range[1]});
	}

	/**
	 * Sorts the ranges by their first code point.
	 */
	public void integrate() {
		Collections.sort(ranges, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((int[]) o1)[0] - ((int[]) o2)[0];
			}
		});
	}

	/**
	 * Joins sorted ranges that overlap or touch.
	 */
	public void collapse() {
		List result = new ArrayList();
		int[] last = null;
		for (int i = 0; i < ranges.size(); i++) {
			int[] range = (int[]) ranges.get(i);
			if (last != null && range[0] <= last[1] + 1) {
				last[1] = Math.max(last[1], range[1]);
			} else {
				last = range;
				result.add(last);
			}
		}
		ranges = result;
	}

	/**
	 * Throws for the first code point that is in no allowed range.
	 */
	public void test(int[] input) throws XcodeException {
		for (int i = 0; i < input.length; i++) {
			if (!allows(input[i])) {
				throw new XcodeException(4, prefix + Integer.toHexString(input[i]));
			}
		}
	}

	private boolean allows(int codePoint) {
		for (int i = 0; i < ranges.size(); i++) {
			int[] range = (int[]) ranges.get(i);
			if (range[0] <= codePoint && codePoint <= range[1]) {
				return true;
			}
		}
		return false;
	}
}
