/*
 * Three encryption type constants; NONE is declared last, at ordinal 2.
 */
package com.syterel.pst;

public enum EncryptionType
{
	COMPRESSIBLE, HIGH, NONE
}
