package pl.zenvarix.util.j2ee.locator;

import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.commons.collections.LRUMap;

/**
 * The ServiceLocator is a singleton, helper class for looking up cached EJBHome
 * interface.
 * 
 */
public class ServiceLocator {

    /* J2EE naming. */
    private InitialContext context = null;

    /* Remote home cache. */
    private Map homeCache = new LRUMap(100);

    /* Local home cache. */
    private Map localHomeCache = new LRUMap(100);

    /* Data source cache. */
    private Map dataSourceCache = new LRUMap(100);

    /* The singleton instance. */
    private static ServiceLocator instance = null;

    /**
     * Gets EJBHome from naming cache with ref class name as key.
     * 
     * @param clazz
     *        ref-class
     * @return EJBHome instance
     * @throws NamingException
     *         lookup failed
     */
    public final EJBHome getHome(Class clazz) throws NamingException {
        // Passing null makes the lookup use the class's fully qualified name as the naming key.
        return getHome(clazz, null);
    }

    /**
     * Gets EJBHome from naming cache.
     * 
     * @param clazz
     *        ref-class
     * @param jndiName
     *        naming key
     * @return EJBHome instance
     * @throws NamingException
     *         lookup failed
     */
    public final synchronized EJBHome getHome(Class clazz, String jndiName)
            throws NamingException {
        Object result = null;

        // Without an explicit name, the class name is both the naming key and the cache key.
        if (jndiName == null) {
            jndiName = clazz.getName();
        }
        // Only a miss triggers a naming lookup; the narrowed home is cached, so later calls skip
        // the lookup and the narrow.
        if (!homeCache.containsKey(jndiName)) {
            result = context.lookup(jndiName);
            homeCache.put(jndiName, PortableRemoteObject.narrow(result, clazz));
        }
        // The LRU cache keeps at most 100 entries, so a home evicted by newer keys is looked up
        // again on its next request.
        return (EJBHome)homeCache.get(jndiName);
    }

    /**
     * Gets EJBLocalHome from naming cache.
     * 
     * @param ejbLocalHomeName
     *        ejb-local-home tag name
     * @return EJBLocalHome from cache
     * @throws NamingException
     *         lookup failed
     */
    public final synchronized EJBLocalHome getLocalHome(String ejbLocalHomeName) throws NamingException {
        // The local home is cast right after lookup, so a wrong bound type fails with
        // ClassCastException before anything is cached.
        if (!localHomeCache.containsKey(ejbLocalHomeName)) {
            localHomeCache.put(ejbLocalHomeName, (EJBLocalHome)context.lookup(ejbLocalHomeName));
        }

        return (EJBLocalHome)localHomeCache.get(ejbLocalHomeName);
    }


    /**
     * Gets DataSource from naming cache. Data source is used to get
     * database connection.
     * 
     * @param name data source name
     * @return {@link DataSource}
     * @throws NamingException data source not found
     */
    public final synchronized DataSource getDataSource(String name)
            throws NamingException {
        if (!dataSourceCache.containsKey(name)) {
            dataSourceCache.put(name,
                PortableRemoteObject.narrow(context.lookup(name), DataSource.class));
        }
        return (DataSource)dataSourceCache.get(name);
    }

    /** Disable for direct access. */
    private ServiceLocator() throws NamingException {
        // Constructing the naming context can throw NamingException, which getInstance passes on
        // so no instance is stored.
        this.context = new InitialContext();
    }

    /**
     * Gets singleton instance.
     * 
     * @return static instance
     * @throws NamingException server naming port fail
     */
    public static synchronized ServiceLocator getInstance()
            throws NamingException {
        // Synchronized lazy creation gives one shared locator; if construction fails, instance
        // stays null and the next call retries.
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }
}
