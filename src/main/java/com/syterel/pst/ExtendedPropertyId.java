/*
 * Identifies an extended property by a numeric id, with the guid and optional type held in
 * inherited fields; toString gives the id in decimal.
 */
package com.syterel.pst;

public class ExtendedPropertyId extends ExtendedPropertyTag
{
	private int id;

	public ExtendedPropertyId()
	{
		
	}
	
	public ExtendedPropertyId(int id, byte[] guid)
	{
		this.id = id;
		this.guid = guid;
	}
	
	public ExtendedPropertyId(int id, byte[] guid, PropertyType type)
	{
		this.id = id;
		this.guid = guid;
		this.type = type;
	}

	@Override
	public String toString()
	{
		return Integer.toString(this.id);
	}
	
	public int getId() 
	{
		return id;
	}

	public void setId(int id) 
	{
		this.id = id;
	}
}
