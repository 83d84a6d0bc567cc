package pl.zenvarix.util.idn;

import com.vgrs.xcode.idna.Idna;
import com.vgrs.xcode.idna.Nameprep;
import com.vgrs.xcode.idna.Punycode;
import com.vgrs.xcode.util.XcodeException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import pl.zenvarix.util.config.Config;
import pl.zenvarix.util.config.ConfigException;

/**
 * A class acting as Filter for checking IDN labels against  
 * one or many sets of valid charset configurations
 * 
 */
public class IdnFilter
{	
	private NaskFilter filter;
	private Idna idn;
	/**
	 * The cache is a plain HashMap, locked by the synchronized getInstance, and grows without
	 * bound.
	 */
	private static Map instances = new HashMap();
	
	public static synchronized IdnFilter getInstance(Config config, String setsParameterName)
		throws IdnFilterException
	{
		// The cache key is the config with the sets parameter name, so each name gets its own
		// filter.
		List key = Arrays.asList(new Object[] {config, setsParameterName});
		IdnFilter idnFilter = (IdnFilter)instances.get(key);
		if (idnFilter != null)
		{
			return idnFilter; 
		}
		else
		{
			idnFilter = new IdnFilter(config, setsParameterName);
			instances.put(key, idnFilter);
			return idnFilter;
		}
	}
	
	private IdnFilter(Config config, String setsParameterName) throws IdnFilterException
	{
		if (setsParameterName == null)
		{
			throw new IllegalArgumentException("sets parameter name cannot be null");
		}
		if (setsParameterName.length() == 0)
		{
			throw new IllegalArgumentException("sets parameter name cannot be empty");			
		}
			
		try
		{
			String charsetNames = config.getValue(setsParameterName);
			if (charsetNames == null)
			{
				throw new IdnFilterException("sets parameter does not exist");
			}
			// The parameter holds names of other config keys separated by semicolons; each named
			// key holds one charset list.
			StringTokenizer tokenizer = new StringTokenizer(charsetNames, ";"); 			
			List[] charsets = new List[tokenizer.countTokens()];
			for (int j = 0; j < charsets.length; j++)
			{
				String name = tokenizer.nextToken();
				charsets[j] = config.getValueAsList(name);
	            if (charsets[j] == null)
				{
					throw new IdnFilterException("set parameter '" + name + "' does not exist");
				}
			}
			filter = new NaskFilter(charsets);
			idn = new Idna(new Punycode(true), new Nameprep(false), true, true);
		}
		catch(ConfigException e)
		{
			throw new IdnFilterException("while creating IdnFilter", e);
		}
		catch(XcodeException e)
		{
			throw new IdnFilterException("while creating IdnFilter", e);
		}
		
	}
		
	/**
	 * checks if given label is valid
	 * @param label - string to be validated
	 */
	public boolean isValidIdnLabel(String label)
	{
		try
		{
			if(label == null) return false;
			int[] uniCode = idn.domainToUnicode(label.trim().toCharArray());
			// The label is valid when every code point passes at least one configured charset.
			return filter.test(uniCode);
		}
		catch(XcodeException e)
		{
			return false;
		}
	}
}
