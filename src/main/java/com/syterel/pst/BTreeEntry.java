package com.syterel.pst;

final class BTreeEntry
{
	private DoubleWord  key      = new DoubleWord(0);
	private long        start;
	private long        end;
	private BTreeNode2  children;

	final DoubleWord getKey()
	{
		return key;
	}

	final void setKey(DoubleWord k)
	{
		key = k;
	}

	final long getStart()
	{
		return start;
	}

	final void setStart(long s)
	{
		start = s;
	}

	final long getEnd()
	{
		return end;
	}

	final void setEnd(long e)
	{
		end = e;
	}

	final BTreeNode2 getChildren()
	{
		return children;
	}

	final void setChildren(BTreeNode2 c)
	{
		children = c;
	}
}
