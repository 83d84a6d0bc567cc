/*
 * Checks DateRange membership and the two comparators that sort ranges by their start or end
 * bound.
 */
package pl.zenvarix.util.date;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

public class DateRangeTest extends TestCase {
	private static final Timestamp T1 = new Timestamp(1000);
	private static final Timestamp T2 = new Timestamp(2000);
	private static final Timestamp T3 = new Timestamp(3000);

	public void testIsInRange() {
		DateRange r = new DateRange(T1, T2);
		// Both bounds count as inside; a null date is outside, while a null bound leaves that side
		// open.
		assertTrue(r.isInRange(T1));
		assertTrue(r.isInRange(T2));
		assertFalse(r.isInRange(T3));
		assertFalse(r.isInRange(new Timestamp(999)));
		assertFalse(r.isInRange(null));
		assertTrue(new DateRange(null, T2).isInRange(new Timestamp(0)));
		assertTrue(new DateRange(T1, null).isInRange(T3));
	}

	public void testComparatorsSortNullBoundLast() {
		DateRange a = new DateRange(null, T1);
		DateRange b = new DateRange(T3, null);
		DateRange c = new DateRange(T2, T3);
		List l = new ArrayList(Arrays.asList(new DateRange[] {a, b, c}));
		Collections.sort(l, new FromDateComparator());
		// Starts 2000, 3000 and null give c, b, a: ascending, with an open start last; ends sort
		// the same way, 1000, 3000 and null giving a, c, b.
		assertEquals(Arrays.asList(new DateRange[] {c, b, a}), l);
		Collections.sort(l, new ToDateComparator());
		assertEquals(Arrays.asList(new DateRange[] {a, c, b}), l);
	}
}
