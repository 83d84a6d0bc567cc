package pl.zenvarix.util.idn;

import com.vgrs.xcode.common.Unicode;
import com.vgrs.xcode.common.Utf16;
import com.vgrs.xcode.idna.Idna;
import com.vgrs.xcode.idna.Nameprep;
import com.vgrs.xcode.idna.Punycode;
import com.vgrs.xcode.util.XcodeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.LRUMap;

import pl.zenvarix.util.config.Config;
import pl.zenvarix.util.config.ConfigException;

/**
 * This class provides static methods for representing UTF string as XN and vice versa
 * It also defines the instance methods for validating IDN labels against the charset used by the registry.
 * 
 */
public final class NaskIdn
{
	
	static final String IDN_SETS = "IDN/SETS";
	static final String IDN_ASCIILIKECHARACTERS = "IDN/ASCIILIKE_CHARACTERS";

	/**
	 * At most 100 instances are kept, the least recently used one being evicted, which rebuilds it
	 * on the next request.
	 */
	private static LRUMap instances = new LRUMap(100);
	
	private List[] charsets;
	private Idna idn = null; 
	private NaskFilter filter;
	private Map asciiLikeChars;
	
	private NaskIdn(Config config) throws XcodeException
	{
		try
		{
			String charsetNames = config.getValue(IDN_SETS);
			StringTokenizer tokenizer = new StringTokenizer(charsetNames, ";");
			charsets = new List[tokenizer.countTokens()];
			for (int j = 0; j < charsets.length; j++)
			{
				String charsetName = tokenizer.nextToken();
				charsets[j] = config.getValueAsList(charsetName);
			}
	        
			
			String asciiLikeCharsString = config.getValue(IDN_ASCIILIKECHARACTERS);
			tokenizer = new StringTokenizer(asciiLikeCharsString, ";");
			asciiLikeChars = new HashMap();
			while(tokenizer.hasMoreTokens()){
					String token = tokenizer.nextToken();
					int separation = token.indexOf(":");
					String asciiLikeChar = token.substring(0, separation);
					String asciiChar = token.substring(separation + 1);
					// Each entry is "hex:ascii", so "0105:a" maps code point 0x105 to "a"; a token
					// without a colon makes substring throw.
					asciiLikeChars.put(Integer.valueOf(asciiLikeChar,16), asciiChar);
			}	    
		} catch (ConfigException ex) {
			throw new XcodeException(0, ex.getMessage());
		}
		
		idn = new Idna(new Punycode(true), new Nameprep(false), true, true);
		filter = new NaskFilter(charsets);
	}

	/**
	 * Returns a singleton instance of NaskIdn for the current config. Will limit the 
	 * number of stored instances to the defined LRUMap size.
	 */
	public static synchronized NaskIdn getInstance(Config config) throws XcodeException
	{
		if (!instances.containsKey(config))
		{
			instances.put(config, new NaskIdn(config));
		}
		return (NaskIdn)instances.get(config);
	}

	/**
	 * Validate an IDN label against the charsets configured for the registry.
	 * 
	 * @param label a representation of the label in the current locale
	 *        (depends on default charset of the OS).
	 * @return true if the label is valid, false if is not.
	 */
	public boolean isValidIdnLabel(String label)
	{
		try
		{
			if (label == null)
				return false;
			int[] uniCode = idn.domainToUnicode(label.trim().toCharArray());
			return filter.test(uniCode);
		}
		catch (XcodeException ex)
		{
			return false;
		}
	}
	
	public String toAscii(String label) throws XcodeException
	{
		if (label == null)
		{
			 return null;
		}
		int[] uniCode = idn.domainToUnicode(label.trim().toCharArray());
		System.out.println("unicode (length=" + uniCode.length + "):");
		String result = "";
		for(int i = 0 ; i < uniCode.length; i ++){
			// If any code point has no ASCII look-alike the whole label gives null rather than a
			// partial result.
			String asciiChar = (String) asciiLikeChars.get(new Integer(uniCode[i]));
			System.out.println("unicode[" + i + "]=" + uniCode[i] + "; ascii=" + asciiChar);
			if (asciiChar == null)
			{
				return null;
			}else
			{
				result += asciiChar;
			}
		} 
		return result;
	}

	/**
	 * Decodes xn-- labels to Unicode text, otherwise does 
	 * not change the input
	 */
	public static String XNtoUTF(String input)
	{
		// Only inputs starting with lower-case "xn--" are decoded; a decode failure returns the
		// input unchanged.
		if (input == null || !input.startsWith("xn--"))
		{
			return input;
		}
		try
		{
			Punycode pc = new Punycode(true);
			int[] i = pc.domainDecode(input.toCharArray());
			return new String(Unicode.decode(i));
		}
		catch (XcodeException ex)
		{
		}
		return input;
	}

	/**
	 * Encodes labels to xn-- labels
	 * @param input the input label
	 * @return the punycode representation of the label, or the input if it cannot be encoded
	 */
	public static String UTFtoXN(String input)
	{
		if (input == null)
		{
			return input;
		}
		try
		{
			Punycode pc = new Punycode(true);
			// The UTF-16 chars are expanded to code points before Punycode encoding.
			char[] i = pc.domainEncode(Utf16.expand(input.toCharArray()));
			return new String(i);
		}
		catch (XcodeException ex)
		{
			return input;
		}
	}

	/**
	 * A very basic method for checking if given string is already converted to xn-- label
	 */
	public static boolean isIDN(String input)
	{
		// The bare prefix "xn--" with nothing after it does not count.
		return (input != null && input.startsWith("xn--") && input.length() > 4);
	}

}
