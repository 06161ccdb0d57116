/*
 * Follow-up flag states of an item, plus NONE.
 */
package com.syterel.pst;

public enum FlagStatus 
{
	COMPLETE,
	MARKED,
	NONE
}
