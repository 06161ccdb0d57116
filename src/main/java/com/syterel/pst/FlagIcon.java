/*
 * Flag icon colours an item may carry, with NONE for none.
 */
package com.syterel.pst;

public enum FlagIcon 
{
	PURPLE,
	ORANGE,
	GREEN,
	YELLOW,
	BLUE,
	RED,
	NONE
}
