// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum RecipientType
{
	NONE(null),
	TO(1),
	CC(2),
	BCC(3),
	P1(0x10000000);

	// Written to PR_RECIPIENT_TYPE 0x0C15 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	RecipientType(Integer code)
	{
		this.code = code;
	}
}
