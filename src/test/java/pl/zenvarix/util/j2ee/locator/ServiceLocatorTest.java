/*
 * Binds dynamic proxies for a remote home, a local home and a DataSource into an in-memory JNDI
 * context and looks each up through the ServiceLocator singleton. It then unbinds them and expects
 * the same objects back, which shows that the locator caches its lookups. An unbound name fails
 * with NamingException.
 */
package pl.zenvarix.util.j2ee.locator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import junit.framework.TestCase;

/**
 * Runs against simple-jndi's in-memory naming; glassfish-corba-orb makes PortableRemoteObject
 * narrow work.
 */
public class ServiceLocatorTest extends TestCase {

    public interface AccountHome extends EJBHome {
    }

    /**
     * The proxy answers equals by identity and returns null from every other method.
     */
    private static Object instance(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return "equals".equals(method.getName()) ? Boolean.valueOf(proxy == args[0]) : null;
            }
        });
    }

    public void testLookupsAreCached() throws Exception {
        System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        // Shared mode lets each InitialContext in the JVM see one namespace, so the locator's own
        // context finds these bindings.
        System.setProperty("org.osjava.sj.jndi.shared", "true");
        System.setProperty("jndi.syntax.separator", "/");
        InitialContext context = new InitialContext();
        Object home = instance(AccountHome.class);
        Object localHome = instance(EJBLocalHome.class);
        Object dataSource = instance(DataSource.class);
        // getHome looks the home up by its interface's class name, so it is bound under that name.
        context.bind(AccountHome.class.getName(), home);
        context.bind("LocalHome", localHome);
        context.bind("TestDataSource", dataSource);

        ServiceLocator locator = ServiceLocator.getInstance();
        assertSame(home, locator.getHome(AccountHome.class));
        assertSame(localHome, locator.getLocalHome("LocalHome"));
        assertSame(dataSource, locator.getDataSource("TestDataSource"));

        context.unbind(AccountHome.class.getName());
        context.unbind("LocalHome");
        context.unbind("TestDataSource");
        // Still found after unbinding, so these come from the locator's cache, not a new lookup.
        assertSame(home, locator.getHome(AccountHome.class));
        assertSame(localHome, locator.getLocalHome("LocalHome"));
        assertSame(dataSource, locator.getDataSource("TestDataSource"));

        try {
            locator.getDataSource("NoDataSource");
            fail("not bound");
        } catch (NamingException expected) {
        }
    }
}
