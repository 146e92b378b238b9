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

	public Object executeScript(String script, String scriptName, int lineNumber)
	{
		Context cx = enter();
		try
		{
			Object result = cx.evaluateString(object, script, scriptName == null ? "" : scriptName, lineNumber + 1, null);
			return result instanceof org.mozilla.javascript.Undefined ? null : Context.jsToJava(result, Object.class);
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
