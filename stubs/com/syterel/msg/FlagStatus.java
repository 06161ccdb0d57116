// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum FlagStatus
{
	NONE(null),
	COMPLETE(1),
	MARKED(2);

	// Written to PR_FLAG_STATUS 0x1090 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	FlagStatus(Integer code)
	{
		this.code = code;
	}
}
