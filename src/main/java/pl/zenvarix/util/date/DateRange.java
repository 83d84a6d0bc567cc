package pl.zenvarix.util.date;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A base class for date ranges. 
 * 
 */
public class DateRange implements Serializable
{
	/** From date */
	private Timestamp from;
	/** To date */
	private Timestamp to;

	/**
	 * Constructor.
	 */
	public DateRange()
	{
	}

	/**
	 * Constructor.
	 * @param from From value to init with.
	 * @param to To vale to init with.
	 */
	public DateRange(Timestamp from, Timestamp to)
	{
		this.from = from;
		this.to = to;
	}

	/**
	 * Gets from date.
	 * @return From date.
	 */
	public Timestamp getFrom()
	{
		return from;
	}
	
	/**
	 * Sets from date.
	 * @param from From date to set.
	 */
	public void setFrom(Timestamp from)
	{
		this.from = from;
	}

	/**
	 * Gets to date.
	 * @return Value from to field.
	 */
	public Timestamp getTo()
	{
		return to;
	}
	
	/**
	 * Sets to date.
	 * @param to New to value.
	 */
	public void setTo(Timestamp to)
	{
		this.to = to;
	}
	
	/** 
	 * Checks whether date is in the range from - to
	 * @param date The date to check.
	 * @return boolean Result of the check. Returns true if date is in the range (null are valid boundaries). 
	 * Returns false if the date is null.
	 */
	public boolean isInRange(Timestamp date)
	{
		if (date == null)
		{
			return false;
		}
		boolean ret = true;     
		if (from != null)
		{
		    // The from bound is inclusive: a date equal to from is in range.
		    ret &= !(date.before(from));
		}
		if (to != null)
		{
		    // The to bound is inclusive as well; a null bound leaves that side open.
		    ret &= !(to.before(date));
		}
		return ret;
	}
	
	public int hashCode()
	{
		StringBuffer hc = new StringBuffer();
		// A null bound hashes like time 0, so a null bound and one at the epoch share a hash code,
		// which equals still tells apart.
		hc.append(from == null ? 0 : from.getTime()).append("$");
		hc.append(to == null ? 0 : to.getTime());
		return hc.toString().hashCode();
	}
	
	/**
	 * Checks whether the object is equal to the DateRange.
	 * @param obj An object to compare to with.
	 * @return True if the objects are equal. False otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof DateRange)
		{
			DateRange dr = (DateRange)obj;
			return ((from == null) ? (dr.from == null) : from.equals(dr.from)) &&
			((to == null) ? (dr.to == null) : to.equals(dr.to));
		}
		else
		{
			return false;
		}		
	}
			
}
