/*
 * Holds a Date together with the pattern and time-zone flag used to parse and print it. Subclasses
 * either pass a Date to a constructor or call init with a string, which is parsed by a new
 * SimpleDateFormat from getParser. toString formats with the stored pattern, and equality and
 * hashing depend on the Date alone.
 */
package pl.zenvarix.util.xml;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public abstract class XMLDateAbstract implements Serializable {
	private Date date;
	private String pattern;
	private boolean utc;
	
	/**
	 * Each call returns a new formatter; utc true fixes its zone to UTC, otherwise it keeps the
	 * JVM default zone.
	 */
	public static SimpleDateFormat getParser(String pattern, boolean utc){
		return utc ? getUTCParser(pattern) : getParser(pattern);
	}
		
	public static SimpleDateFormat getParser(String pattern){
		return new SimpleDateFormat(pattern);
	}
	
	public static SimpleDateFormat getUTCParser(String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}


	protected XMLDateAbstract() {
	}
	
	public XMLDateAbstract(Date date, String pattern) {
		this(date, pattern, true);
	}
	
	public XMLDateAbstract(Date date, String pattern, boolean utc) {
		this.utc = utc;
		this.pattern = pattern;
		this.date = date;
	}
	
	/**
	 * Sets pattern and utc before parsing because getDate reads both fields; a null string leaves
	 * date null.
	 */
	protected final void init(String date, String pattern, boolean utc){
		this.utc = utc;
		this.pattern = pattern;
		this.date = getDate(date);
	}
	
	/**
	 * Text that cannot be parsed is logged as a warning and yields null instead of an exception.
	 */
	private Date getDate(String stringDate){
		try{
			return stringDate == null ? null : getParser(pattern, utc).parse(stringDate);
		}catch (ParseException e){
			Logger.getLogger(getClass()).warn("Something wrong with " + stringDate + " " + e.getMessage());
		}
		return null;
	}

	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date){
		this.date = date;
	}
	
	public String toString(){
		return (date == null) ? "" : getParser(pattern, utc).format(date);
	}
	
	/**
	 * Uses the given pattern but keeps the instance's utc flag; the stored pattern is not changed.
	 */
	public String toString(String pattern){
		return (date == null) ? "" : getParser(pattern, utc).format(date);
	}

	public void setUtc(boolean utc) {
		this.utc = utc;
	}

	public boolean isUtc() {
		return utc;
	}

	/**
	 * Only the wrapped Dates are compared, so pattern and utc are ignored; a null date here makes
	 * the result false.
	 */
	public boolean equals(Object obj){
		if (obj instanceof XMLDateAbstract){
			XMLDateAbstract date = (XMLDateAbstract) obj;
			return this.date != null && this.date.equals(date.date);
		}else
			return false;
	}

	public int hashCode(){
		return (date == null) ? 0 : date.hashCode();
	}
}
