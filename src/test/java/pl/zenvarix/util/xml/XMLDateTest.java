/*
 * Checks parsing and formatting of the date, date-time and time wrappers against one fixed instant
 * in UTC; unparsable text gives a null date.
 */
package pl.zenvarix.util.xml;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import junit.framework.TestCase;

public class XMLDateTest extends TestCase {
	// 2026-03-12T10:20:30.250Z
	private static final long MILLIS = 1773310830250L;

	public void testXMLDate() {
		// Subtracting 10 h 20 min 30.250 s, that is 37,230,250 ms, gives midnight UTC of the same
		// day, which XMLDate must produce from the date alone.
		Date midnight = new Date(MILLIS - (10 * 3600 + 20 * 60 + 30) * 1000L - 250);
		assertEquals(midnight, new XMLDate("2026-03-12").getDate());
		assertEquals(midnight, new XMLDate("12.03.2026", "dd.MM.yyyy").getDate());
		// Equal dates must also have equal hash codes, or the set lookup fails.
		assertTrue(new HashSet(Arrays.asList(new XMLDate[] {new XMLDate(midnight)})).contains(new XMLDate("2026-03-12")));
		assertEquals("2026-03-12", new XMLDate(new Date(MILLIS)).toString());
		assertNull(new XMLDate("12/03/2026").getDate());
		assertEquals("", new XMLDate("12/03/2026").toString());
	}

	public void testXMLDateTime() {
		assertEquals(new Date(MILLIS), new XMLDateTime("2026-03-12T10:20:30.250Z").getDate());
		// Milliseconds are optional on input; without them the result is 250 ms earlier.
		assertEquals(new Date(MILLIS - 250), new XMLDateTime("2026-03-12T10:20:30Z").getDate());
		assertEquals("2026-03-12T10:20:30.250Z", new XMLDateTime(new Date(MILLIS)).toString());
		assertEquals("2026-03-12T10:20:30Z", new XMLDateTime(new Date(MILLIS), "yyyy-MM-dd'T'HH:mm:ss'Z'").toString());
		assertNull(new XMLDateTime("2026-03-12 10:20").getDate());
	}

	public void testXMLTime() {
		// A time alone becomes an offset from the epoch: 12:30 is 750 min, or 45,000,000 ms;
		// seconds are optional.
		assertEquals(new Date((12 * 60 + 30) * 60000L), new XMLTime("12:30").getDate());
		assertEquals(new Date(((12 * 60 + 30) * 60 + 45) * 1000L), new XMLTime("12:30:45").getDate());
		assertEquals("10:20:30", new XMLTime(new Date(MILLIS)).toString());
		assertEquals("10:20", new XMLTime(new Date(MILLIS)).toString("HH:mm"));
		assertNull(new XMLTime("noon").getDate());
	}
}
