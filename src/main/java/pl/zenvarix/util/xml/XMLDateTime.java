/*
 * Wraps a Date as date-time text ending in a literal Z, parsed and printed in UTC. The
 * one-argument string constructor uses the first entry of DATETIME_PATTERNS that parses the text,
 * trying the fractional-seconds form first. The Date constructors store the first pattern unless
 * one is given. main prints round trips between Date, XMLDateTime and XMLDate.
 */
package pl.zenvarix.util.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class XMLDateTime extends XMLDateAbstract {
	private static String[] DATETIME_PATTERNS = {
		"yyyy-MM-dd'T'HH:mm:ss.S'Z'", 
		"yyyy-MM-dd'T'HH:mm:ss'Z'"
	};
	
	public XMLDateTime(String stringDate){
		// findPattern runs before init, so the chosen pattern is the one init parses with.
		super.init(stringDate, findPattern(stringDate, true), true);
	}
	public XMLDateTime(String stringDate, String pattern){
		super.init(stringDate, pattern, true);
	}
	
	
	public XMLDateTime(Date date){
		super(date, DATETIME_PATTERNS[0], true);
	}
	
	public XMLDateTime(Date date, String pattern){
		// The base two-argument constructor sets utc to true.
		super(date, pattern);
	}
	
	/**
	 * Patterns are tried in order. Text without fractional seconds fails the first pattern, which
	 * is logged as a warning, and then matches the second. If none match, an error is logged and
	 * the first pattern is returned, so init logs again and stores null.
	 */
	private String findPattern(String stringDate, boolean utc){
		for(int i = 0; i < DATETIME_PATTERNS.length; i++){
			SimpleDateFormat parser = XMLDateAbstract.getParser(DATETIME_PATTERNS[i], utc);
			try{
				parser.parse(stringDate);
				return DATETIME_PATTERNS[i];
			}catch(ParseException e){
				Logger.getLogger(getClass()).warn("" + e.getMessage());
			}
		}
		Logger.getLogger(getClass()).error("Can't find pattern for date: " + stringDate);
		return DATETIME_PATTERNS[0];
	}
	
	public static void main(String[] args) {
		try{
			Date d = new Date();
			d.toGMTString();
			XMLDateTime dt = new XMLDateTime(d);
			int i = 1;
			System.out.println("" + i++ + " " + d);
			System.out.println("" + i++ + " " + dt.toString());
			System.out.println("" + i++ + " " + dt.getDate()); 
			System.out.println("" + i++ + " " + new XMLDateTime(dt.toString()).toString());
			System.out.println("" + i++ + " " + new XMLDateTime(dt.toString()).getDate());
			System.out.println("" + i++ + " " + new XMLDateTime(dt.getDate()).toString());
			System.out.println("" + i++ + " " + new XMLDate(dt.getDate()).toString());
			
			System.out.println(dt.toString().substring(0,10));
			// The first ten characters of the date-time text are its yyyy-MM-dd part, which is
			// parsed back as an XMLDate.
			System.out.println("" + i++ + " " + new XMLDate(dt.toString().substring(0,10)).toString());
		}catch( Throwable t){
			t.printStackTrace();
		}
	}
}
