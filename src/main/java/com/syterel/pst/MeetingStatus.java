/*
 * Meeting states of an item, from non-meeting through cancellation, or NONE.
 */
package com.syterel.pst;

public enum MeetingStatus 
{
	NON_MEETING,
	MEETING,
	RECEIVED,
	CANCELED_ORGANIZER,
	CANCELED,
	NONE
}
