// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum PropertyType
{
	INTEGER16(0x0002),
	INTEGER32(0x0003),
	FLOATING32(0x0004),
	FLOATING64(0x0005),
	CURRENCY(0x0006),
	ERROR_CODE(0x000A),
	BOOLEAN(0x000B),
	OBJECT(0x000D),
	INTEGER64(0x0014),
	STRING8(0x001E),
	STRING(0x001F),
	TIME(0x0040),
	GUID(0x0048),
	BINARY(0x0102),
	MULTIPLE_INTEGER16(0x1002),
	MULTIPLE_INTEGER32(0x1003),
	MULTIPLE_FLOATING32(0x1004),
	MULTIPLE_FLOATING64(0x1005),
	MULTIPLE_CURRENCY(0x1006),
	MULTIPLE_INTEGER64(0x1014),
	MULTIPLE_STRING8(0x101E),
	MULTIPLE_STRING(0x101F),
	MULTIPLE_TIME(0x1040),
	MULTIPLE_GUID(0x1048),
	MULTIPLE_BINARY(0x1102);

	// The MAPI type code, the low word of a property tag.
	final int code;

	PropertyType(int code)
	{
		this.code = code;
	}
}
