package pl.zenvarix.util.idn;

import com.vgrs.xcode.common.UnicodeFilter;
import com.vgrs.xcode.util.XcodeException;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class for checking if code points are valid against one or more
 * sets of rules 
 * 
 *
 */
public class NaskFilter
{
	/**
	 * Prefix of exception thrown if input is not valid against rule
	 */
	public static final String EXCEPTION_PREFIX = "Codepoints not allowed by NASK ";

	/**
	 * if set to true filter will check context of the code
	 */
	public static final boolean FILTER_CONTEXT = true;

	private UnicodeFilter[] unicodeFilters;

	public NaskFilter(List[] charsets) throws XcodeException
	{
		super();
		unicodeFilters = new UnicodeFilter[charsets.length];
		for (int j = 0; j < charsets.length; j++)
		{
			// Each charset gets its own filter, so a label must fit wholly inside one set, not a
			// mix of them.
			unicodeFilters[j] = new UnicodeFilter(EXCEPTION_PREFIX, FILTER_CONTEXT);
			for (Iterator i = charsets[j].iterator(); i.hasNext();)
			{
				int[] range = new int[2];
				String s = (String) i.next();
				s = s.trim();
				if (s.length() == 0)
				{
					continue;
				}
				// Each line is one hex code point or a range split by a tab or a hyphen, for
				// example "0105-0107"; blank lines are skipped.
				StringTokenizer t = new StringTokenizer(s, "\t-");
				if (!t.hasMoreTokens())
				{
					throw new XcodeException(0, "too few tokens");
				}
				range[0] = Integer.parseInt(t.nextToken(), 16);
				if (!t.hasMoreTokens())
				{
					// A single value becomes the one-point range [x, x].
					range[1] = range[0];
				}
				else
				{
					range[1] = Integer.parseInt(t.nextToken(), 16);
					if (t.hasMoreTokens())
					{
						throw new XcodeException(0, "too many tokens");
					}
				}
				unicodeFilters[j].apply(range);
			}
			// All ranges must be applied before integrate and collapse finish the filter.
			unicodeFilters[j].integrate();
			unicodeFilters[j].collapse();
		}
	}

	/**
	 * checks if the input is matching at least one set of rules
	 * @param input array of integers representing code points to be validated
	 * @return true if input matches any set of rules
	 */
	public boolean test(int[] input)
	{
		for (int j = 0; j < unicodeFilters.length; j++)
		{
			try
			{
				// The test throws when a code point is not allowed, so reaching the next line
				// means this set accepts the whole input.
				unicodeFilters[j].test(input);
				return true;
			}
			catch (XcodeException e)
			{
				//should catch this error - this test may be false
			}
		}
		return false;
	}
}
