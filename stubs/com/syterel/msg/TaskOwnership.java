// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum TaskOwnership
{
	NONE(null),
	NEW(0),
	DELEGATED(1),
	OWN(2);

	// Written to PidLidTaskOwnership as the number the PST reader maps back; NONE is not written.
	final Integer code;

	TaskOwnership(Integer code)
	{
		this.code = code;
	}
}
