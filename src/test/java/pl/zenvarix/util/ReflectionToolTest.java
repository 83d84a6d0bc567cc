/*
 * Exercises ReflectionTool on a small bean: setters and getters found by property name,
 * dot-separated getter or method chains, and text in which %chain% placeholders are replaced by
 * each chain's value.
 */
package pl.zenvarix.util;

import junit.framework.TestCase;

public class ReflectionToolTest extends TestCase {

    /**
     * A getter and setter for each field let ReflectionTool resolve "name", "age" and "boss"; a
     * boss of the same type makes chains possible.
     */
    public static class Person {
        private String name;
        private int age;
        private Person boss;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getAge() {
            return age;
        }
        public void setAge(int age) {
            this.age = age;
        }
        public Person getBoss() {
            return boss;
        }
        public void setBoss(Person boss) {
            this.boss = boss;
        }
    }

    private Person person() throws Exception {
        Person boss = new Person();
        ReflectionTool.invokeSetter(boss, "name", "Eve");
        Person p = new Person();
        ReflectionTool.invokeSetter(p, "name", "Ann");
        ReflectionTool.invokeSetter(p, "age", new Integer(30));
        ReflectionTool.invokeSetter(p, "boss", boss);
        return p;
    }

    public void testChains() throws Exception {
        Person p = person();
        assertEquals("Eve", ReflectionTool.invokeGetterChain(p, "boss.name"));
        assertEquals(new Integer(30), ReflectionTool.invokeGetterChain(p, "age"));
        // The boss has no boss of its own, so the chain yields null at the null link instead of
        // throwing.
        assertNull(ReflectionTool.invokeGetterChain(p, "boss.boss.name"));
        assertEquals(new Integer(3), ReflectionTool.invokeMethodChain(p, "getName.length"));
        try {
            ReflectionTool.invokeSetter(p, "unknown", "x");
            fail("no such setter");
        } catch (NoSuchMethodException expected) {
        }
    }

    public void testPlaceholders() throws Exception {
        Person p = person();
        // An unresolvable placeholder stays in the text as written.
        assertEquals("Ann (30) of Eve %unknown%",
                ReflectionTool.replaceGetterChains("%name% (%age%) of %boss.name% %unknown%", p));
        assertEquals("Ann 3", ReflectionTool.replaceMethodChains("%getName% %getName.length%", p));
        // A braced group is kept, without its braces, when its chain resolves: the second group
        // meets a null boss and the third an unknown property, so both vanish.
        assertEquals("Ann, boss Eve.",
                ReflectionTool.replaceGetterChainsWithIfs("%name%{, boss %boss.name%}{, boss of %boss.boss.name%}{ %unknown%}.", p));
    }
}
