/*
 * Delegation states of a task, from NO_MATCH to DECLINED, plus NONE.
 */
package com.syterel.pst;

public enum TaskDelegationState
{
	NO_MATCH,
	OWN_NEW,
	OWNED,
	ACCEPTED,
	DECLINED,
	NONE
}
