// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

/**
 * How a Message writes its strings: UNICODE as PT_UNICODE (UTF-16LE), UTF8 as PT_STRING8 holding UTF-8.
 */
public enum Encoding
{
	UTF8,
	UNICODE
}
