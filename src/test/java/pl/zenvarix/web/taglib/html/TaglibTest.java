/*
 * Tests the list, field, date-time and write tags by running them as a compiled JSP page would.
 * Page keeps a stack of writers for pushed body content. run takes a tag through its start, body,
 * after-body and end calls, and each Content callback runs the nested tags inside the enclosing
 * tag's body. run never calls setParent, so nested tags are not linked to their enclosing tag
 * through the tag parent. Each test reads the output from the page's base writer after its runs.
 */
package pl.zenvarix.web.taglib.html;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import junit.framework.TestCase;

import org.apache.struts.taglib.html.FormTag;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

import pl.zenvarix.web.list.ListViewer;
import pl.zenvarix.web.list.ListViewerWrapper;
import pl.zenvarix.web.list.Order;
import pl.zenvarix.web.taglib.bean.WriteExTag;

/**
 * Drives the tags as a compiled JSP page does: a body tag's body is evaluated into a pushed
 * BodyContent until doAfterBody stops it.
 */
public class TaglibTest extends TestCase {

	/** Buffering body content, as the container gives a body tag. */
	static class Body extends BodyContent {
		/**
		 * Collects everything written to the body, so a tag can read it with getString and write
		 * it out.
		 */
		private StringWriter buf = new StringWriter();
		Body(JspWriter enclosing) {
			super(enclosing);
		}
		public Reader getReader() { return new StringReader(getString()); }
		public String getString() { return buf.toString(); }
		public void writeOut(Writer w) throws IOException { w.write(getString()); }
		public void clear() { buf.getBuffer().setLength(0); }
		public void clearBuffer() { clear(); }
		public void close() {}
		/**
		 * There is no fixed buffer, so no space is ever reported as left.
		 */
		public int getRemaining() { return 0; }
		public void write(char[] c, int off, int len) { buf.write(c, off, len); }
		public void newLine() { buf.write('\n'); }
		public void print(boolean b) { print(String.valueOf(b)); }
		public void print(char c) { print(String.valueOf(c)); }
		public void print(int i) { print(String.valueOf(i)); }
		public void print(long l) { print(String.valueOf(l)); }
		public void print(float f) { print(String.valueOf(f)); }
		public void print(double d) { print(String.valueOf(d)); }
		public void print(char[] s) { print(new String(s)); }
		/**
		 * String.valueOf turns a null string into "null" rather than throwing.
		 */
		public void print(String s) { buf.write(String.valueOf(s)); }
		public void print(Object o) { print(String.valueOf(o)); }
		public void println() { newLine(); }
		public void println(boolean b) { print(b); newLine(); }
		public void println(char c) { print(c); newLine(); }
		public void println(int i) { print(i); newLine(); }
		public void println(long l) { print(l); newLine(); }
		public void println(float f) { print(f); newLine(); }
		public void println(double d) { print(d); newLine(); }
		public void println(char[] s) { print(s); newLine(); }
		public void println(String s) { print(s); newLine(); }
		public void println(Object o) { print(o); newLine(); }
	}

	static class Page extends MockPageContext {
		private JspWriter out;
		Page(MockHttpServletRequest request) {
			super(new MockServletContext(), request, new MockHttpServletResponse());
			out = super.getOut();
		}
		public JspWriter getOut() { return out; }
		/**
		 * Each pushed body wraps the current writer, and popBody returns to the writer it wrapped,
		 * so nested bodies form a stack.
		 */
		public BodyContent pushBody() { out = new Body(out); return (BodyContent) out; }
		public JspWriter popBody() { out = ((BodyContent) out).getEnclosingWriter(); return out; }
	}

	interface Content {
		void evaluate() throws JspException;
	}

	private MockHttpServletRequest request = new MockHttpServletRequest();
	private Page page = new Page(request);

	private static final Content EMPTY = new Content() {
		public void evaluate() {
		}
	};

	/**
	 * The body runs only for a BodyTag whose doStartTag does not return SKIP_BODY. It runs at
	 * least once and again for as long as doAfterBody returns EVAL_BODY_AGAIN, and the method
	 * returns doEndTag's result.
	 */
	private int run(Tag tag, Content content) throws JspException {
		tag.setPageContext(page);
		int start = tag.doStartTag();
		if (start != Tag.SKIP_BODY && tag instanceof BodyTag) {
			BodyTag bodyTag = (BodyTag) tag;
			// Only a buffered body gets its own BodyContent; with EVAL_BODY_INCLUDE the body
			// writes straight to the current writer.
			if (start != Tag.EVAL_BODY_INCLUDE) {
				bodyTag.setBodyContent(page.pushBody());
				bodyTag.doInitBody();
			}
			do {
				content.evaluate();
			} while (bodyTag.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
			if (start != Tag.EVAL_BODY_INCLUDE) {
				page.popBody();
			}
		}
		return tag.doEndTag();
	}

	private String output() throws Exception {
		// This reads the base writer, so text left in a pushed body that the tag never wrote out
		// does not show.
		return page.getContentAsString();
	}

	public static class Row {
		private int id;
		public Row(int id) {
			this.id = id;
		}
		public int getId() {
			return id;
		}
		public String getName() {
			// The angle brackets check that cell values are HTML-escaped.
			return "<row " + id + ">";
		}
	}

	/**
	 * Builds a wrapper over the given rows, ordered by name ascending and with the viewer's
	 * default page size, and stores it in the request as "result". Returns a list tag that shows
	 * two rows per page, with a number column and an export link.
	 */
	private ListTag list(int rows) {
		List data = new ArrayList();
		for (int i = 1; i <= rows; i++) {
			data.add(new Row(i));
		}
		ListViewerWrapper wrapper = new ListViewerWrapper();
		wrapper.setOrder(new Order());
		wrapper.getOrder().add("name");
		wrapper.setViewer(new ListViewer(data));
		request.setAttribute("result", wrapper);
		ListTag tag = new ListTag();
		tag.setName("rows");
		tag.setDataName("result");
		tag.setIdProperty("id");
		tag.setLinesPerPage(2);
		tag.setEnumerate(true);
		tag.setExportable(true);
		return tag;
	}

	public void testListWithFieldsAndProperty() throws Exception {
		run(list(5), new Content() {
			public void evaluate() throws JspException {
				ListFieldTag name = new ListFieldTag();
				name.setHead("Name");
				name.setProperty("name");
				name.setOrderProperty("name");
				run(name, EMPTY);
				ListFieldTag id = new ListFieldTag();
				id.setHead("Id");
				id.setAlign("right");
				run(id, new Content() {
					public void evaluate() throws JspException {
						ListPropertyTag property = new ListPropertyTag();
						property.setProperty("id");
						run(property, EMPTY);
					}
				});
			}
		});
		String out = output();
		// The order is name ascending, so the header link offers descending, with a down arrow.
		assertTrue(out, out.indexOf("<tr class=\"header\"><th>No.</th><th>&nbsp;<a href=\"?_orderByField=name&_orderAsc=false\">"
				+ "<img border=0 src=\"images/arrow_down.gif\"/>&nbsp;Name</a>&nbsp;</th><th>&nbsp;Id&nbsp;</th></tr>") >= 0);
		assertTrue(out, out.indexOf("<tr class=\"even\">\n<td>1</td><td>&lt;row 1&gt;</td><td align=\"right\">1</td></tr>") >= 0);
		assertTrue(out, out.indexOf("<tr class=\"odd\">\n<td>2</td><td>&lt;row 2&gt;</td><td align=\"right\">2</td></tr>") >= 0);
		assertTrue(out, out.indexOf("row 3") < 0);
		// Five rows at two per page give three pages; the current page is bold and the others are
		// links with 1-based numbers.
		assertTrue(out, out.indexOf("<b>1</b>&nbsp;&nbsp;<a href=\"?_pageNr=2\">2</a>&nbsp;&nbsp;<a href=\"?_pageNr=3\">3</a>") >= 0);
		assertTrue(out, out.indexOf("[Elements:&nbsp;<b>5</b>]") >= 0);
		assertTrue(out, out.indexOf("<a href=\"?_exporter=CSVExporter\"") >= 0);
		// The list property must not stay on the page after the list ends.
		assertNull(page.getAttribute(Constants.LIST_PROPERTY));
	}

	public void testHeaderWithoutOrderAndJumpToLastPage() throws Exception {
		ListTag tag = list(7);
		((ListViewerWrapper) request.getAttribute("result")).setOrder(null);
		// With the order cleared, the header link is plain and asks for ascending. Seven rows at
		// two per page give four pages, of which three get numbered links, followed by an ellipsis
		// and a link to page 4.
		tag.setPages(3);
		run(tag, new Content() {
			public void evaluate() throws JspException {
				ListFieldTag name = new ListFieldTag();
				name.setHead("Name");
				name.setOrderProperty("name");
				run(name, EMPTY);
			}
		});
		String out = output();
		assertTrue(out, out.indexOf("<a href=\"?_orderByField=name&_orderAsc=true\">Name</a>") >= 0);
		assertTrue(out, out.indexOf("<a href=\"?_pageNr=3\">3</a>&nbsp;&nbsp;...&nbsp;&nbsp;<a href=\"?_pageNr=4\">&gt;&gt;</a>") >= 0);
	}

	/** The container's tag pool hands the same list tag to the next use on the page. */
	public void testListFieldsWithTemplateOnReusedTag() throws Exception {
		// The second bean wraps its value in the template, where %currentValue% is replaced by the
		// Id.
		page.setAttribute("columns", Arrays.asList(new ListFieldBean[] {
				new ListFieldBean("Name", "name", null, null),
				new ListFieldBean("right", "Id", null, "id", "<b>%currentValue%</b>")}));
		Content columns = new Content() {
			public void evaluate() throws JspException {
				ListFieldsTag fields = new ListFieldsTag();
				fields.setName("columns");
				run(fields, EMPTY);
			}
		};
		ListTag tag = list(1);
		// The same tag object is run twice, as a pooled tag would be, so each run has to start
		// without the columns of the previous one.
		assertEquals(Tag.EVAL_PAGE, run(tag, columns));
		assertEquals(Tag.EVAL_PAGE, run(tag, columns));
		String out = output();
		assertTrue(out, out.indexOf("<td>&lt;row 1&gt;</td><td align=\"right\"><b>1</b></td></tr>") >= 0);
		// With -1, split keeps trailing empty strings, so length - 1 counts every match, including
		// one at the very end. Two footer rows spanning three columns (No., Name, Id) show that
		// the second run did not add the first run's columns.
		assertEquals(out, 2, out.split("<tr><td align=\"center\" colspan=\"3\">", -1).length - 1);
		assertEquals(out, 2, out.split("</td></tr>\n</table>\n</div>\n", -1).length - 1);
	}

	public void testListErrors() throws Exception {
		ListFieldTag field = new ListFieldTag();
		try {
			run(field, EMPTY);
			fail("list field outside a list");
		} catch (JspException expected) {
		}
		ListTag tag = list(1);
		// A data name found in no scope leaves the tag without a collection.
		tag.setDataName("none");
		try {
			run(tag, EMPTY);
			fail("no collection");
		} catch (JspException expected) {
		}
	}

	public static class Form {
		public String getWhen() {
			// The value is 19 chars long, matching the maxlength expected on the input.
			return "2026-03-12 10:20:30";
		}
		public String getBad() {
			throw new IllegalArgumentException();
		}
		public String getBroken() {
			throw new IllegalStateException();
		}
	}

	private DateTimeTag dateTime() {
		DateTimeTag tag = new DateTimeTag();
		tag.setProperty("when");
		return tag;
	}

	public void testDateTime() throws Exception {
		request.setAttribute(org.apache.struts.taglib.html.Constants.BEAN_KEY, new Form());
		// The form bean alone is not enough; the tag also needs the enclosing form tag in the
		// request.
		try {
			run(dateTime(), EMPTY);
			fail("outside a form");
		} catch (JspException expected) {
		}
		request.setAttribute(org.apache.struts.taglib.html.Constants.FORM_KEY, new FormTag() {
			{
				// Sets the form name that the calendar script reaches through document.searchForm.
				beanName = "searchForm";
			}
		});
		// A new Page gives an empty writer, so the output starts with the first input.
		page = new Page(request);
		run(dateTime(), EMPTY);
		run(dateTime(), EMPTY);
		String out = output();
		assertTrue(out, out.startsWith("<input type=\"text\" name=\"when\" maxlength=\"19\" size=\"21\" value=\"2026-03-12 10:20:30\">"
				+ "<img src=\"images/calendar.gif\" onclick=\"calendar_start(document.searchForm.when)\">\n"));
		// The two runs write the calendar div only once, while each input gets its own
		// calendar_start call.
		assertEquals(out, 1, out.split("<div id=\"kalendarz\"").length - 1);
		assertEquals(out, 2, out.split("calendar_start").length - 1);
		assertTrue(out, out.indexOf("<img src=\"img/kal_pop.gif\"") >= 0);
	}

	public void testWriteExWritesNothingOnIllegalArgument() throws Exception {
		page.setAttribute("form", new Form());
		WriteExTag write = new WriteExTag();
		write.setName("form");
		write.setProperty("bad");
		write.setPageContext(page);
		// A getter that throws IllegalArgumentException makes the tag skip with no output, which
		// is why the output below holds only the "when" value.
		assertEquals(Tag.SKIP_BODY, write.doStartTag());
		write.setProperty("when");
		write.doStartTag();
		assertEquals("2026-03-12 10:20:30", output());
		write.setProperty("broken");
		try {
			// Any other exception from the getter comes back as a JspException.
			write.doStartTag();
			fail("other exceptions pass");
		} catch (JspException expected) {
		}
	}
}
