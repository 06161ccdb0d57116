/*
 * Exposes an item's calendar values through read-only getters. Each public method returns one
 * field inherited from Item unchanged, with no conversion, default or null check. With no setters
 * and a package-private constructor, only code in com.syterel.pst can create an Appointment and
 * fill it.
 */
package com.syterel.pst;

import java.util.Date;
import java.util.List;

public class Appointment extends Item
{
	/**
	 * Package-private and empty, so instances come only from code in com.syterel.pst, and each
	 * field holds whatever Item's own initialisation gives it.
	 */
	Appointment()
	{

	}

	/**
	 * Returns the stored Date object itself, and Date is mutable, so a caller's setTime on it
	 * changes what this Appointment reports afterwards.
	 */
	public Date getStartTime()
	{
		return appointmentStartTime;
	}

	public Date getEndTime()
	{
		return appointmentEndTime;
	}

	public String getLocation()
	{
		return location;
	}

	public String getAppointmentMessageClass()
	{
		return appointmentMessageClass;
	}

	public String getTimeZone()
	{
		return timeZone;
	}

	public String getRecurrencePattern()
	{
		return recurrencePattern;
	}

	/**
	 * Returns the stored array itself rather than a copy, so writing into it changes what later
	 * calls see.
	 */
	public byte[] getGuid()
	{
		return guid;
	}

	public long getLabel()
	{
		return label;
	}

	public long getDuration()
	{
		return duration;
	}

	public BusyStatus getBusyStatus()
	{
		return busyStatus;
	}

	public MeetingStatus getMeetingStatus()
	{
		return meetingStatus;
	}

	public ResponseStatus getResponseStatus()
	{
		return responseStatus;
	}

	public RecurrenceType getRecurrenceType()
	{
		return recurrenceType;
	}

	public String getReminderSoundFile()
	{
		return reminderSoundFile;
	}

	public boolean isPrivate()
	{
		return privateItem;
	}

	public boolean getReminderOverrideDefault()
	{
		return reminderOverrideDefault;
	}

	public boolean getReminderPlaySound()
	{
		return reminderPlaySound;
	}

	public boolean isRecurring()
	{
		return recurring;
	}

	public boolean isAllDayEvent()
	{
		return allDayEvent;
	}

	public boolean isReminderSet()
	{
		return reminderSet;
	}

	public Date getReminderTime()
	{
		return reminderTime;
	}

	public long getReminderMinutesBeforeStart()
	{
		return reminderMinutesBeforeStart;
	}

	public Date getCommonStartTime()
	{
		return commonStartTime;
	}

	public Date getCommonEndTime()
	{
		return commonEndTime;
	}

	public Date getFlagDueBy()
	{
		return flagDueBy;
	}

	public List<String> getCompanies()
	{
		return companies;
	}

}
