/*
 * Names of individual flags a message can report, one constant each.
 */
package com.syterel.pst;

public enum MessageFlag 
{
	ASSOCIATED,
	FROM_ME,
	HAS_ATTACHMENT,
	NON_READ_REPORT_PENDING,
	ORIGIN_INTERNET,
	ORIGIN_MISC_EXTERNAL,
	ORIGIN_X400,
	READ,
	RESEND,
	READ_REPORT_PENDING,
	SUBMIT,
	UNMODIFIED,
	UNSENT
}
