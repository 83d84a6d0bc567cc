/*
 * Turns a separator-delimited list of triples into a cross-tab table. readData puts the first and
 * second fields of each line into two sorted sets and stores the third under a combined key.
 * writeData then writes a header of second-field values and one row per first-field value, filling
 * absent pairs with "0". process resets this shared state before each run so the object can be
 * reused, and reverse swaps which field becomes the rows.
 */
package pl.zenvarix.util.statsProcessor;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class StatsProcessor {

	private String separator = ";";
	private boolean reverse = false;
	private SortedSet c1 = new TreeSet();
	private SortedSet c2 = new TreeSet();
	private Map valueList = new HashMap();
	private String emptyValueString = "0";

	public void setSeparator(String s) {
		separator = s;
	}
	
	public String getSeparator() {
		return separator;
	}
	
	public void setReverse(boolean b) {
		reverse = b;
	}
	
	public boolean getReverse() {
		return reverse;
	}
	
	private String makeKey(String s1, String s2) {
		// With a one-character separator no token can contain it, so a key such as "a;b" stands
		// for exactly one pair.
		return new StringBuffer().append(s1).append(separator).append(s2).toString();
	}
	
	private void putValue(String s1, String s2, String value) {
		valueList.put(makeKey(s1, s2), value);
	}
	
	private String getValue (String s1, String s2) {
		Object value =  valueList.get(makeKey(s1, s2));
		if (value == null) return emptyValueString;
		else return (String) value;
	}
	
	private void readData(String fileName) {
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(fileName));
			BufferedReader br = new BufferedReader(new InputStreamReader (dis));
			int lineCount = 0;
			String line = null;
			StringTokenizer tokenizer;
			while((line = br.readLine()) != null) {
				lineCount++;
				line = line.trim();
				if(line.length() == 0) continue;
				if(line.startsWith("#")) continue;
				// Each character of separator is a delimiter and empty fields are skipped, so
				// "a;;5" yields two tokens and is rejected.
				tokenizer = new StringTokenizer(line, separator);
				if(tokenizer.countTokens() != 3) {
					br.close();
					throw new RuntimeException("invalid file format in line " + lineCount);
				}
				String s1, s2;
				// Example: with reverse set, "w1;f2;7" puts 7 in row f2, column w1.
				if(reverse) {
					s2 = tokenizer.nextToken();
					s1 = tokenizer.nextToken();
				} else {
					s1 = tokenizer.nextToken();
					s2 = tokenizer.nextToken();
				}
				String s3 = tokenizer.nextToken();
				c1.add(s1);
				c2.add(s2);
				// A repeated pair overwrites the earlier value, so the last line wins.
				putValue(s1, s2, s3);
			}
			br.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("input file not found: " + fileName);
		} catch (IOException e) {
			throw new RuntimeException("io exception, file: " + fileName);
		}
	}
	
	private void writeData(String fileName) {
		Object[] a1 = c1.toArray();
		Object[] a2 = c2.toArray();
		try {
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(fileName));
			// "X" fills the top-left cell above the row labels.
			dos.write("X".getBytes());
			dos.write(separator.getBytes());
			String s2;
			for(int j = 0; j < a2.length; j++) {
				s2 = (String) a2[j];
				dos.write(s2.getBytes());
				if(j + 1 < a2.length) dos.write(separator.getBytes());
			}
			dos.write("\n".getBytes());
			String s1;
			// Example: input lines "a;x;1" and "b;y;2" give "X;x;y", "a;1;0" and "b;0;2"; both
			// loops follow TreeSet order, so rows and columns come out sorted.
			for(int i = 0; i < a1.length; i++) {
				s1 = (String) a1[i];
				dos.write(s1.getBytes());
				dos.write(separator.getBytes());
				for(int j = 0; j < a2.length; j++) {
					s2 = (String) a2[j];
					dos.write(getValue(s1, s2).getBytes());
					if(j + 1 < a2.length) dos.write(separator.getBytes());						
				}
				dos.write("\n".getBytes());
			}
			dos.close();
		} catch (IOException e) {
			throw new RuntimeException("io exception, file: " + fileName);
		}
	}
	
	public void process(String inFileName, String outFileName) {
		c1 = new TreeSet();
		c2 = new TreeSet();
		// Clearing all three collections keeps a previous file's rows, columns and values out of
		// the next table.
		valueList = new HashMap();
		readData(inFileName);
		writeData(outFileName);
	}
	
	public static void main(String[] p) {
		StatsProcessor sp = new StatsProcessor();
		sp.process("c:/sp/rejestracjeFunkcjonalnePerTydzien", "c:/sp/rejestracjeFunkcjonalnePerTydzien.csv");
	}
}
