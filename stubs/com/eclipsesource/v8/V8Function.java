// Stand-in for J2V8's V8Function: a script function that Java calls back later.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

public class V8Function extends V8Object
{
	V8Function(V8 v8, Function function)
	{
		super(v8, function);
	}

	public Object call(V8Object receiver, V8Array parameters)
	{
		Context cx = V8.enter();
		try
		{
			// The parameters are ignored and the function gets no arguments, unlike J2V8, which
			// passes them on.
			return ((Function) object).call(cx, v8.object, receiver == null ? v8.object : receiver.object, new Object[0]);
		}
		catch (org.mozilla.javascript.RhinoException e)
		{
			throw new V8ScriptException(e.sourceName(), e.lineNumber(), e.details());
		}
		finally
		{
			Context.exit();
		}
	}
}
