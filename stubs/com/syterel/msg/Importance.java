// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum Importance
{
	NONE(null),
	LOW(0),
	NORMAL(1),
	HIGH(2);

	// Written to PR_IMPORTANCE 0x0017 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	Importance(Integer code)
	{
		this.code = code;
	}
}
