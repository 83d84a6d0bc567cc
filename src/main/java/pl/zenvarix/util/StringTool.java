/*
 * String helpers: literal substring replacement and %key% substitution from a map, repetition,
 * first-letter capitalisation, and extraction of %-quoted tokens. There are also split and join on
 * a single character, reading a Reader to its end, and MD5 hex encoding. Replacement and token
 * extraction are the parts that the reflection template code builds on.
 */
package pl.zenvarix.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StringTool {
    public static String replace(String str, String oldSubstr, String newSubstr) {
        // An empty oldSubstr is refused because indexOf("") would match at the same index forever.
        if (str == null ||
                oldSubstr == null ||
                oldSubstr.length() == 0 ||
                newSubstr == null)
            return str;

        StringBuffer result = new StringBuffer();
        int idx = 0;

        int oldSubstrIdx = str.indexOf(oldSubstr);
        while (oldSubstrIdx >= 0) {
            result.append(str.substring(idx, oldSubstrIdx));
            result.append(newSubstr);

            idx = oldSubstrIdx + oldSubstr.length();
            // The scan resumes after the inserted match and never rescans the inserted text, so
            // replacing "aa" with "b" in "aaa" gives "ba".
            oldSubstrIdx = str.indexOf(oldSubstr, idx);
        }

        if (idx < str.length()) {
            result.append(str.substring(idx));
        }

        return result.toString();
    }

    public static String replace(String str, Map pairs) {
        return replace(str, pairs, "%");
    }

    public static String replace(String str, Map pairs, String delim) {
        if (pairs == null || str == null)
            return str;
        // If the delimiter is absent no placeholder can match, so the map is not walked.
        if (str.indexOf(delim) < 0)
            return str;

        for (Iterator i = pairs.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            Object val = pairs.get(key);
            // A null value leaves its placeholder in place; if a value itself holds a placeholder,
            // whether that is expanded depends on the map's iteration order.
            if (val != null)
                str = StringTool.replace(str, delim + key + delim, val + "");
        }
        return str;
    }

    /**
     * Utility function to concatenate strings in sequence.
     * This function returns a new string consisting of
     * the string <code>str</code> concatenated
     * together <code>n</code> times.  The return value is
     * null if <code>str</code> is null and
     * an empty string if <code>n</code> < 1.
     */

    public static String nCopies(int n, String str) {
        if (str == null)
            return null;

        // n < 1 yields an empty string rather than an exception.
        StringBuffer buf = new StringBuffer(Math.max(n, 0) * str.length());

        while (n-- > 0)
            buf.append(str);

        return buf.toString();
    }

    public static String nCopies(int n, char c) {
        return nCopies(n, c + "");
    }

    public static String toFirstUpperCase(String str) {
        if (str == null || str.length() == 0)
            return str;

        // Only the first character changes, so "name" becomes "Name" and the rest keeps its case.
        return (str.charAt(0) + "").toUpperCase() + str.substring(1);
    }

    /**
     * Return tokens delimited by quote char
     *
     * @param src
     * @param quote
     * @throws IOException
     */
    public static List getTokenList(String src, char quote)
            throws IOException {
        StreamTokenizer tokenizer = new StreamTokenizer(new StringReader(src));

        // After resetSyntax every character is made a word character and only quote is special, so
        // text outside the quote pairs comes back as ignored word tokens.
        tokenizer.resetSyntax();
        tokenizer.ordinaryChars(0, Integer.MAX_VALUE);
        tokenizer.wordChars(0, Integer.MAX_VALUE);
        // A quoted token also ends at a line break or the end of input, and StreamTokenizer
        // decodes backslash escapes inside it, so its sval can differ from the raw text.
        tokenizer.quoteChar(quote);

        int token = tokenizer.nextToken();

        List tokens = new ArrayList();

        while (token != StreamTokenizer.TT_EOF) {
            // Only quote tokens are kept, so "a %x% b %y%" yields [x, y].
            if (token == quote) {
                tokens.add(tokenizer.sval);
            }
            token = tokenizer.nextToken();
        }

        return tokens;
    }

    /**
     * Utworzyc liste 'tokenow' (bez bialych znakow) z tego co jest miedzy znakami delim
     */
    public static List split(String str, char delim) {
        List ret = new ArrayList();
        // StringTokenizer skips empty fields, so "a,,b" gives [a, b], and each piece is trimmed.
        StringTokenizer st = new StringTokenizer(str, "" + delim);
        while (st.hasMoreTokens()) {
            ret.add(st.nextToken().trim());
        }
        return ret;
    }

    public static String concat(List l, char delim) {
        if (l == null)
            return null;
        StringBuffer buf = new StringBuffer();
        for (Iterator i = l.iterator(); i.hasNext();) {
            buf.append(i.next());
            // The delimiter goes only between elements; a null element is written as "null".
            if (i.hasNext())
                buf.append(delim);
        }
        return buf.toString();
    }

    public static String toString(Reader r) throws IOException {
        BufferedReader in = new BufferedReader(r);
        StringBuffer buf = new StringBuffer();
        int c;
        // Reads one character at a time until end of stream; the reader is left open.
        while ((c = in.read()) != -1)
            buf.append((char) c);
        return buf.toString();
    }

    public static String encodeMd5(String input) {
        MessageDigest md;
        byte[] encoded;
        StringBuffer output;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on it.
            encoded = md.digest(input.getBytes());

            output = new StringBuffer();

            for (int i = 0; i < encoded.length; i++)
                output.append(Integer.toHexString(0x100 | (0xff & encoded[i])).substring(1));

            return output.toString();
        }
        catch (NoSuchAlgorithmException e) {

        }

        // Reached only when MD5 is unavailable; the exception is swallowed and callers receive
        // null.
        return null;

    }

}
