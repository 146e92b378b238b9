// Stand-in for J2V8's V8 runtime, served only with Android natives: runs scripts in Mozilla Rhino
// (interpreted mode); the global object takes the registered Java functions.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;

public class V8 extends V8Object
{
	public V8()
	{
		Context cx = enter();
		try
		{
			this.v8 = this;
			this.object = cx.initStandardObjects();
		}
		finally
		{
			Context.exit();
		}
	}

	static Context enter()
	{
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	// As in J2V8, a whole number that fits an int comes to Java as an Integer
	static Object toJava(Object value)
	{
		Object result = Context.jsToJava(value, Object.class);
		if (!(result instanceof Double)) return result;
		double d = (Double) result;
		return d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE ? (Object) (int) d : result;
	}

	public Object executeScript(String script, String scriptName, int lineNumber)
	{
		Context cx = enter();
		try
		{
			Object result = cx.evaluateString(object, script, scriptName == null ? "" : scriptName, lineNumber + 1, null);
			return result instanceof org.mozilla.javascript.Undefined ? null : toJava(result);
		}
		catch (RhinoException e)
		{
			throw new V8ScriptException(e.sourceName(), e.lineNumber(), e.details());
		}
		finally
		{
			Context.exit();
		}
	}
}
