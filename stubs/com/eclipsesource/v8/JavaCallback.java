// Stand-in for J2V8's JavaCallback: a Java function called from scripts, returning a value.
package com.eclipsesource.v8;

public interface JavaCallback
{
	Object invoke(V8Object receiver, V8Array parameters);
}
