/*
 * Tests IDN checks driven by a config: IdnFilter judges labels against the configured character
 * sets, NaskIdn adds conversions between Unicode and "xn--" forms and to ASCII lookalikes, and
 * ConfusablesTable lists labels that look like a given one.
 */
package pl.zenvarix.util.idn;

import java.util.Arrays;
import java.util.Collections;

import junit.framework.TestCase;

import com.vgrs.xcode.util.XcodeException;

import pl.zenvarix.util.config.SimpleConfig;
import pl.zenvarix.util.config.propsconfig.PropsConfig;
import pl.zenvarix.util.idn.confusables.ConfusablesTable;

public class IdnTest extends TestCase {

	private static SimpleConfig config() throws Exception {
		SimpleConfig c = new SimpleConfig();
		// Names the set keys, separated by ';'; each set lists hex code points or ranges.
		c.setValue("IDN/SETS", "IDN/LATIN;IDN/CYRILLIC");
		c.setValue("IDN/LATIN", Arrays.asList(new String[] {"002D", "0030-0039", "0061-007A", "0105", "0107"}));
		// The three Cyrillic letters checked below lie between these two code points, so the
		// tab-separated pair must be read as a range.
		c.setValue("IDN/CYRILLIC", Arrays.asList(new String[] {"002D", "0430\t044F"}));
		// Pairs of a code point and an ASCII letter; toAscii below maps each of these letters to
		// its partner.
		c.setValue("IDN/ASCIILIKE_CHARACTERS", "0430:a;0435:e;0441:c");
		return c;
	}

	public void testIdnFilter() throws Exception {
		SimpleConfig config = config();
		IdnFilter filter = IdnFilter.getInstance(config, "IDN/SETS");
		assertTrue(filter.isValidIdnLabel("abc-\u0105\u0107"));
		assertTrue(filter.isValidIdnLabel("\u0430\u0441\u0435"));
		// The last letter is Cyrillic, so the label mixes two sets and fails.
		assertFalse(filter.isValidIdnLabel("ab\u0441"));
		assertTrue(filter.isValidIdnLabel("xn--2dae"));
		assertFalse(filter.isValidIdnLabel("a\u00e9"));
		assertFalse(filter.isValidIdnLabel(null));
		config.setValue("IDN/CYRILLIC_SETS", "IDN/CYRILLIC");
		assertFalse(IdnFilter.getInstance(config, "IDN/CYRILLIC_SETS").isValidIdnLabel("abc"));
		try {
			IdnFilter.getInstance(new SimpleConfig(), "IDN/SETS");
			fail("no sets parameter");
		} catch (IdnFilterException expected) {
		}
	}

	public void testNaskIdn() throws Exception {
		NaskIdn idn = NaskIdn.getInstance(config());
		assertTrue(idn.isValidIdnLabel("xn--80ak9a"));
		assertFalse(idn.isValidIdnLabel("ab\u0441"));
		assertEquals("ace", idn.toAscii("\u0430\u0441\u0435"));
		// A label mixing a mapped letter with a Latin one gets no ASCII form here and gives null.
		assertNull(idn.toAscii("\u0430b"));

		assertEquals("xn--2dae", NaskIdn.UTFtoXN("\u0105\u0107"));
		assertEquals("\u0105\u0107", NaskIdn.XNtoUTF("xn--2dae"));
		assertEquals("abc", NaskIdn.XNtoUTF("abc"));
		assertTrue(NaskIdn.isIDN("xn--2dae"));
		assertFalse(NaskIdn.isIDN("xn--"));
		assertFalse(NaskIdn.isIDN("abc"));

		PropsConfig noSets = new PropsConfig();
		noSets.open("test-config.properties");
		try {
			// The properties resource holds no IDN sets parameter, so building fails.
			NaskIdn.getInstance(noSets);
			fail("no sets parameter");
		} catch (XcodeException expected) {
		}
	}

	public void testConfusables() throws Exception {
		ConfusablesTable table = ConfusablesTable.getInstance();
		assertEquals(Collections.singletonList("xn--80ak9a"), table.getConfusables("ace"));
		assertEquals(Collections.singletonList("xn--80aa"), table.getConfusables("aa"));
		assertEquals(Collections.singletonList("xn--b-7sb6c"), table.getConfusables("abc"));
		assertEquals(Collections.singletonList("ace"), table.getConfusables("xn--80ak9a"));
		// A label with no lookalike, and null, both give an empty list rather than null.
		assertEquals(Collections.EMPTY_LIST, table.getConfusables("b"));
		assertEquals(Collections.EMPTY_LIST, table.getConfusables(null));
	}
}
