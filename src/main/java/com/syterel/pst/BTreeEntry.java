/*
 * Mutable holder for one B-tree entry: a 32-bit key starting at zero, a block id, a sub-node id
 * and an optional child node. Table readers pass its block id to the block B-tree.
 */
package com.syterel.pst;

final class BTreeEntry
{
	private DoubleWord  key      = new DoubleWord(0);
	private long        blockId;
	private long        subNodeId;
	private BTreeNode2  children;

	final DoubleWord getKey()
	{
		return key;
	}

	final void setKey(DoubleWord k)
	{
		key = k;
	}

	final long getBlockId()
	{
		return blockId;
	}

	final void setBlockId(long b)
	{
		blockId = b;
	}

	final long getSubNodeId()
	{
		return subNodeId;
	}

	final void setSubNodeId(long s)
	{
		subNodeId = s;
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
