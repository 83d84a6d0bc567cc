package pl.zenvarix.util.date;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * A base class for comparing pl.zenvarix.util.date.DateRange objects
 * using from or to field.
 * In case if both of date field are null the order is not determied i.e. 0 is returned.
 * If only one of the date field is null it means it is bigger.
 * 
 */
public class DateComparator implements Comparator
{
	/**
	 * @see java.util.Comparator#compare(Object,Object)
	 */
	public int compare(Object o1, Object o2)
	{
		// Two Timestamps are ordered by millisecond time, so any nanosecond part is ignored.
		if ((o1 instanceof Timestamp) && (o2 instanceof Timestamp))
		{
			Timestamp d1 = (Timestamp)o1;
			Timestamp d2 = (Timestamp)o2;

			long t1 = d1.getTime();
			long t2 = d2.getTime();

			return (t1 == t2) ? 0 : (t1 < t2 ? -1 : 1);
		}
		else
		{
			// Otherwise a null sorts after any non-null value; two different non-null
			// non-Timestamp objects always give -1, which is not symmetric.
			return (o1 == o2) ? 0 : (o1 == null ? 1 : -1);
		}
	}
}
