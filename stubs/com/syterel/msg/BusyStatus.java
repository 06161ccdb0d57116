// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum BusyStatus
{
	NONE(null),
	FREE(0),
	TENTATIVE(1),
	BUSY(2),
	OUT_OF_OFFICE(3);

	// Written to PidLidBusyStatus as the number the PST reader maps back; NONE is not written.
	final Integer code;

	BusyStatus(Integer code)
	{
		this.code = code;
	}
}
