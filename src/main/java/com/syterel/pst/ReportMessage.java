/*
 * Message subtype for reports; it adds only a package-private constructor.
 */
package com.syterel.pst;

public class ReportMessage extends Message
{
	ReportMessage()
	{
		super();
	}
}
