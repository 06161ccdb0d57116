/*
 * Message subtype for task requests, with only a package-private constructor.
 */
package com.syterel.pst;

public class TaskRequest extends Message
{	
	TaskRequest()
	{

	}	
}
