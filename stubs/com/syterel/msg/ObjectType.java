// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum ObjectType
{
	NONE(null),
	MESSAGE_STORE(1),
	ADDRESS_BOOK(2),
	FOLDER(3),
	ADDRESS_BOOK_CONTAINER(4),
	MESSAGE(5),
	MAIL_USER(6),
	ATTACHMENT(7),
	DISTRIBUTION_LIST(8),
	PROFILE_SELECTION(9),
	STATUS(10),
	SESSION(11),
	FORM(12);

	// Written to PR_OBJECT_TYPE 0x0FFE as the number the PST reader maps back; NONE is not written.
	final Integer code;

	ObjectType(Integer code)
	{
		this.code = code;
	}
}
