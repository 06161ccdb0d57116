/*
 * Message subclass with no members of its own; only package code can construct it.
 */
package com.syterel.pst;

public class CalendarMessage extends Message
{
	CalendarMessage()
	{

	}
}
