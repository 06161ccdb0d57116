/*
 * Says whether a named property is identified by number or by string.
 */
package com.syterel.pst;

enum NameKind
{
	NUMERICAL, STRING
}
