package pl.zenvarix.util.config.propsconfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import pl.zenvarix.util.config.AbstractConfig;
import pl.zenvarix.util.config.Config;
import pl.zenvarix.util.config.ConfigException;

/**
 * PropsConfig is Config class that is implemented with java.util.Properties.
 */
public class PropsConfig extends AbstractConfig implements Config
{
	private Properties props;
	private String fileName = null;
	private boolean changed = false;

	/**
	 * Trims '/' characters from the beggining and ending of key.
	 * @param key - Key to trim.
	 * @return Trimmed key.
	 */
	private String trimSlashes(String key)
	{
		// Leading and trailing slashes are removed so "/a/b/" and "a/b" name the same property;
		// "///" becomes the empty key.
		String result = key;

		while (result.startsWith("/"))
		{
			result = result.substring(1);
		}

		while (result.endsWith("/"))
		{
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * @see pl.zenvarix.util.config.Config#open(String)
	 */
	public void open(String fileName) throws ConfigException
	{
		this.fileName = fileName;
		// The file is read through the class loader, so the name is a classpath resource path and
		// loading never touches fileName as a file system path.
		InputStream inResource = getClass().getClassLoader().getResourceAsStream(fileName);
		if (inResource == null)
		{
			throw new ConfigException("Configuration file: " + this.fileName + " not found.");
		}

		try
		{
			// Properties loaded by earlier open calls stay in props; a second open merges into
			// them.
			props.load(inResource);
			inResource.close();
		} catch (IOException e)
		{
			throw new ConfigException("Loading from configuration file: " + this.fileName
				+ " failed.", e);
		}
	}

	/**
	 * @see pl.zenvarix.util.config.Config#close()
	 */
	public void close() throws ConfigException
	{
		if (fileName == null)
		{
			throw new ConfigException("Configuration file is not opened.");
		}
		// Nothing is written unless setValue or delKey ran since construction; changed is never
		// reset, so later closes keep saving.
		if (changed)
		{
			try
			{
				// Saving uses fileName as a file system path, not the classpath resource that open
				// read from.
				FileOutputStream out = new FileOutputStream(fileName);
				props.store(out, null);
				out.close();
			} catch (FileNotFoundException e)
			{
				throw new ConfigException("Configuration file: " + this.fileName + " not found.",
					e);
			} catch (IOException e)
			{
				throw new ConfigException("Saving to configuration file: " + this.fileName
					+ " failed.", e);
			}
		}
		// Clearing fileName puts the object back in the closed state, so reads and writes throw
		// until the next open.
		fileName = null;
	}
	
    /**
     * Constructor.
     * @throws ConfigException - if error occurs.
     */
    public PropsConfig() throws ConfigException
    {
        super();
        props = new Properties();
    }

	/**
	 * @see pl.zenvarix.util.config.Config#setValue(String,String)
	 */
	public void setValue(String key, String val) throws ConfigException
	{
		if (fileName == null)
		{
			throw new ConfigException("Configuration file is not opened.");
		}
		key = trimSlashes(key);

		props.setProperty(key, val);
		changed = true;
	}

	/**
	 * @see pl.zenvarix.util.config.Config#hasValue(String,String)
	 */
	public boolean hasValue(String key, String value) throws ConfigException
	{
		if (fileName == null)
		{
			throw new ConfigException("Configuration file is not opened.");
		}
		if (props.getProperty(trimSlashes(key)) == null)
		{
			return false;
		}
		return getValueAsCollection(key, new ArrayList()).contains(value);
	}

	/**
	 * @see pl.zenvarix.util.config.Config#getValue(String)
	 */
	public String getValue(String key) throws ConfigException
	{
		if (fileName == null)
		{
			throw new ConfigException("Configuration file is not opened.");
		}
		key = trimSlashes(key);

		String value = props.getProperty(key);
		if (value == null)
		{
			throw new ConfigException("Key: " + key + " does not exist or has not value.");
		}
		return value;
	}

	/**
	 * @see pl.zenvarix.util.config.Config#getSubkeys(String)
	 */
	public List getSubkeys(String key) throws ConfigException
	{
		if (fileName == null)
		{
			throw new ConfigException("Configuration file is not opened.");
		}
		key = trimSlashes(key);

		// checking for "/" ending is needed to distinguish e.g. key "abc"
		// having subkeys "abc/def", "abc/ghi" from key "ab" and key "abcd"
		// but not "abc".
		if (key.length() > 0)
		{
			// The trailing slash is added only for a non-empty key; an empty key matches every
			// property and lists its top-level segments.
			key = key + "/";
		}
		List result = new ArrayList();
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
		{
			String pn = (String) e.nextElement();
			// Only names starting with key count; the remainder is cut at its first slash, so
			// "a/b/c" under "a" yields "b" once.
			if (pn.indexOf(key) == 0)
			{
				pn = pn.substring(key.length());
				if (pn.startsWith("/"))
				{
					pn = pn.substring(1);
				}
				int firstSlash = pn.indexOf('/');
				if (firstSlash > -1)
				{
					pn = pn.substring(0, firstSlash);
				}
				if (pn.length() > 0 && !result.contains(pn))
				{
					result.add(pn);
				}
			}
		}

		return result;
	}
	
	/**
	 * Every occurrence of search in str is swapped for replace, for example replaceStr("a,b", "x",
	 * ",") gives "axb"; note the argument order is replacement before search.
	 */
	private String replaceStr(String str, String replace, String search)
	{
		int posStart = 0;
		int posEnd;
		
		StringBuffer result = new StringBuffer();
		// An empty search string would match at the same position forever, so search must not be
		// empty.
		while ((posEnd = str.indexOf(search,posStart)) > -1)
		{
			result.append(str.toCharArray(),posStart,posEnd-posStart);
			result.append(replace);
			posStart = posEnd + search.length();			
		}

		result.append(str.toCharArray(),posStart,str.length()-posStart);

		return result.toString();	 		
	}

	private String escapeStr(String str, String escape, String toescape)
	{
		// Each escape character is doubled first, then each toescape gets the escape character in
		// front; "a/b,c" becomes "a//b/,c".
		String result = replaceStr(str,escape+escape,escape);
		result = replaceStr(result,escape+toescape,toescape);
		return result;
	}

	/**
	 * @see pl.zenvarix.util.config.Config#setValue(String,List)
	 */
	public void setValue(String key, List value) throws ConfigException
	{
		
		// An empty list is stored as an empty value.
		Iterator i = value.iterator();
		String strList = "";
		if (i.hasNext())
		{
			strList = escapeStr((String)i.next(),"/",",");
			while (i.hasNext())
			{
				strList += ","+escapeStr((String)i.next(),"/",",");
			}
		}
		setValue(key,strList);
	}
	
	/**
	 * @see pl.zenvarix.util.config.Config#getValueAsCollection
	 */
	public Collection getValueAsCollection(String key, Collection c) throws ConfigException
	{
		String strList = getValue(key);
		// StringTokenizer drops empty tokens, so empty elements and ",," disappear from the
		// result, and an empty value gives an empty collection.
		StringTokenizer tokenizerList = new StringTokenizer(strList,",");

		List result = new ArrayList();
		
		while (tokenizerList.hasMoreTokens())
		{
			result.add(tokenizerList.nextToken());
		}
		if (result.isEmpty())
		{
			return c;
		}
	
		//upraszczanie rozbitych
		// A token escapes the comma after it when it ends in a slash left over once the doubled
		// slashes are paired, e.g. "a///" but not "a//".
		String s = (String)result.get(result.size()-1);
		boolean escapedComma = replaceStr(s,"","//").endsWith("/");
		s = replaceStr(s,"/","//");
		result.set(result.size()-1,s);
		if (escapedComma)
		{
			result.set(result.size()-1,s.substring(0,s.length()-1)+",");
		}
		// Walking backwards lets a token ending in a slash be glued to the following one with a
		// comma between, undoing the comma split of escaped elements.
		for (int i=result.size()-2;i>=0;i--)
		{
			s = (String)result.get(i);
			escapedComma = replaceStr(s,"","//").endsWith("/");
			s = replaceStr(s,"/","//");
			result.set(i,s);
			if (escapedComma)
			{
				result.set(i+1,s.substring(0,s.length()-1)+","+result.get(i+1));
				result.remove(i);
			}
		}

		c.addAll(result);

		return c;

    }

    public int hashCode()
    {
        // Identity rests only on fileName, so two closed configs are equal and share one hash
        // code.
        return (fileName != null) ? fileName.hashCode() : 0;
    }
    
    public boolean equals(Object obj)
    {
        if (obj instanceof PropsConfig)
        {
            PropsConfig pc = (PropsConfig)obj;
            return (fileName != null) ?
                fileName.equals(pc.fileName) : pc.fileName == null;                
        }
        else
        {
            return false;
        }
    }

    public void addValueToList(String key, String value) throws ConfigException
    {
		// The stored value is read, changed in memory and written back whole; a missing key makes
		// getValue throw first.
		List list = (List)getValueAsCollection(key,new ArrayList());
		list.add(value);
		setValue(key,list);
    }    

    public void addValueToList(String key, List value) throws ConfigException
    {
		List list = (List)getValueAsCollection(key,new ArrayList());
		list.addAll(value);
		setValue(key,list);
	}
    
    public void delValueFromList(String key, String value) throws ConfigException
    {
		List list = (List)getValueAsCollection(key,new ArrayList());
		// Only the first equal element is removed.
		list.remove(value);
		setValue(key,list);
	}    

    public void delValueFromList(String key, List value) throws ConfigException
    {
		List list = (List)getValueAsCollection(key,new ArrayList());
		list.removeAll(value);
		setValue(key,list);
	}
        
    public void delKey(String key) throws ConfigException
    {
        // The change needs no open file, and is saved by the next close.
        props.remove(trimSlashes(key));
        changed = true;
    }
}
