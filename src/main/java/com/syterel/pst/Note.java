/*
 * Note item exposing inherited note size, position and colour; only package code constructs it.
 */
package com.syterel.pst;

public class Note extends Item
{
	Note()
	{
		
	}
	
	public long getHeight() 
	{
		return noteHeight;
	}

	public long getWidth() 
	{
		return noteWidth;
	}

	public long getTop() 
	{
		return noteTop;
	}

	public long getLeft() 
	{
		return noteLeft;
	}

	public NoteColor getColor() 
	{
		return noteColor;
	}
}
