// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

public enum MeetingStatus
{
	NONE(null),
	NON_MEETING(0),
	MEETING(1),
	RECEIVED(3),
	CANCELED_ORGANIZER(4),
	CANCELED(5);

	// Written to PidLidAppointmentStateFlags as the number the PST reader maps back; NONE is not written.
	final Integer code;

	MeetingStatus(Integer code)
	{
		this.code = code;
	}
}
