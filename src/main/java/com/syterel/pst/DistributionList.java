/*
 * Item subclass with no members of its own; only package code constructs it.
 */
package com.syterel.pst;

public class DistributionList extends Item
{
	DistributionList()
	{

	}
}
