// Stand-in for J2V8's script exception: a script error with its source and line.
package com.eclipsesource.v8;

public class V8ScriptException extends RuntimeException
{
	private final String fileName;
	private final int lineNumber;
	private final String jsMessage;

	public V8ScriptException(String fileName, int lineNumber, String jsMessage)
	{
		super(fileName + ":" + lineNumber + ": " + jsMessage);
		this.fileName = fileName;
		this.lineNumber = lineNumber;
		this.jsMessage = jsMessage;
	}

	public String getFileName() { return fileName; }

	public int getLineNumber() { return lineNumber; }

	public String getJSMessage() { return jsMessage; }
}
