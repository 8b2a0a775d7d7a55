/*
 * Runs scripts built by Script.getScript, both JSP-like text read from the document store and
 * plain script text. Functions are called by name with an argument list and a context map whose
 * entries the script sees as variables. It also checks how script errors and thread interrupts
 * reach the caller.
 */
package common.interpreter.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.ccd.docstore.interfaces.IDoc;
import common.TestEnv;
import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.error.AustinException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScriptTest
{
	private AustinContext ctx;
	private Connection conn;

	@BeforeEach
	void setUp() throws Exception
	{
		conn = TestEnv.freshDb();
		ctx = new AustinContext();
	}

	private Object run(Script script, HashMap context, String function, Object... args)
	{
		return script.runFunction(ctx, context, function, new ArrayList(Arrays.asList(args)));
	}

	@Test
	void jspLikeAndPlainScriptsRunFunctionsWithArgumentsAndContext() throws Exception
	{
		// a JSP-like script kept in the document store, read the way a workflow step reads its script
		PreparedStatement ps = conn.prepareStatement("insert into tdoc_doc_document values (1, '/scripts/greet', ?, ?)");
		// Text outside the markers is template and code inside them forms greet, which returns
		// prefix plus name plus n + 1: "Hello " + "Ann" + 3 gives "Hello Ann3".
		ps.setString(1, "<p class=\"x\">\\ text</p>\n<% function greet(name, n) { %>\ntemplate<% return prefix + name + (n + 1); } %>\n");
		ps.setString(2, DocAttrsEnum.ATTR_JSPLIKE_ENUM.db + "=true");
		ps.executeUpdate();
		IDoc doc = ctx.getDocStoreMgr().get("/scripts/greet");
		// The JSP-like flag comes from the document's attribute, the way a workflow step reads its
		// script.
		Script jsp = Script.getScript(ctx, doc.getContentReader(), "true".equals(doc.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db)));
		HashMap context = new HashMap();
		context.put("prefix", "Hello ");
		assertEquals("Hello Ann3", run(jsp, context, "greet", "Ann", 2));

		// ctx is visible to the script without being in the map; add(1, 2) gives 1 + 2 + 10 + 1 =
		// 14, so the company id here is 1.
		Script plain = Script.getScript(ctx, new StringReader("function add(a, b) { return a + b + offset + ctx.getCompanyId(); }"), false);
		context.put("offset", 10);
		assertEquals(Integer.valueOf(14), run(plain, context, "add", 1, 2));
		assertTrue(plain.hasFunction("add"));
		assertFalse(plain.hasFunction("greet"));
		// A path with no document gives null.
		assertNull(ctx.getDocStoreMgr().get("/scripts/none"));
	}

	@Test
	void scriptErrorsAndInterruptsReachTheCaller()
	{
		Script script = Script.getScript(ctx, new StringReader("function bad() { return missing.x; }\nfunction spin() { while (true) {} }"), false);
		assertThrows(RuntimeException.class, () -> run(script, new HashMap(), "bad"));
		// With the interrupt flag already set, the endless loop ends in an AustinException instead
		// of spinning.
		Thread.currentThread().interrupt();
		assertThrows(AustinException.class, () -> run(script, new HashMap(), "spin"));
		// The flag is still set afterwards, and Thread.interrupted clears it so later code on this
		// thread runs normally.
		assertTrue(Thread.interrupted());
	}
}
