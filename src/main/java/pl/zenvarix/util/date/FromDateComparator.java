/*
 * Orders DateRange objects by their from timestamp, handing both to DateComparator, which sorts a
 * null from after any set one.
 */
package pl.zenvarix.util.date;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A class for comparing pl.zenvarix.util.date.DateRange objects
 * using from field.
 * 
 */
public class FromDateComparator extends DateComparator implements Comparator, Serializable
{
	/**
	 * @see java.util.Comparator#compare(Object,Object)
	 */
	public int compare(Object o1, Object o2)
	{
		if ((o1 instanceof DateRange) && (o2 instanceof DateRange))
		{
			DateRange dr1 = (DateRange)o1;
			DateRange dr2 = (DateRange)o2;
			
			return super.compare(dr1.getFrom(),dr2.getFrom());
		}
		else
		{
			// Any pair that is not two DateRanges counts as equal.
			return 0;
		}
	}
}
