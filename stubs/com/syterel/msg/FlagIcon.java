// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum FlagIcon
{
	NONE(null),
	PURPLE(1),
	ORANGE(2),
	GREEN(3),
	YELLOW(4),
	BLUE(5),
	RED(6);

	// Written to PR_FLAG_ICON 0x1095 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	FlagIcon(Integer code)
	{
		this.code = code;
	}
}
