// Stand-in for J2V8's JavaVoidCallback: a Java function called from scripts.
package com.eclipsesource.v8;

public interface JavaVoidCallback
{
	void invoke(V8Object receiver, V8Array parameters);
}
