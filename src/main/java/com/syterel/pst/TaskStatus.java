/*
 * Task progress states, from NOT_STARTED to DEFERRED, plus NONE.
 */
package com.syterel.pst;

public enum TaskStatus  
{
	NOT_STARTED,
	IN_PROGRESS,
	COMPLETED,
	WAITING_ON_OTHERS,
	DEFERRED,
	NONE
}
