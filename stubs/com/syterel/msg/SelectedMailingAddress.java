// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum SelectedMailingAddress
{
	NONE(null),
	HOME(1),
	BUSINESS(2),
	OTHER(3);

	// Written to PidLidPostalAddressId as the number the PST reader maps back; NONE is not written.
	final Integer code;

	SelectedMailingAddress(Integer code)
	{
		this.code = code;
	}
}
