package pl.zenvarix.util.iomanager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import pl.zenvarix.util.iomanager.exceptions.EndOfDataException;

/**
 * Reads and writes delimited lines; either stream may be null, and then the matching operation
 * cannot be used.
 */
public class CSVManager implements IOManager {

	public static final char CSV_DEFAULT_DELIMETER = ';';
	public static final char CSV_DEFAULT_QUOTATION_CHAR = '|';
	private static Logger logger = Logger.getLogger(CSVManager.class);		// logging manager
	private BufferedReader reader = null;
	private PrintWriter writer = null;
	private char delimeter = CSV_DEFAULT_DELIMETER;
	private char quotationChar = CSV_DEFAULT_QUOTATION_CHAR;

	public CSVManager(InputStreamReader isreader, OutputStreamWriter oswriter) {
		if (null != isreader) {
			this.reader = new BufferedReader(isreader);
		}
		if (null != oswriter) {
			this.writer = new PrintWriter(new BufferedWriter(oswriter));
		}
	}

	public String[] getStringTable() throws EndOfDataException, IOException {
		String readLine;
		boolean quoted = false;	// substituting quoted delimeters with quotation chars
		
		readLine = reader.readLine();
		if (null == readLine) {
			// nothing was read, readLine was returned as null
			// it is assumed that there are no more lines
			// EOF sign
			throw new EndOfDataException ("No more lines to read.");
		}
		logger.debug(readLine);
		// The quotation char is escaped with a backslash so regex metacharacters like the default
		// "|" match literally.
		if (readLine.matches(".*\\" + quotationChar + ".*")) {
			logger.debug("String quoted");
			quoted = true;
		}
		// The delimiter is split on before quotation chars are turned back into delimiters, so a
		// delimiter inside data must be written as the quotation char.
		// The delimiter is quoted, so a regex metacharacter such as "|" or "." splits literally, and
		// the limit -1 keeps trailing empty fields.
		String[] fields = readLine.split(Pattern.quote(String.valueOf(delimeter)), -1);
		if (quoted) {
			for (int i = 0; i<fields.length; i++) {
				fields[i] = fields[i].replace(quotationChar, delimeter);
			}
		}
		
		return fields;
	}

	public void putStringTable(String[] table) throws IOException {

		int length = table.length;
		// Capacity guess assumes one-character fields; Math.max keeps it non-negative for an empty
		// table.
		StringBuffer outputCVS = new StringBuffer(Math.max(0, 2 * length -1));

		for (int i = 0; i < length-1; i++) {
			outputCVS.append(table[i]);
			outputCVS.append(delimeter);
		}
		if (length > 0) {
			outputCVS.append(table[length-1]);
		}
		
		// Flushed on every row so output is visible at once.
		this.writer.println(outputCVS);
		this.writer.flush();
	}

	public char getDelimeter() {
		return delimeter;
	}

	public void setDelimeter(char delimeter) {
		this.delimeter = delimeter;
	}

	public char getQuotationChar() {
		return quotationChar;
	}

	public void setQuotationChar(char quotationChar) {
		this.quotationChar = quotationChar;
	}

}
