/*
 * Last reply or forward action taken on a message, or NONE.
 */
package com.syterel.pst;

public enum LastVerbExecuted 
{
	REPLY_TO_SENDER,
	REPLY_TO_ALL,
	FORWARD,
	NONE
}
