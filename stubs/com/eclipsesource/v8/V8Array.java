// Stand-in for J2V8's V8Array: the arguments of a call from a script (Rhino values).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Undefined;

public class V8Array extends V8Object
{
	private final Object[] items;

	V8Array(V8 v8, Object[] items)
	{
		this.v8 = v8;
		this.items = items;
	}

	public int length()
	{
		return items.length;
	}

	public Object get(int index)
	{
		Object value = items[index];
		if (value instanceof Function) return new V8Function(v8, (Function) value);
		return value == null || value instanceof Undefined ? null : V8.toJava(value);
	}

	public String getString(int index)
	{
		// Here any value is converted to text, whereas J2V8's getString throws V8ResultUndefined
		// for a non-string.
		return Context.toString(items[index]);
	}

	public int getInteger(int index)
	{
		return (int) Context.toNumber(items[index]);
	}
}
