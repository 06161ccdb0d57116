/*
 * Mutable holder for a named property's number, text, raw bytes and NameKind. The kind defaults to
 * STRING and is not changed by setting number or text, so callers set it themselves.
 */
package com.syterel.pst;

final class NamedPropertyEntry
{
	private int number;
	private String text;
	private byte[] bytes;
	private NameKind kind = NameKind.STRING;
	
	public NamedPropertyEntry()
	{
		
	}
	
	public final int getNumber() 
	{
		return number;
	}

	public final void setNumber(int number) 
	{
		this.number = number;
	}
	
	public final String getText() 
	{
		return text;
	}

	public final void setText(String text) 
	{
		this.text = text;
	}
	
	public final byte[] getBytes() 
	{
		return bytes;
	}

	public final void setBytes(byte[] bytes) 
	{
		this.bytes = bytes;
	}
	
	public final NameKind getKind() 
	{
		return kind;
	}

	public final void setKind(NameKind kind) 
	{
		this.kind = kind;
	}
}
