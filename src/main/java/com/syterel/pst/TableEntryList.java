package com.syterel.pst;

import java.util.ArrayList;

/**
 * Entry list with tag lookups that skip null entries and entries lacking a tag.
 */
public class TableEntryList extends ArrayList<TableEntry>
{
	/**
	 * Get PST table entry by property tag.
	 * 
	 * @param tag Property tag.
	 * @return Table entry.
	 */
	public TableEntry get(PropertyTag tag)
	{
		for (int i = 0; i < this.size(); i++)
		{
			// Matches tag only; the first match is returned.
			if (this.get(i) != null && this.get(i).getPropertyTag() != null && this.get(i).getPropertyTag().getTag() == tag.getTag())
			{
				return this.get(i);
			}
		}

		return null;
	}
	
	/**
	 * Get PST table entry by tag id and type.
	 * 
	 * @param tag Tag id.
	 * @param type Property type.
	 * @return Table entry.
	 */
	public TableEntry get(int tag, PropertyType type)
	{
		for (int i = 0; i < this.size(); i++)
		{
			if (this.get(i) != null && this.get(i).getPropertyTag() != null && this.get(i).getPropertyTag().getTag() == tag && this.get(i).getPropertyTag().getType() == type)
			{
				return this.get(i);
			}
		}

		return null;
	}
}
