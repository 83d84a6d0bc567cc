package pl.zenvarix.util.date;

import java.io.Serializable;
import java.util.Date;

/**
 * A class to represent historical object (object for which validity is time-dependent).
 */
public class HistoryObject implements Serializable
{
	/** a range */
	DateRange range;
	
	/** an object */
	Object object;

	/**
	 * Constructor.
	 */
	public HistoryObject()
	{
	}

	/**
	 * Constructor.
	 * @param range A range for which validity the object is valid.
	 * @param object An object.
	 */
	public HistoryObject(DateRange range, Object object)
	{
		this.range = range;
		this.object = object;
	}
	
	/**
	 * Gets range in which the object is valid.
	 * @return A range in which the object is valid.
	 */
	public DateRange getRange()
	{
		return range;
	}
	
	/**
	 * Sets range in which the object is valid.
	 * @param range A range in which the object is valid.
	 */
	public void setRange(DateRange range)
	{
		this.range = range;
	}
	
	/** 
	 * Gets the begining time of object validity period
	 * @return The date started to be valid. Returns null if object is always in effect (from past).
	 */
	public Date getFrom()
	{
		// A missing range is reported as an unbounded period on this side.
		return (range != null) ? range.getFrom() : null;
	}
	
	/** 
	 * Gets the time the object ceases to be valid.  
	 * @return The date stopped to be valid. Returns null if object not yet expired (infinite).
	 */
	public Date getTo()
	{
		// A missing range likewise gives an open end.
		return (range != null) ? range.getTo() : null;
	}
		
	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}
	
}
