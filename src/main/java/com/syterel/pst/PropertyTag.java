/*
 * Holds a property id and its PropertyType, built from a packed tag or from separate parts.
 */
package com.syterel.pst;

public class PropertyTag 
{
	private int tag;
	private PropertyType type=PropertyType.UNSPECIFIED;
	
	public PropertyTag()
{
		
	}

	/**
	 * The packed form keeps the id above the low 16 bits and the type code in them: 0x1234001F
	 * gives tag 0x1234 and the type for code 0x001F.
	 */
	public PropertyTag(long tag)
	{
		this.tag = (int)(tag >> 16);
		this.type = EnumConverters.propertyTypeOf((int)(tag & 0xFFFF));
	}
	
	public PropertyTag(int tag, int type)
	{
		this.tag = tag;
		this.type = EnumConverters.propertyTypeOf(type);
	}
	
	public PropertyTag(int tag, PropertyType type)
	{
		this.tag = tag;
		this.type = type;
	}
	
	public int getTag() 
	{
		return tag;
	}

	public void setTag(int tag) 
	{
		this.tag = tag;
	}

	public PropertyType getType() 
	{
		return type;
	}

	public void setType(PropertyType type) 
	{
		this.type = type;
	}
}
