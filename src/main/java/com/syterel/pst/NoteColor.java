/*
 * Background colours a note can have, plus NONE.
 */
package com.syterel.pst;

public enum NoteColor 
{
	BLUE,
	GREEN,
	PINK,
	YELLOW,
	WHITE,
	NONE
}
