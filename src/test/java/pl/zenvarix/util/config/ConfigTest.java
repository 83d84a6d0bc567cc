/*
 * Tests the Config implementations: the in-memory SimpleConfig, the properties-backed PropsConfig
 * that must be opened before use and writes its file on close, the read-only ComposedConfig that
 * asks several configs in turn, and typed getters with defaults. Keys are slash-separated paths,
 * and list values can be added to, removed from and checked element by element.
 */
package pl.zenvarix.util.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import junit.framework.TestCase;

import pl.zenvarix.util.config.propsconfig.PropsConfig;

public class ConfigTest extends TestCase {
    private static final String RESOURCE = "test-config.properties";

    /**
     * Sorts in place and returns the list, so assertions do not depend on the order getSubkeys
     * returns.
     */
    private static List sorted(List l) {
        Collections.sort(l);
        return l;
    }

    public void testSimpleConfig() throws Exception {
        SimpleConfig c = new SimpleConfig();
        c.setValue("a/b", "1");
        c.setValue("a/c/d", Arrays.asList(new String[] {"x", "y"}));
        assertEquals("1", c.getValue("a/b"));
        assertNull(c.getValue("none"));
        assertEquals(Arrays.asList(new String[] {"x", "y"}), c.getValueAsList("a/c/d"));

        c.addValueToList("a/c/d", "z");
        c.delValueFromList("a/c/d", "x");
        assertEquals(Arrays.asList(new String[] {"y", "z"}), c.getValueAsList("a/c/d"));
        assertTrue(c.hasValue("a/c/d", "z"));
        assertFalse(c.hasValue("a/c/d", "x"));
        // Subkeys are the remainders of the keys below "a": "a/b" and "a/c/d" give "b" and "c/d".
        assertEquals(Arrays.asList(new String[] {"b", "c/d"}), sorted(c.getSubkeys("a")));

        c.delKey("a/b");
        assertNull(c.getValue("a/b"));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(c);
        c = (SimpleConfig) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        c.delValueFromList("a/c/d", Arrays.asList(new String[] {"y", "z"}));
        // Once both remaining elements are removed, getValue finds nothing for the key.
        assertNull(c.getValue("a/c/d"));
    }

    public void testPropsConfig() throws Exception {
        PropsConfig c = new PropsConfig();
        try {
            c.getValue("e");
            fail("read before open");
        } catch (ConfigException expected) {
        }
        c.open(RESOURCE);
        // Leading and trailing slashes are ignored, so "/a/b/" reads the "a/b" entry.
        assertEquals("1", c.getValue("/a/b/"));
        assertEquals(Arrays.asList(new String[] {"b", "c"}), sorted(c.getSubkeys("a")));
        try {
            // Unlike SimpleConfig, PropsConfig throws for a missing key instead of returning null.
            c.getValue("none");
            fail("missing key");
        } catch (ConfigException expected) {
        }

        List list = Arrays.asList(new String[] {"http://x", "a,b", "c", "d/,"});
        c.setValue("k", list);
        assertEquals(list, c.getValueAsList("k"));
        // Membership compares whole elements: "a,b" is one element, so "a" alone is absent.
        assertTrue(c.hasValue("k", "a,b"));
        assertFalse(c.hasValue("k", "a"));
        assertTrue(c.hasValue("e", "2"));
        // hasValue answers false for a missing key instead of throwing.
        assertFalse(c.hasValue("none", "2"));
        List slashes = Arrays.asList(new String[] {"a/", "b/"});
        c.setValue("s", slashes);
        assertEquals(slashes, c.getValueAsList("s"));
        c.delValueFromList("s", slashes);
        assertEquals(new ArrayList(), c.getValueAsList("s"));

        // close writes the file named by RESOURCE relative to the working directory; it is deleted
        // in finally so the run leaves no file behind.
        File saved = new File(RESOURCE);
        try {
            c.close();
            Properties p = new Properties();
            FileInputStream in = new FileInputStream(saved);
            p.load(in);
            in.close();
            // Lists are stored as one comma-joined property with '/' escaping both '/' and ',':
            // "a,b" becomes "a/,b", and "d/," becomes "d///,", an escaped slash followed by an
            // escaped comma.
            assertEquals("http:////x,a/,b,c,d///,", p.getProperty("k"));

            PropsConfig d = new PropsConfig();
            d.open(RESOURCE);
            // The key is given with slashes around it, yet the written file drops the "a/b" entry
            // and keeps "e".
            d.delKey("/a/b/");
            d.close();
            p = new Properties();
            in = new FileInputStream(saved);
            p.load(in);
            in.close();
            assertNull(p.getProperty("a/b"));
            assertEquals("2", p.getProperty("e"));
        } finally {
            saved.delete();
        }
        try {
            c.hasValue("e", "2");
            fail("read after close");
        } catch (ConfigException expected) {
        }
    }

    public void testComposedConfig() throws Exception {
        SimpleConfig first = new SimpleConfig();
        first.setValue("x", "1");
        first.setValue("n", "abc");
        SimpleConfig second = new SimpleConfig();
        second.setValue("x", "2");
        second.setValue("n", "5");
        second.setValue("y", "3");
        PropsConfig props = new PropsConfig();
        props.open(RESOURCE);
        // Configs are asked in the order added; the null entry is accepted, and addConfig returns
        // the composite so calls chain.
        ComposedConfig c = new ComposedConfig().addConfig(first).addConfig(null).addConfig(props).addConfig(second);

        assertEquals("1", c.getValue("x"));
        assertEquals("3", c.getValue("y"));
        // The first config's "abc" is not an int, so the lookup goes on and ends with the second
        // config's "5".
        assertEquals(5, c.getValueAsInt("n"));
        assertTrue(c.hasValue("e", "2"));
        assertEquals("def", c.getValue("none", "def"));
        assertEquals(7, c.getValueAsInt("none", 7));
        try {
            c.getValueAsInt("none");
            fail("no config has the key");
        } catch (ConfigException expected) {
        }
        try {
            c.setValue("x", "9");
            fail("read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }

    public void testTypedGetters() throws Exception {
        SimpleConfig c = new SimpleConfig();
        // 42 is set through the int overload; "12345678901" is beyond the int range, so it is read
        // back as a long.
        c.setValue("i", 42);
        c.setValue("l", "12345678901");
        c.setValue("b", "TRUE");
        c.setValue("bad", "yes");
        assertEquals(42, c.getValueAsInt("i"));
        assertEquals(12345678901L, c.getValueAsLong("l"));
        assertTrue(c.getValueAsBoolean("b"));
        assertFalse(c.getValueAsBoolean("none", false));
        assertEquals(new ArrayList(), c.getValueAsList("none"));
        try {
            // Booleans are read case-insensitively, so "TRUE" passes above, but "yes" is rejected
            // with ConfigException.
            c.getValueAsBoolean("bad");
            fail("unparsable boolean");
        } catch (ConfigException expected) {
        }
    }
}
