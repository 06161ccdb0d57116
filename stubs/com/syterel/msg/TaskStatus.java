// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum TaskStatus
{
	NONE(null),
	NOT_STARTED(0),
	IN_PROGRESS(1),
	COMPLETED(2),
	WAITING_ON_OTHERS(3),
	DEFERRED(4);

	// Written to PidLidTaskStatus as the number the PST reader maps back; NONE is not written.
	final Integer code;

	TaskStatus(Integer code)
	{
		this.code = code;
	}
}
