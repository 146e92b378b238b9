// Stand-in for J2V8 (the V8 engine's Java binding, served only with Android natives): a JavaScript
// object of the Rhino engine, with the members that the app calls.
package com.eclipsesource.v8;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;

import java.lang.reflect.Method;

public class V8Object
{
	protected V8 v8;
	protected Scriptable object;

	protected V8Object()
	{
	}

	public V8Object(V8 v8)
	{
		this.v8 = v8;
		Context cx = Context.enter();
		try { this.object = cx.newObject(v8.object); }
		finally { Context.exit(); }
	}

	V8Object(V8 v8, Scriptable object)
	{
		this.v8 = v8;
		this.object = object;
	}

	public V8Object registerJavaMethod(final JavaCallback callback, String name)
	{
		define(name, (receiver, args) -> callback.invoke(receiver, args));
		return this;
	}

	public V8Object registerJavaMethod(final JavaVoidCallback callback, String name)
	{
		define(name, (receiver, args) -> { callback.invoke(receiver, args); return null; });
		return this;
	}

	public V8Object registerJavaMethod(final Object target, String methodName, String jsName, Class<?>[] types)
	{
		try
		{
			final Method method = target.getClass().getMethod(methodName, types);
			method.setAccessible(true);
			define(jsName, (receiver, args) -> {
				Object[] values = new Object[types.length];
				for (int n = 0; n < types.length; n++)
					values[n] = n < args.length() ? (types[n] == String.class ? args.getString(n) : args.get(n)) : null;
				try { return method.invoke(target, values); }
				catch (IllegalAccessException e) { throw new RuntimeException(e); }
				catch (java.lang.reflect.InvocationTargetException e)
				{
					// What the method threw goes on as it is, as if the method had been called directly
					Throwable t = e.getCause();
					throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t.getMessage(), t);
				}
			});
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	public V8Object add(String key, V8Object value)
	{
		ScriptableObject.putProperty(object, key, value.object);
		return this;
	}

	/**
	 * This does nothing in this stub, while J2V8's release frees the object's native V8 handle.
	 */
	public void release()
	{
	}

	private interface Call
	{
		Object call(V8Object receiver, V8Array args);
	}

	private void define(String name, final Call call)
	{
		final V8 engine = v8;
		ScriptableObject.putProperty(object, name, new BaseFunction()
		{
			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
			{
				Object result;
				// As in J2V8, a Java exception becomes a JavaScript error with its message
				try { result = call.call(new V8Object(engine, thisObj), new V8Array(engine, args)); }
				catch (RuntimeException e)
				{
					throw ScriptRuntime.throwError(cx, scope, e.getMessage() != null ? e.getMessage() : e.toString());
				}
				if (result instanceof V8Object) return ((V8Object) result).object;
				return result == null ? org.mozilla.javascript.Undefined.instance : Context.javaToJS(result, engine.object);
			}
		});
	}
}
