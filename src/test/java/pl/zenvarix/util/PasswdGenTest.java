/*
 * Runs PasswdGen.main with standard output captured and checks its lines: one per requested
 * password, each an eight-character password, a tab and its MD5 hex digest, with the "s" flag
 * giving consonant-vowel passwords and bad arguments giving a one-line message.
 */
package pl.zenvarix.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class PasswdGenTest extends TestCase {

	private String[] run(String[] args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			PasswdGen.main(args);
		} finally {
			// Restored in finally so a failing main cannot leave later tests printing into this
			// buffer.
			System.setOut(out);
		}
		return buf.toString().split("\n");
	}

	public void testCountPrintsPasswordsWithTheirMd5() {
		String[] lines = run(new String[] {"3"});
		assertEquals(3, lines.length);
		for (int i = 0; i < lines.length; i++) {
			String[] cols = lines[i].split("\t");
			assertEquals(8, cols[0].length());
			assertEquals(32, cols[1].length());
			assertEquals(StringTool.encodeMd5(cols[0]), cols[1]);
		}
	}

	public void testSimplePasswordsAlternateConsonantsAndVowels() {
		String[] lines = run(new String[] {"s", "2"});
		assertEquals(2, lines.length);
		for (int i = 0; i < lines.length; i++) {
			// Four consonant-vowel pairs give the same eight characters the count test expects.
			assertTrue(lines[i], lines[i].split("\t")[0].matches("([bcdfghjklmnpqrstvwxz][aeiouy]){4}"));
		}
	}

	public void testBadArguments() {
		assertEquals("Expected integer number", run(new String[] {"x"})[0]);
		assertEquals("Expected integer number", run(new String[] {"s", "x"})[0]);
		assertEquals("Syntax: [s] count", run(new String[0])[0]);
	}
}
