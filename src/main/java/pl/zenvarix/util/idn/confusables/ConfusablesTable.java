package pl.zenvarix.util.idn.confusables;

import com.vgrs.xcode.idna.Idna;
import com.vgrs.xcode.idna.Nameprep;
import com.vgrs.xcode.idna.Punycode;
import com.vgrs.xcode.util.XcodeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains a table of confusables characters.
 *
 */
public class ConfusablesTable {
	private Map confusables;
	private Idna idna;
	
	private static ConfusablesTable instance;

	/**
	 * Lazily created and not synchronized, so two threads calling this first at the same moment
	 * could each build a table.
	 */
	public static ConfusablesTable getInstance() 
			throws ConfusablesTableException {
		// XXX singleton!
		if (instance == null) {
			instance = new ConfusablesTable(new FileConfTabConfig("confusables-table.txt")); 
		}
		return instance;
	}
	
	/**
	 * 
	 * @param config
	 * @throws ConfusablesTableException
	 */
	private ConfusablesTable(ConfTabConfig config) throws ConfusablesTableException {
		try {
			this.confusables = config.getMapping();
			// Built once here and reused for every conversion; an XcodeException from its setup is
			// wrapped like a config error.
			this.idna = new Idna(new Punycode(true),
								new Nameprep(false), true, true);
		} catch (ConfTabConfigException e) {
			throw new ConfusablesTableException("config error", e);
		} catch (XcodeException e) {
			throw new ConfusablesTableException("idna error", e);
		}
	}

	/** Adds value into the list held in the map of lists
	 * @param map
	 * @param key
	 * @param value
	 */
	private void addToListMap(Map map, Object key, Object value) {
		addToListMap(map, key, value, null);
	}
	
	/**
	 * Adds value into the list held in the map of lists; a newly created list
	 * is first filled with singleton lists of the init elements.
	 * @param map
	 * @param key
	 * @param value
	 * @param init
	 */
	private void addToListMap(Map map, Object key, Object value, Collection init) {
		// The list is created lazily and put back under the key every call, so a key absent before
		// always ends with a list holding at least the value.
		List list = (List)map.get(key);
		if (list == null) {
			list = new ArrayList();
			// Init elements are wrapped as singleton lists so they match the per-position
			// list-of-alternatives shape of the other entries.
			if (init != null) {
				Iterator i = init.iterator();
				while (i.hasNext()) {
					list.add(Collections.singletonList(i.next()));
				}
			}
		}
		// Each call adds the alternatives of one more position, so a value repeated at a later
		// position is added again.
		list.add(value);
		map.put(key, list);
	}
	
	/**
	 * Creates a list of all possible candidates for confusable strings.
	 * 
	 * @param label
	 * @return List of equivalent strings.
	 * @throws ConfusablesTableException
	 */
	public List getConfusables(String label) throws ConfusablesTableException {
		try {
			List result = new ArrayList();
			if (label != null) {
				// The label is converted to Unicode first, so ASCII-compatible (ACE) input is
				// matched by its code points.
				int[] uniCode = idna.domainToUnicode(label.trim().toCharArray());

				/* build the sets of all possible equivalent (confusable) strings */
				Map confusablesSets = new HashMap();
				List prefix = new ArrayList();
			
				/* ustalam, ktore ciagi znakow sa ze soba confusable */
				for (int i = 0; i < uniCode.length; i++) {
					Integer character = new Integer(uniCode[i]);
					Map sets = (Map)confusables.get(character);
					if (sets == null) {
						// A character with no confusables is appended to every set seen so far and
						// stored as a prefix for sets that first appear later.
						prefix.add(character); // character is a prefix for the all following sets
						Iterator j = confusablesSets.keySet().iterator();
						while (j.hasNext()) {
							addToListMap(confusablesSets, j.next(), Collections.singletonList(character));
						}
					} else {
						Iterator j = sets.entrySet().iterator();
						while (j.hasNext()) {
							Map.Entry entry = (Map.Entry)j.next();
							// A set first met at this position is seeded with the prefix
							// characters so its positions stay aligned with the label.
							addToListMap(confusablesSets, entry.getKey(), entry.getValue(), prefix);
						}
					}
				}
				
				/* debugging info */
				StringBuffer sb = new StringBuffer();
				Iterator i = confusablesSets.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry)i.next();
					sb.append(entry.getKey());
					sb.append(" = ");
					sb.append(entry.getValue());
					sb.append("\n");
				}
				System.out.println("ConfusablesSets: " + sb.toString());				
				
				/* (Sx) is a list of lists of confusablesSets, if for each list from Sx the size is equal to the number of label characters,
				 * then is a label confusable*/
				Iterator labels = confusablesSets.values().iterator();
				while (labels.hasNext()) {
					List confusablesLabel = (List)labels.next();
					// Only sets that supplied an alternative for every position yield a candidate;
					// e.g. a 3-character label needs 3 lists.
					if (confusablesLabel.size() == uniCode.length) {
						List tmp = new ArrayList();
						
						Iterator j = confusablesLabel.iterator();
						while (j.hasNext()) {
							// Each position multiplies the candidates; lists of sizes 2, 1 and 3
							// give 2*1*3 = 6 strings.
							tmp = addToTmp(tmp, (List)j.next());
							System.out.println("tmp = " + tmp);
						}
						Iterator t = tmp.iterator();
						while (t.hasNext()) {
							List confusablesResult = (List)t.next();
							int[] arr = new int[confusablesResult.size()];
							for (int n = 0; n < confusablesResult.size(); n++) {
								arr[n] = ((Integer)confusablesResult.get(n)).intValue();
							}
							// Each combination is turned back into ASCII form, so results are
							// comparable with registered labels.
							result.add(new String(idna.domainToAscii(arr)));
						}
						
					}
				}
			}
			// Null input returns an empty list rather than throwing.
			return result;
		} catch (XcodeException e) {
			throw new ConfusablesTableException("getting confusables", e);
		}
	}

	/** creates a list of all combinations of the tmp lists extended by each element of conf
	 * @param tmp
	 * @param conf
	 * @return
	 */
	private List addToTmp(List tmp, List conf) {
		List result = new ArrayList();
		// The first position starts one single-element list per alternative; an empty conf here
		// leaves the result empty.
		if (tmp.size() == 0) {
			// conf (CONF) is simply added to the tmp (TMP)
			Iterator c = conf.iterator();
			while (c.hasNext()) {
				result.add(new ArrayList(Collections.singletonList(c.next())));
			}
		} else {
			Iterator c = conf.iterator();
			// Outer loop over conf puts the newest position last in each copied list, preserving
			// character order.
			while (c.hasNext()) {
				Object confChar = c.next();
				Iterator t = tmp.iterator();
				while (t.hasNext()) {
					// Copied before appending so each combination is an independent list.
					List tmpList = new ArrayList((List)t.next());
					tmpList.add(confChar);
					result.add(tmpList);
				}
			}
		}
		return result;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Iterator i = confusables.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			sb.append(Integer.toHexString(((Integer)entry.getKey()).intValue()));
			sb.append(" = [");
			Map submap = (Map)entry.getValue();
			Iterator j = submap.entrySet().iterator();
			if (j.hasNext()) {
				Map.Entry subentry = (Map.Entry)j.next();
				sb.append(subentry.getKey());
				sb.append(" = ");
				sb.append(subentry.getValue());
				while (j.hasNext()) {
					sb.append(", ");
					subentry = (Map.Entry)j.next();
					sb.append(subentry.getKey());
					sb.append(" = ");
					sb.append(subentry.getValue());					
				}
			}
			sb.append("]");
			sb.append("\n");
			}
		return sb.toString();
	}
}
