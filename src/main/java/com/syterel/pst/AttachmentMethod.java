/*
 * Eight attachment method constants; declaration order fixes each ordinal, so NONE is 7.
 */
package com.syterel.pst;

public enum AttachmentMethod
{
	NO_ATTACHMENT, ATTACH_BY_VALUE, ATTACH_BY_REFERENCE, ATTACH_BY_REFERENCE_RESOLVE, ATTACH_BY_REFERENCE_ONLY, EMBEDDED_MESSAGE, OLE, NONE
}
