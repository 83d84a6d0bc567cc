/*
 * Reflection helpers that call public no-argument methods by name, optionally chained along
 * dot-separated paths, and a small template engine built on them. The engine replaces each %chain%
 * marker in a text with the string value of a getter or method chain applied to one object. The
 * engine also drops a {...} section when any marker inside it fails or is empty. The remaining
 * helpers cover setters, overload matching by argument count, loading a class by name, and dumping
 * an object's getters.
 */
package pl.zenvarix.util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ReflectionTool {
    final static String delimiters = ".";
    final static char quote = '%';
    final static char ifStart = '{';
    final static char ifEnd = '}';

    /**
     * Return the result of methods (defined by methodChain, with dot as a delimeter)
     * invoked alternately on main method result held in object and on next returned objects and so on.
     * On null returnet object method stops and null is returned.
     * Remarks: methods must have NO parameters!
     *
     * @param object
     * @param methodChain
     */
    public static Object invokeMethodChain(Object object, String methodChain)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        // An empty or null chain is treated as a missing method rather than returning the object
        // itself.
        if (methodChain == null || methodChain.length() == 0)
            throw new NoSuchMethodException(methodChain);

        StringTokenizer tokenizer = new StringTokenizer(methodChain, delimiters);
        // A null result stops the walk and is returned; for example, "class.name" on Integer 17
        // calls getClass() and then getName(), giving "java.lang.Integer".
        while (tokenizer.hasMoreTokens() && object != null) {
            String methodName = tokenizer.nextToken();

            object = invokeMethod(object, methodName);
        }

        return object;
    }

    /**
     * Invoke getters alternately as chain
     *
     * @param object
     * @param fieldChain - field names, dot delimited
     * @return end object
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static Object invokeGetterChain(Object object, String fieldChain)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        if (fieldChain == null || fieldChain.length() == 0)
            throw new NoSuchMethodException(fieldChain);

        StringTokenizer tokenizer = new StringTokenizer(fieldChain, delimiters);
        // Same walk as invokeMethodChain, but each token is a field name turned into getX, so
        // "class.name" calls getClass().getName().
        while (tokenizer.hasMoreTokens() && object != null) {
            String fieldName = tokenizer.nextToken();

            object = invokeGetter(object, fieldName);
        }

        return object;
    }

    /**
     * Return first successfully called method's result.
     *
     * @param obj
     * @param names
     * @throws NoSuchMethodException
     */
    public static Object tryInvokeMethods(Object obj, String[] names)
            throws NoSuchMethodException {
        for (int i = 0; i < names.length; i++)
            try {
                // A null result counts as success and is returned; only the three reflection
                // exceptions move on to the next name.
                return invokeMethod(obj, names[i]);
            }
            catch (NoSuchMethodException ignored) {
            }
            catch (InvocationTargetException ignored) {
            }
            catch (IllegalAccessException ignored) {
            }

        throw new NoSuchMethodException(names.toString());
    }

    public static Object invokeMethod(Object object, String methodName)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        Class clazz = object.getClass();
        // A null parameter-type array means a method with no parameters; getMethod finds only
        // public ones, inherited ones included.
        Method method = clazz.getMethod(methodName, null);

        // An exception thrown by the called method arrives wrapped in InvocationTargetException.
        return method.invoke(object, null);
    }

    /**
     * Be aware of method set!
     *
     * @param object
     * @param methodName
     * @param methodSet
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public static Object invokeMethod(Object object, String methodName, Object[] methodSet)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        Method[] methods = object.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Candidates are matched by name and argument count only, in getMethods() order; a
            // same-arity overload whose types reject the arguments is skipped.
            if (methods[i].getName().equals(methodName)
                    && methods[i].getParameterTypes().length == methodSet.length) {
                try {
                    return methods[i].invoke(object, methodSet);
                }
                catch (IllegalArgumentException ignored) {
                    // arguments of other types: try the next method of that name
                }
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    public static Object invokeGetter(Object object, String fieldName)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        // Only the first letter is capitalised, so "name" becomes getName.
        return invokeMethod(object, "get" + StringTool.toFirstUpperCase(fieldName));
    }

    public static void invokeSetter(Object object, String fieldName, Object data)
            throws NoSuchMethodException,
                   InvocationTargetException,
                   IllegalAccessException {
        // Any public one-argument setX whose parameter type accepts data is used; the setter's
        // return value is discarded.
        invokeMethod(object, "set" + StringTool.toFirstUpperCase(fieldName), new Object[]{data});
    }

    /**
     * replace getter chains (symbols delimited by %s) by the result's toString() (and return).
     */
    public static String replaceGetterChains(String src, Object obiekt)
            throws IOException {
        // Tokens are the texts between pairs of '%'; a chain that fails, the empty one from "%%"
        // included, leaves its marker untouched.
        Iterator i = StringTool.getTokenList(src, quote).iterator();
        while (i.hasNext()) {
            String chain = (String) i.next();
            try {
                Object res = invokeGetterChain(obiekt, chain);
                // replace rewrites every occurrence at once, so a chain repeated in the text is
                // done on its first pass and a null result becomes an empty string.
                src = StringTool.replace(src, "%" + chain + "%", res == null ? "" : res.toString());
            }
            catch (NoSuchMethodException ignored) {
            }
            catch (InvocationTargetException ignored) {
            }
            catch (IllegalAccessException ignored) {
            }
        }

        return src;
    }

    /**
     * Text outside braces is handled as in replaceGetterChains. A {...} section is emitted without
     * its braces only if every chain in it gives a non-empty string; otherwise the whole section
     * is dropped. The first '}' closes a section, so braces do not nest. On 17, "ala {ma kota:
     * %class.name%} ola" gives "ala ma kota: java.lang.Integer ola", while a section holding
     * %cl.name% is dropped.
     */
    public static String replaceGetterChainsWithIfs(String src, Object obiekt)
            throws IOException {
        String ret = "";
        int index = 0;

        while ((index = src.indexOf(ifStart)) >= 0) {
            String tmp = src.substring(0, index);
            ret += replaceGetterChains(tmp, obiekt);
            src = src.substring(index + 1);
            int idx2;
            // With no closing brace, the rest of the text after '{' is substituted normally and
            // the loop ends.
            if ((idx2 = src.indexOf(ifEnd, 0)) < 0) {
                ret += replaceGetterChains(src, obiekt);
                src = "";
                break;
            }
            tmp = src.substring(0, idx2);
            boolean isResoult = true;
            Iterator i = StringTool.getTokenList(src.substring(0, idx2), quote).iterator();
            while (i.hasNext()) {
                String chain = (String) i.next();
                try {
                    Object res = invokeGetterChain(obiekt, chain);
                    // A null or empty value drops the section, and break skips its remaining
                    // chains.
                    if (res == null || res.toString().length() <= 0) {
                        isResoult = false;
                        break;
                    }
                    tmp = StringTool.replace(tmp, "%" + chain + "%", res == null ? "" : res.toString());
                }
                catch (NoSuchMethodException ignored) {
                    isResoult = false;
                }
                catch (InvocationTargetException ignored) {
                    isResoult = false;
                }
                catch (IllegalAccessException ignored) {
                    isResoult = false;
                }
            }
            if (isResoult)
                ret += tmp;
            // Skipping past '}' resumes scanning right after the section.
            src = src.substring(idx2 + 1);
        }
        // Substitutes the text after the last section, or the whole input when it had no braces.
        ret += replaceGetterChains(src, obiekt);
        return ret;
    }

    public static String replaceMethodChains(String src, Object obiekt)
            throws IOException {
        Iterator i = StringTool.getTokenList(src, quote).iterator();
        while (i.hasNext()) {
            String chain = (String) i.next();
            try {
                Object res = invokeMethodChain(obiekt, chain);
                // Unlike the getter version, tokens are method names and a null result prints as
                // "null"; on 17, "%intValue%" gives "17" and "%class%" gives "class
                // java.lang.Integer".
                src = StringTool.replace(src, "%" + chain + "%", "" + res);
            }
            catch (NoSuchMethodException ignored) {
            }
            catch (InvocationTargetException ignored) {
            }
            catch (IllegalAccessException ignored) {
            }
        }

        return src;
    }

    public static Object newInstance(String className)
            throws ClassNotFoundException,
                   InstantiationException,
                   IllegalAccessException {
        // Loads through the current thread's context class loader; the class needs a no-argument
        // constructor that can be reached.
        Class clazz = Thread.currentThread().getContextClassLoader().loadClass(className);

        return clazz.newInstance();
    }

    public static String toString(Object object) {
        if (object == null)
            return "";

        StringBuffer buf = new StringBuffer();

        // Produces one "getX=value" line per no-argument method starting with "get", with
        // superclass lines first because the recursion runs before the class's own methods.
        toString(buf, object, object.getClass());

        return buf.toString();
    }

    static void toString(StringBuffer buf, Object object, Class clazz) {
        // Stopping at Object keeps getClass() out of the dump.
        if (Object.class.equals(clazz))
            return;

        toString(buf, object, clazz.getSuperclass());

        // Declared methods include non-public ones, which usually fail to invoke and print as
        // ---error---; a getter overridden in a subclass is listed twice, both times showing the
        // overriding value.
        Method[] methods = clazz.getDeclaredMethods();

        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            String name = method.getName();
            Class[] parameters = method.getParameterTypes();

            if (name.startsWith("get") && parameters.length == 0) {
                try {
                    Object value = method.invoke(object, null);
                    appendValue(buf, name, value);
                }
                catch (Exception e) {
                    // Any failure is reported in place so one bad getter does not stop the dump.
                    appendError(buf, name);
                }
            }
        }
    }

    static void appendValue(StringBuffer buf, String name, Object value) {
        buf.append(name).append('=').append(value).append('\n');
    }

    static void appendError(StringBuffer buf, String name) {
        appendValue(buf, name, "---error---");
    }

    // just for testing
    public static void main(String[] args) {
        try 
        {
            System.out.println(replaceGetterChains("xxxjhfd jdhsfj intValue%% jshdf %unknown method% ndmfdmn %class.name%", new Integer(17)));
            System.out.println(replaceMethodChains("xxxjhfd jdhsfj intValue%% jshdf %intValue% ndmfdmn %class%", new Integer(17)));
            
            System.out.println(replaceGetterChainsWithIfs("ala {ma kota: %class.name%} ola", new Integer(17)));
            System.out.println(replaceGetterChainsWithIfs("ala {ma kota: %cl.name% %class.name%\n\n\n\n} ola", new Integer(17)));
            System.out.println(replaceGetterChainsWithIfs("ala {ma kota: %class.name% ola", new Integer(17)));
            System.out.println(replaceGetterChainsWithIfs("ala {ma kota: %class.name%} jan {xxx}ola", new Integer(17)));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}
