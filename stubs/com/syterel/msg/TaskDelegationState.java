// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum TaskDelegationState
{
	NONE(null),
	OWNED(0),
	OWN_NEW(1),
	ACCEPTED(2),
	DECLINED(3),
	NO_MATCH(4);

	// Written to PidLidTaskDelegationState as the number the PST reader maps back; NONE is not written.
	final Integer code;

	TaskDelegationState(Integer code)
	{
		this.code = code;
	}
}
