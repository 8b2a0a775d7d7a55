package common.interpreter.engine;

import common.context.AustinContext;
import common.enum_.gen.ScriptContextEnum;
import common.error.AustinException;
import common.interpreter.interfaces.IOperation;
import common.interpreter.operation.COperation;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * A script, run by Rhino (JavaScript). A JSP-like text (code between <% and %>, template text
 * around it) is turned into script first, each template text becoming a string statement. The
 * script operations named in operations.properties are global functions; the entries of the
 * context map given to runFunction are global variables under their names. A script whose thread
 * is interrupted stops with an error.
 */
public class Script
{
	/**
	 * Maps each global function name to the class name of the COperation that implements it. It is
	 * read once, when Script is loaded.
	 */
	private static final Properties s_operations = new Properties();

	static
	{
		// Any failure here, the AustinException or a NullPointerException from load when the
		// resource is missing, surfaces as ExceptionInInitializerError and leaves Script unusable.
		try (InputStream in = Script.class.getResourceAsStream("/common/interpreter/operations.properties"))
		{
			s_operations.load(in);
		}
		catch (IOException e)
		{
			throw new AustinException("operations.properties not read", e);
		}
	}

	/** Runs scripts interpreted, looking every 10000 instructions whether the thread is interrupted. */
	private static final ContextFactory s_factory = new ContextFactory()
	{
		protected Context makeContext()
		{
			Context cx = super.makeContext();
			// Level -1 makes Rhino interpret the script. Rhino counts instructions only for
			// interpreted code, so without this the interrupt check never runs.
			cx.setOptimizationLevel(-1);
			cx.setInstructionObserverThreshold(10000);
			return cx;
		}

		protected void observeInstructionCount(Context cx, int instructionCount)
		{
			// The flag is only read, not cleared, so the thread stays interrupted after the script
			// stops.
			if (Thread.currentThread().isInterrupted())
				throw new AustinException("The script was stopped: its thread was interrupted");
		}
	};

	private final ScriptableObject m_scope;
	/**
	 * Each runFunction call replaces this with its own map. Operations always read the current
	 * one.
	 */
	private HashMap m_context = new HashMap();

	private Script(AustinContext ctx, ScriptableObject scope)
	{
		m_scope = scope;
		// During getScript's top-level run, this map holds only the AustinContext.
		m_context.put(ScriptContextEnum.CTX_ENUM.db, ctx);
		// These globals exist before the script's top level runs, so a script function with the
		// same name replaces the operation.
		for (Object name : s_operations.keySet())
			m_scope.put((String) name, m_scope, new Operation(s_operations.getProperty((String) name)));
	}

	/** Compiles the script and runs its top level, which defines its functions. */
	public static Script getScript(AustinContext ctx, Reader reader, boolean isJspLike)
	{
		StringWriter text = new StringWriter();
		try
		{
			// The reader is read to its end but not closed; closing it is left to the caller.
			reader.transferTo(text);
		}
		catch (IOException e)
		{
			throw new AustinException(e);
		}
		// Each enterContext is paired with Context.exit in finally, so a script error does not
		// leave the thread inside a context.
		Context cx = s_factory.enterContext();
		try
		{
			Script script = new Script(ctx, cx.initStandardObjects());
			// Errors report the source name "script". In JSP-like mode their line numbers count
			// lines of the generated text, not of the original.
			cx.evaluateString(script.m_scope, isJspLike ? jspToScript(text.toString()) : text.toString(), "script", 1, null);
			return script;
		}
		finally
		{
			Context.exit();
		}
	}

	/** The code between <% and %> as it is, each template text around it a string statement. */
	private static String jspToScript(String text)
	{
		StringBuffer sb = new StringBuffer();
		// Limit -1 keeps empty leading and trailing parts, so even indexes are always template
		// text. For example, "a<%x%>b" gives "a", "x", "b", which become "a"; then x then "b";
		// each on its own line.
		String[] parts = text.split("<%|%>", -1);
		for (int i = 0; i < parts.length; i++)
			sb.append(i % 2 == 0 ? "\"" + ScriptRuntime.escapeString(parts[i]) + "\";" : parts[i]).append('\n');
		return sb.toString();
	}

	public boolean hasFunction(String functionName)
	{
		// False for a missing name or a non-function value. Operations are functions too, so their
		// names return true.
		return ScriptableObject.getProperty(m_scope, functionName) instanceof Function;
	}

	/**
	 * Calls the script function with the arguments, the context map's entries (the AustinContext
	 * among them) set as global variables. Returns the function's result as a Java value.
	 */
	public Object runFunction(AustinContext ctx, HashMap context, String functionName, ArrayList args)
	{
		// This changes the caller's map, adding the db entry when it is absent.
		context.putIfAbsent(ScriptContextEnum.CTX_ENUM.db, ctx);
		Context cx = s_factory.enterContext();
		try
		{
			// The map is kept by reference, so operations see changes the caller makes to it
			// later. Globals set below are never removed, so later calls still see entries their
			// own map lacks.
			m_context = context;
			for (Object entry : context.entrySet())
				m_scope.put((String) ((Map.Entry) entry).getKey(), m_scope, Context.javaToJS(((Map.Entry) entry).getValue(), m_scope));
			Object[] jsArgs = new Object[args.size()];
			for (int i = 0; i < jsArgs.length; i++)
				jsArgs[i] = Context.javaToJS(args.get(i), m_scope);
			// A name that is not a function makes Rhino throw; hasFunction tells beforehand.
			return toJava(ScriptableObject.callMethod(cx, m_scope, functionName, jsArgs));
		}
		finally
		{
			Context.exit();
		}
	}

	/** The Java value of a script value: whole numbers as Integer, objects as HashMap, Java objects unwrapped. */
	private static Object toJava(Object value)
	{
		if (value instanceof Wrapper)
			return ((Wrapper) value).unwrap();
		// Script numbers are doubles. For example, 3.0 becomes Integer 3, 2.5 stays a Double, and
		// 3e10 stays a Double because intValue clips it to 2147483647.
		if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue())
			return Integer.valueOf(((Number) value).intValue());
		// Object properties are converted recursively.
		if (value instanceof NativeObject)
		{
			HashMap map = new HashMap();
			for (Object key : ((NativeObject) value).keySet())
				map.put(key, toJava(((NativeObject) value).get(key)));
			return map;
		}
		// Rhino may hold a string as a CharSequence other than String.
		if (value instanceof CharSequence)
			return value.toString();
		// undefined becomes null. Any other value, booleans included, is returned as it is.
		return value == Undefined.instance ? null : value;
	}

	/** A script operation as a global function: each call creates the operation, inits and invokes it. */
	private class Operation extends BaseFunction
	{
		private final String m_className;

		Operation(String className)
		{
			m_className = className;
		}

		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
		{
			COperation operation;
			try
			{
				// Each call gets a new instance, so no state carries between calls. The class
				// needs a no-argument constructor.
				operation = (COperation) Class.forName(m_className).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new AustinException("No script operation " + m_className, e);
			}
			ArrayList argList = new ArrayList();
			for (Object arg : args)
			{
				Object value = toJava(arg);
				// Each argument is evaluated once, here, and wrapped as a constant that ignores
				// the context map.
				argList.add((IOperation) contexts -> value);
			}
			operation.init(argList);
			// m_context is the map of the current runFunction call, or the initial map while
			// getScript runs the top level.
			return Context.javaToJS(operation.invoke(m_context), scope);
		}
	}
}
