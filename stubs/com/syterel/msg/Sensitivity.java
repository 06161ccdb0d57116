// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum Sensitivity
{
	NONE(null),
	PERSONAL(1),
	PRIVATE(2),
	CONFIDENTIAL(3);

	// Written to PR_SENSITIVITY 0x0036 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	Sensitivity(Integer code)
	{
		this.code = code;
	}
}
