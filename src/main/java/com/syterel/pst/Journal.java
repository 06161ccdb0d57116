/*
 * Journal item exposing inherited journal fields: start and end time, type, its description and
 * duration; only package code constructs it.
 */
package com.syterel.pst;

import java.util.Date;

public class Journal extends Item
{
	Journal()
	{
		
	}
	
	public Date getStartTime() 
	{
		return journalStartTime;
	}

	public Date getEndTime() 
	{
		return journalEndTime;
	}

	public String getType() 
	{
		return journalType;
	}

	public String getTypeDescription() 
	{
		return journalTypeDescription;
	}

	public long getDuration() 
	{
		return journalDuration;
	}
}
