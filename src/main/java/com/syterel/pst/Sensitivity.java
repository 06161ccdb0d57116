/*
 * Sensitivity levels: PERSONAL, PRIVATE and CONFIDENTIAL, plus NONE.
 */
package com.syterel.pst;

public enum Sensitivity 
{
	PERSONAL,
	PRIVATE,
	CONFIDENTIAL,
	NONE 
}
