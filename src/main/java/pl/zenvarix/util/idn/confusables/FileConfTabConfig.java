/*
 * Loads the confusables table from a classpath text resource read as US-ASCII. Blank lines and
 * lines starting with # are skipped. Every other line pairs two characters with a colon, and each
 * character is written as a hex code point, a slash and a set name. Each pair is recorded in both
 * directions. The result is a map sorted by code point, leading to a map sorted by set name,
 * leading to a list of distinct confusable code points.
 */
package pl.zenvarix.util.idn.confusables;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FileConfTabConfig implements ConfTabConfig {
	
	private String fileName;

	public FileConfTabConfig(String fileName) {
		this.fileName = fileName;
	}

	public Map getMapping() throws ConfTabConfigException {
		try {
			InputStream is = null;
			DataInputStream dis = null;
			BufferedReader reader = null;
			String line;
			try {
				is = this.getClass().getClassLoader().getResourceAsStream(fileName);
				dis = new DataInputStream(is);
				reader = new BufferedReader(new InputStreamReader(dis, "US-ASCII"));
				Map result = new TreeMap();
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")) {
						parseConfigLine(result, line);
					}
				}
				return result;
			} catch (IOException e) {
				throw new ConfTabConfigException(e);
			} finally {
				if (is != null) { is.close(); }
				if (dis != null) { dis.close(); }
				if (reader != null) { reader.close(); }
			}
		} catch (IOException e) {
			throw new ConfTabConfigException(e);
		}
		
		// Map confusables
		// int - codepoint
		// Map sets: Entry - String - set name 
		//			 List - List of Integer - list of confusable codepoints with set names
	}

	private void addConfusable(Map confusables, Integer code, ConfusableChar cc) {
		Map sets = (Map)confusables.get(code);
		if (sets == null) {
			sets = new TreeMap();
		}
		List codes = (List)sets.get(cc.getSet());
		if (codes == null) {
			codes = new ArrayList();
		}
		// A pair repeated in the file is stored once, so each code point appears at most once per
		// set.
		if (!codes.contains(cc.getCode())) {
			codes.add(cc.getCode());
		}
		sets.put(cc.getSet(), codes);
		confusables.put(code, sets);
	}
	
	private void parseConfigLine(Map confusables, String line) {
		int mapSep = line.indexOf(":");
		// Each line must contain a colon; otherwise indexOf gives -1 and substring throws a
		// runtime exception, which the IOException handlers do not catch.
		ConfusableChar cc1 = parseCharacter(line.substring(0, mapSep));
		ConfusableChar cc2 = parseCharacter(line.substring(mapSep + 1));
		
		// Storing both directions keeps lookup symmetric: for 0430/x:0061/y, 0x430 maps to
		// y=[0x61] and 0x61 maps to x=[0x430].
		addConfusable(confusables, cc1.getCode(), cc2);
		addConfusable(confusables, cc2.getCode(), cc1);
	}

	private ConfusableChar parseCharacter(String character) {
		int sep = character.indexOf("/");
		// The code is parsed as hex, so 0430 gives 1072. A missing slash makes sep -1 and
		// substring throws.
		Integer code = Integer.valueOf(character.substring(0, sep), 16);
		String set = character.substring(sep + 1);
		return new ConfusableChar(code, set);
	}
}
