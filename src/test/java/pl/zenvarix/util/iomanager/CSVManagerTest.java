/*
 * Round-trips string arrays through CSVManager over in-memory streams with several delimiters, and
 * checks that NewFile refuses a path that already exists.
 */
package pl.zenvarix.util.iomanager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import junit.framework.TestCase;

import pl.zenvarix.util.iomanager.exceptions.EndOfDataException;

public class CSVManagerTest extends TestCase {

	private CSVManager reader(ByteArrayOutputStream written) {
		return new CSVManager(new InputStreamReader(new ByteArrayInputStream(written.toByteArray())), null);
	}

	public void testWriteAndReadBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CSVManager writer = new CSVManager(null, new OutputStreamWriter(out));
		writer.putStringTable(new String[] {"a", "b|c"});
		// Reading straight after putStringTable depends on the writer having flushed its line into
		// out.
		CSVManager in = reader(out);
		// With the default ';' delimiter, a '|' written inside a field reads back as ';'.
		assertEquals(Arrays.asList(new String[] {"a", "b;c"}), Arrays.asList(in.getStringTable()));
		try {
			in.getStringTable();
			fail("end of data");
		} catch (EndOfDataException expected) {
		}

		out.reset();
		writer.setDelimeter(',');
		writer.putStringTable(new String[] {"x", "y;z"});
		in = reader(out);
		// Both sides must use the same delimiter; with ',' a ';' inside a field survives
		// unchanged.
		in.setDelimeter(',');
		assertEquals(Arrays.asList(new String[] {"x", "y;z"}), Arrays.asList(in.getStringTable()));

		out.reset();
		writer.setDelimeter('.');
		writer.putStringTable(new String[] {"1", "2", ""});
		in = reader(out);
		in.setDelimeter('.');
		// A trailing empty field is kept rather than dropped.
		assertEquals(Arrays.asList(new String[] {"1", "2", ""}), Arrays.asList(in.getStringTable()));
	}

	public void testNewFileRefusesExistingPath() throws Exception {
		File existing = File.createTempFile("csv", ".txt");
		existing.deleteOnExit();
		try {
			new NewFile(existing.getPath());
			fail("file exists");
		} catch (FileNotFoundException expected) {
		}
		// Constructing for a new path does not create the file.
		assertFalse(new NewFile(existing.getPath() + ".new").exists());
	}
}
