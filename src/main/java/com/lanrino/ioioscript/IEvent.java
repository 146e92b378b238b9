package com.lanrino.ioioscript;

/**
 * Receiver of the events that objects send back to the script
 */
public interface IEvent
{
	void OnEvent(String id, String event, String data);

	void OnEvent(String code);

	void OnError(String msg);
}
