/*
 * Feeds StatsProcessor small files of semicolon-separated row key, column key and value, and
 * checks the table it writes or the error for a malformed line.
 */
package pl.zenvarix.util.statsProcessor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

public class StatsProcessorTest extends TestCase {

	private File write(String text) throws IOException {
		File f = File.createTempFile("stats", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	public void testProcessBuildsSortedTable() throws IOException {
		File in = write("# week;row\nw2;b;5\nw1;a;3\n\nw1;b;4\n");
		File out = write("");
		new StatsProcessor().process(in.getPath(), out.getPath());
		// The header is "X" plus sorted column keys, then one row per sorted row key; the '#' and
		// blank lines are skipped and the missing w2/a cell is written as 0.
		assertEquals("X;a;b\nw1;3;4\nw2;0;5\n", new String(Files.readAllBytes(out.toPath())));
	}

	public void testInvalidLineIsReportedWithItsNumber() throws IOException {
		File in = write("w1;a;3\n\nw2;b\n");
		try {
			new StatsProcessor().process(in.getPath(), in.getPath() + ".csv");
			fail();
		} catch (RuntimeException e) {
			// Numbering starts at 1 and counts the blank line, so the two-field third line is
			// reported as 3.
			assertEquals("invalid file format in line 3", e.getMessage());
		}
	}
}
