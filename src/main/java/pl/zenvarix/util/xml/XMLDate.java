/*
 * Wraps a Date as a yyyy-MM-dd value: the string constructors parse it through the base class's
 * init in UTC, and the Date constructors store it with that pattern, in UTC unless the flag says
 * otherwise.
 */
package pl.zenvarix.util.xml;

import java.util.Date;

public class XMLDate extends XMLDateAbstract {
	private static final String[] DATE_PATTERNS = {"yyyy-MM-dd"};

	public XMLDate(String stringDate){
		super.init(stringDate, findPattern(stringDate), true);
	}
	
	public XMLDate(Date date){
		super(date, DATE_PATTERNS[0]);
	}
	
	public XMLDate(Date date, boolean utc){
		super(date, DATE_PATTERNS[0], utc);
	}
	
	public XMLDate(String stringDate, String pattern){
		super.init(stringDate, pattern, true);
	}
	
	public XMLDate(Date date, String pattern){
		super(date, pattern);
	}
	
	public final String findPattern(String stringDate){
		//TODO: find for patterns, when a format of date is not yyyy-mm-dd!
		return DATE_PATTERNS[0];
	}
}
