/*
 * Task ownership kinds: NEW, DELEGATED and OWN, plus NONE.
 */
package com.syterel.pst;

public enum TaskOwnership
{
	NEW,
	DELEGATED,
	OWN,
	NONE
}
