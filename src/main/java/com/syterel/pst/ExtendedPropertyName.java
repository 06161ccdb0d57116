/*
 * Identifies an extended property by a string name plus the inherited guid and optional type;
 * toString returns the bare name, which is null when no constructor or setter supplied one.
 */
package com.syterel.pst;

public class ExtendedPropertyName extends ExtendedPropertyTag
{
	private String name;

	public ExtendedPropertyName()
	{
		
	}
	
	public ExtendedPropertyName(String name, byte[] guid)
	{
		this.name = name;
		this.guid = guid;
	}

	public ExtendedPropertyName(String name, byte[] guid, PropertyType type)
	{
		this.name = name;
		this.guid = guid;
		this.type = type;
	}
	
	@Override
	public String toString()
	{
		return this.name;
	}
	
	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
}
