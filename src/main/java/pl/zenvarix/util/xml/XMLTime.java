package pl.zenvarix.util.xml;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class XMLTime extends XMLDateAbstract {
	/**
	 * HH:mm:ss is tried first: SimpleDateFormat.parse ignores trailing text, so HH:mm would also
	 * match "12:30:45" and drop the seconds.
	 */
	private static final String[] TIME_PATTERNS = {"HH:mm:ss", "HH:mm"};
	
	public XMLTime(String stringDate){
		super.init(stringDate, findPattern(stringDate), true);
	}
	
	public XMLTime(Date date){
		super(date, TIME_PATTERNS[0]);
	}
	
	/**
	 * Time is utc by default.
	 */
	public String findPattern(String stringTime){
		for(int i = 0; i < TIME_PATTERNS.length; i++){
			// The trial parse uses the default time zone, while init then parses in UTC.
			SimpleDateFormat parser = XMLDateAbstract.getParser(TIME_PATTERNS[i]);
			try{
				parser.parse(stringTime);
				return TIME_PATTERNS[i];
			}catch(ParseException e){
				Logger.getLogger(getClass()).warn("",e);
			}
		}
		return TIME_PATTERNS[0];
	}
}
