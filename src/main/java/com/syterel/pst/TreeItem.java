/*
 * Empty base type letting BlockTable's single map hold every kind of tree entry.
 */
package com.syterel.pst;

abstract class TreeItem
{
	TreeItem()
	{
	}
}
