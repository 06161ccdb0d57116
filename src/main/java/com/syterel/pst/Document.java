/*
 * Item subclass adding nothing; its package-private constructor keeps creation inside
 * com.syterel.pst.
 */
package com.syterel.pst;

public class Document extends Item
{
	Document()
	{

	}
}
