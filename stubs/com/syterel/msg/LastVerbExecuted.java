// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum LastVerbExecuted
{
	NONE(null),
	REPLY_TO_SENDER(102),
	REPLY_TO_ALL(103),
	FORWARD(104);

	// Written to PR_LAST_VERB_EXECUTED 0x1081 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	LastVerbExecuted(Integer code)
	{
		this.code = code;
	}
}
