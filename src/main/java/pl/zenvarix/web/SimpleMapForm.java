/*
 * Turns an object graph into Struts form data. transform reads every public no-argument getter by
 * reflection through parseBean, storing each value under its property name and nested values under
 * dotted paths, and wraps the result in a SimpleMapForm. Collections become lists of transformed
 * elements. A shared visited map keeps the same object from being parsed twice. The public
 * transform then replaces null map values with empty strings through clearNulls.
 */
package pl.zenvarix.web;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.struts.action.ActionForm;

public class SimpleMapForm extends ActionForm {
	/**
	 * Key under which parseBean stores a collection's transformed elements; when it is the only
	 * key, transform and parseBean unwrap the list.
	 */
	private static final String COL = "__col";
	SimpleMapForm(){
	}

	public SimpleMapForm(Map map){
		this.map = map;
	}
	
	/**
	 * The initializer runs before the constructor body, so SimpleMapForm(Map) replaces this empty
	 * HashMap.
	 */
	private Map map = new HashMap();
	
	public void setMap(Map map){
		this.map = map;
	}
	
	public Map getMap(){
		return map;
	}
	
	public void setValue(String key, Object value){
		getMap().put(key, value);
	}
	
	public Object getValue(String key) throws Exception {
		return getMap().get(key);
	}
	
	/**
	 * Flattens o's getters into a sorted map. Each property is stored under its name, and its
	 * nested properties as "name.key". visited keeps each bean's map from the start of its
	 * parsing, so an object reached again, even through a cycle, is not parsed twice. An empty map
	 * means the value is a leaf.
	 */
	private static Map parseBean(Object o, Class c, Map visited) {
		Map map = new TreeMap();
		
		// An empty map means a leaf, so a null child is stored as null under its property name.
		if (o == null) return map;
		
		// visited comes from transform as a HashMap, so lookup uses equals and hashCode: equal but
		// distinct objects share one entry.
		if (visited.keySet().contains(o)){
			 return (Map) visited.get(o);
		 }
		
		// A form is already flattened, so its own map is returned as is.
		if (o instanceof SimpleMapForm) {
			visited.put(o, ((SimpleMapForm)o).getMap());
			return ((SimpleMapForm)o).getMap();
		} else if (o instanceof Collection) {
			// Each element is transformed with the same visited map; null elements are kept so
			// positions are preserved.
			Collection col2 = new ArrayList();
			for (Iterator i = ((Collection)o).iterator(); i.hasNext();){
				Object listElem = i.next();
				if (listElem == null) col2.add(null);
				else 
					col2.add(transform(listElem, listElem.getClass(), visited));
			}
			map.put(COL, col2);
			visited.put(o, map);
			return map;
		} else {
			// The runtime class replaces the declared one, so getters added by subclasses are read
			// too.
			c = o.getClass();
			// Names starting with java (and so javax too) or with the XMLDateTime class name count
			// as leaves and get an empty map.
			if (c.getName().startsWith("java") 
					|| c.getName().startsWith("pl.zenvarix.util.xml.XMLDateTime")) {
				visited.put(o, map);
				return map;
			}
		}

		Method[] mt = c.getMethods();
		// o is registered before its getters are read, so a cycle back to o returns this partly
		// filled map instead of recursing without end.
		visited.put(o, map);
		
		for (int i = 0; i < mt.length; i++) {
			String methodName = mt[i].getName();
			String attrName = "";
			
			if ((methodName.startsWith("get") || methodName.startsWith("is"))
				&& !"getClass".equals(methodName)
				&& !"getBytes".equals(methodName)
				&& !"getChars".equals(methodName)
				&& !"get".equals(methodName) 
				&& mt[i].getParameterTypes().length <= 0) {

				if (methodName.startsWith("is")) {
					// For example, isActive becomes active and getFirstName becomes firstName.
					attrName = methodName.substring(2,3).toLowerCase() + methodName.substring(3);
				} else {
					attrName = methodName.substring(3,4).toLowerCase() + methodName.substring(4);
				}
				
				Object child = null;
				try {					
					if (o != null) child = mt[i].invoke(o, null);
					
					Map rmap = parseBean(child, mt[i].getReturnType(), visited);
					
					if (rmap.isEmpty()) {
						map.put(attrName, child);
					} else {
						// A collection child is stored as its element list. Any other non-leaf
						// child is stored as the object plus its flattened entries: a getter
						// getAddress returning a bean with getCity gives the keys address and
						// address.city.
						if ((child instanceof Collection) && (rmap.size() == 1 && rmap.keySet().contains(COL))) {
							map.put(attrName, rmap.get(COL));
						} else {
							map.put(attrName, child);
							for (Iterator s = rmap.keySet().iterator(); s.hasNext();) {
								String key = (String) s.next();
								map.put(attrName + "." + key, rmap.get(key));
							}
						}
					}

				} catch (Exception e) {
					// If a getter throws, the trace is printed and the property is left out of the
					// map.
					e.printStackTrace();
				}
			}
		}
		visited.put(o, map);
		return map;
	}

	/**
	 * Debug dump to standard output: it prints each key's class, string values and collection
	 * sizes, and recurses into forms inside collections with one more > in the prefix.
	 */
	public static void printMap(Map m, String prefix){
		System.out.println("printMap: " + prefix + "begin");
		for(Iterator it = m.keySet().iterator(); it.hasNext(); ){
			String key = (String)it.next();
			if (m.get(key) == null) {
				System.out.println("printMap: " + prefix + key + " == null");
				continue;
			}
			System.out.println("printMap: " + prefix + key + " == " + m.get(key).getClass().getName());
			if (m.get(key) instanceof String){
				System.out.println("printMap: " + prefix + key + " == " + m.get(key));
			}else if (m.get(key) instanceof Collection){
				int size = ((Collection)m.get(key)).size();
				System.out.println("printMap: " + prefix + key + "_size == " + size);
				for (Iterator i = ((Collection)m.get(key)).iterator(); i.hasNext(); ){
					Object o = i.next();
					if (o == null) {
						System.out.println("printMap: " + prefix + key + "_elementType " + " == null");
						continue;
					}
					System.out.println("printMap: " + prefix + key + "_elementType " + " == " + o.getClass().getName());
					if (o instanceof String){
						System.out.println("printMap: " + prefix + key + "_elementValue " + " == " + o);
					}else if (o instanceof SimpleMapForm){
						printMap(((SimpleMapForm)o).getMap(), prefix + ">");
					}
				}
			}
		}
		System.out.println("printMap: " + prefix + "end");
	}
	
	/**
	 * Replaces null map values of a form with "" and recurses into nested values and collection
	 * elements; null collection elements stay null.
	 */
	protected static Object clearNulls(Object o){
		if (o != null){
			if (o instanceof SimpleMapForm) {
				Map m = ((SimpleMapForm)o).getMap();
				for (Iterator i = m.keySet().iterator(); i.hasNext(); ){
					Object key = i.next(); 
					if (m.get(key) == null){
						m.put(key, "");
					}else {
						clearNulls(m.get(key));
					}
				}
			} else if (o instanceof Collection) {
				for (Iterator i = ((Collection)o).iterator(); i.hasNext();){
					clearNulls(i.next());
				}
			}
		}
		return o;
	}
	
	public static Object transform(Object o){
		// o must not be null, because o.getClass() is evaluated first.
		return clearNulls(transform(o, o.getClass(), false));
	}
	
	protected static Object transform(Object o, Class c) {
		return transform(o, c, false);
	}
	
	protected static Object transform(Object o, Class c, Map visited) {
		return transform(o, c, false, visited);
	}
	
	protected static Object transform(Object o, Class c, boolean verbose) {
		return transform(o, c, verbose, new HashMap());
	}
	
	protected static Object transform(Object o, Class c, boolean verbose, Map visited) {
		Map m = parseBean(o, c, visited);
		// A leaf such as a String or Date is returned unchanged instead of being wrapped.
		if (m==null || m.isEmpty()) return o;
		if (o instanceof Collection){
			// A collection comes back as its list of transformed elements, not wrapped in a form.
			if (m.size()==1 && m.keySet().contains(COL)) return m.get(COL);
		}
		if (verbose) printMap(m, "");
		return new SimpleMapForm(m);		
	}
}
