// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum DisplayType
{
	NONE(null),
	MAIL_USER(0x00000000),
	DISTRIBUTION_LIST(0x00000001),
	FORUM(0x00000002),
	AGENT(0x00000003),
	ORGANIZATION(0x00000004),
	PRIVATE_DISTRIBUTION_LIST(0x00000005),
	REMOTE_MAIL_USER(0x00000006),
	FOLDER(0x01000000),
	FOLDER_LINK(0x02000000),
	FOLDER_SPECIAL(0x04000000),
	MODIFIABLE(0x00010000),
	GLOBAL_ADDRESS_BOOK(0x00020000),
	LOCAL_ADDRESS_BOOK(0x00030000),
	WIDE_AREA_NETWORK_ADDRESS_BOOK(0x00040000),
	NOT_SPECIFIC(0x00050000);

	// Written to PR_DISPLAY_TYPE 0x3900 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	DisplayType(Integer code)
	{
		this.code = code;
	}
}
