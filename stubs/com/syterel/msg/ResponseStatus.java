// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum ResponseStatus
{
	NONE(null),
	ORGANIZED(1),
	TENTATIVE(2),
	ACCEPTED(3),
	DECLINED(4),
	NOT_RESPONDED(5);

	// Written to PidLidResponseStatus as the number the PST reader maps back; NONE is not written.
	final Integer code;

	ResponseStatus(Integer code)
	{
		this.code = code;
	}
}
