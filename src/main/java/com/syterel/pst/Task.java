/*
 * Exposes a task's stored state through read-only getters over inherited fields, with no setters
 * in this class. The package-private constructor means only code in this package creates tasks and
 * fills those fields. Each getter returns its field as it is.
 */
package com.syterel.pst;

import java.util.Date;
import java.util.List;

public class Task extends Item
{	
	Task()
	{
		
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

	public String getOwner()
	{
		return owner;
	}

	public String getDelegator()
	{
		return delegator;
	}

	public double getPercentComplete()
	{
		return percentComplete;
	}

	public long getActualWork()
	{
		return actualWork;
	}

	public long getTotalWork()
	{
		return totalWork;
	}

	public boolean isTeamTask()
	{
		return teamTask;
	}

	public boolean isComplete()
	{
		return complete;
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

	public Date getStartDate()
	{
		return taskStartDate;
	}
	
	public Date getDueDate()
	{
		return taskDueDate;
	}
	
	public Date getDateCompleted()
	{
		return dateCompleted;
	}
	
	public TaskStatus getStatus()
	{
		return taskStatus;
	}
	
	public TaskOwnership getOwnership()
	{
		return taskOwnership;
	}
	
	public TaskDelegationState getDelegationState()
	{
		return taskDelegationState;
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

	/**
	 * Returns the inherited list itself, so changes made through it change this task.
	 */
	public List<String> getCompanies() 
	{
		return companies;
	}

}
