/*
 * Checks that SimpleMapForm.transform turns a bean into a map of its readable properties,
 * flattening nested beans into dotted keys and lists into lists of forms.
 */
package pl.zenvarix.web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

public class SimpleMapFormTest extends TestCase {

	/**
	 * A getter-only bean; isLeaf exposes the boolean property "leaf".
	 */
	public static class Node {
		private String name;
		private Node owner;
		private List children = new ArrayList();

		public Node(String name, Node owner) {
			this.name = name;
			this.owner = owner;
		}
		public String getName() {
			return name;
		}
		public Node getOwner() {
			return owner;
		}
		public List getChildren() {
			return children;
		}
		public boolean isLeaf() {
			return children.isEmpty();
		}
	}

	public void testTransform() throws Exception {
		Node node = new Node("node", new Node("owner", null));
		node.getChildren().add(new Node("child", null));
		node.getChildren().add(null);

		Map map = ((SimpleMapForm) SimpleMapForm.transform(node)).getMap();
		assertEquals("node", map.get("name"));
		assertEquals(Boolean.FALSE, map.get("leaf"));
		assertEquals("owner", map.get("owner.name"));
		// A null nested bean becomes an empty string rather than null.
		assertEquals("", map.get("owner.owner"));
		List children = (List) map.get("children");
		assertEquals(2, children.size());
		SimpleMapForm child = (SimpleMapForm) children.get(0);
		assertEquals("child", child.getValue("name"));
		assertEquals(Boolean.TRUE, child.getValue("leaf"));
		assertEquals("", child.getValue("owner"));
		// A null list element stays null.
		assertNull(children.get(1));

		Node owner = new Node("owner", null);
		owner.getChildren().add(new Node("child", owner));
		map = ((SimpleMapForm) SimpleMapForm.transform(owner)).getMap();
		child = (SimpleMapForm) ((List) map.get("children")).get(0);
		assertEquals("child", child.getValue("name"));
		// The child's owner is the object being transformed, so it is stored as that same object
		// instead of being transformed again.
		assertSame(owner, child.getValue("owner"));
	}
}
