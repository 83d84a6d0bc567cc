/*
 * Covers StringTool helpers: substring and %key% map replacement, splitting with trimming,
 * joining, extraction of delimited tokens, repetition, reading a Reader into a string and MD5 hex
 * encoding.
 */
package pl.zenvarix.util;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class StringToolTest extends TestCase {

    public void testReplace() {
        assertEquals("a-b-", StringTool.replace("a.b.", ".", "-"));
        // An empty search string leaves the text unchanged.
        assertEquals("abc", StringTool.replace("abc", "", "-"));
        Map pairs = new HashMap();
        pairs.put("who", "Ann");
        pairs.put("n", new Integer(2));
        // Keys missing from the map, like %cats%, stay as written; other values appear in their
        // string form, so the Integer gives "2".
        assertEquals("Ann has 2 %cats%", StringTool.replace("%who% has %n% %cats%", pairs));
    }

    public void testSplitConcatAndTokens() throws Exception {
        // Pieces are trimmed and empty ones dropped, so " a ;b;; c " yields three items.
        List l = StringTool.split(" a ;b;; c ", ';');
        assertEquals(Arrays.asList(new String[] {"a", "b", "c"}), l);
        assertEquals("a,b,c", StringTool.concat(l, ','));
        assertEquals(Arrays.asList(new String[] {"x", "y z"}), StringTool.getTokenList("1 %x% 2 %y z% 3", '%'));
        assertEquals("ababab", StringTool.nCopies(3, "ab"));
        assertEquals("", StringTool.nCopies(-1, 'c'));
    }

    public void testReaderAndMd5() throws Exception {
        assertEquals("a\nb\r\n", StringTool.toString(new StringReader("a\nb\r\n")));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringTool.encodeMd5("a"));
    }
}
