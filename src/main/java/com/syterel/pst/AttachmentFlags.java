/*
 * Lists the attachment flag values; NONE is declared last, at ordinal 2.
 */
package com.syterel.pst;

public enum AttachmentFlags
{
	INVISIBLE_IN_HTML, INVISIBLE_IN_RTF, NONE
}
