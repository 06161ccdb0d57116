/*
 * Holds a property table's entries in a list searched front to back, returning the first match or
 * null. findEntry matches both tag and type, while findEntryByTag and getEntry match only the tag.
 * entryLists is a separate list of entry lists that setEntryLists replaces wholesale.
 */
package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

public abstract class Table 
{	
	private TableEntryList entries = new TableEntryList();
	private List<TableEntryList> entryLists = new ArrayList<>();

	/**
	 * Return pst table entry.
	 *
	 * @param tag Property tag.
	 * @param type Property type.
	 * @return Table entry.
	 */
	final TableEntry findEntry(int tag, PropertyType type)
	{  	   
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).getPropertyTag().getTag() == tag && entries.get(i).getPropertyTag().getType() == type)
			{
				return entries.get(i);
			}
		}

		return null;
	}
	
	/**
	 * If one tag is stored under two types, the earlier entry in the list wins, whatever its type.
	 */
	final TableEntry findEntryByTag(int tag)
	{  	   
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).getPropertyTag().getTag() == tag )
			{
				return entries.get(i);
			}
		}

		return null;
	}
	
	/**
	 * Get entry.
	 *
	 * @param tag Property tag.
	 * @return Entry.
	 */
	public TableEntry getEntry(PropertyTag tag)
	{
		// Only the numeric tag of the argument is compared; its type plays no part.
		for (int i = 0; i < entries.size(); i++)
		{
			if (entries.get(i).getPropertyTag().getTag() == tag.getTag())
			{
				return entries.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, so entries added by callers are seen by every lookup.
	 */
	public TableEntryList getEntries()
	{
		return entries;
	}

	public List<TableEntryList> getEntriesArray() 
	{
		return entryLists;
	}

	final void setEntryLists(List<TableEntryList> entryLists) 
	{
		this.entryLists = entryLists;
	}
	
}
