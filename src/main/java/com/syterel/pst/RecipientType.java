/*
 * Recipient kinds: TO, CC, BCC and P1, plus a NONE constant.
 */
package com.syterel.pst;

public enum RecipientType
{
	TO,
	CC,
	BCC,
	P1,
	NONE
}
