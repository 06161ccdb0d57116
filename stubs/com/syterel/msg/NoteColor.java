// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum NoteColor
{
	NONE(null),
	BLUE(0),
	GREEN(1),
	PINK(2),
	YELLOW(3),
	WHITE(4);

	// Written to PidLidNoteColor as the number the PST reader maps back; NONE is not written.
	final Integer code;

	NoteColor(Integer code)
	{
		this.code = code;
	}
}
