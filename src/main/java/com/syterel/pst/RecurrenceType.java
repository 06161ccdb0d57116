/*
 * Recurrence patterns by day, week, month and year, plus NONE.
 */
package com.syterel.pst;

public enum RecurrenceType
{
	DAILY,
	WEEKLY,
	MONTHLY,
	MONTH_NTH,
	YEARLY,
	YEAR_NTH,
	NONE
}
