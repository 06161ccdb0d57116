// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum AttachmentFlags
{
	NONE(null),
	INVISIBLE_IN_HTML(1),
	INVISIBLE_IN_RTF(2);

	// Written to PR_ATTACH_FLAGS 0x3714 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	AttachmentFlags(Integer code)
	{
		this.code = code;
	}
}
