// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum Priority
{
	NONE(null),
	LOW(-1),
	NORMAL(0),
	HIGH(1);

	// Written to PR_PRIORITY 0x0026 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	Priority(Integer code)
	{
		this.code = code;
	}
}
