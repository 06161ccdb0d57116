/*
 * Response states for an item, with NONE as a separate constant.
 */
package com.syterel.pst;

public enum ResponseStatus
{
	NONE,
	ORGANIZED,
	TENTATIVE,
	ACCEPTED,
	DECLINED,
	NOT_RESPONDED
}
