/*
 * Item subtype adding no members; only package code constructs it.
 */
package com.syterel.pst;

public class Post extends Item
{
	Post()
	{
		
	}
}
