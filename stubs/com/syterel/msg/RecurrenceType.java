// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum RecurrenceType
{
	NONE(null),
	DAILY(0),
	WEEKLY(1),
	MONTHLY(2),
	MONTH_NTH(3),
	YEARLY(5),
	YEAR_NTH(6);

	// Written to PidLidRecurrenceType as the number the PST reader maps back; NONE is not written.
	final Integer code;

	RecurrenceType(Integer code)
	{
		this.code = code;
	}
}
