// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum AttachmentMethod
{
	NONE(null),
	NO_ATTACHMENT(0),
	ATTACH_BY_VALUE(1),
	ATTACH_BY_REFERENCE(2),
	ATTACH_BY_REFERENCE_RESOLVE(3),
	ATTACH_BY_REFERENCE_ONLY(4),
	EMBEDDED_MESSAGE(5),
	OLE(6);

	// Written to PR_ATTACH_METHOD 0x3705 as the number the PST reader maps back; NONE is not written.
	final Integer code;

	AttachmentMethod(Integer code)
	{
		this.code = code;
	}
}
