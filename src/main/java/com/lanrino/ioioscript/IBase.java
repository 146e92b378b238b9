package com.lanrino.ioioscript;

/**
 * Objects created by scripts learn their id ("#0", "#1", ...) when they are registered
 */
public interface IBase
{
	void SetId(String id);
}
