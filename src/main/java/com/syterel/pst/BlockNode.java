/*
 * Holds one leaf 0x8180-style entry's key, block id, sub-node id and parent id as set by
 * BTreeNode, plus a child list that BlockTable.linkChildren fills with entries whose parent id
 * equals this node's key.
 */
package com.syterel.pst;

import java.util.ArrayList;
import java.util.List;

final class BlockNode extends TreeItem
{
	private long key;
	private long blockId;
	private long subNodeId;
	private long parentId;
	/**
	 * Starts empty; each linkChildren call appends to it, and nothing here removes entries.
	 */
	private List<BlockNode> childList;

	BlockNode()
	{
		childList = new ArrayList<BlockNode>();
	}

	final long getKey()
	{
		return key;
	}

	final void setKey(long value)
	{
		this.key = value;
	}

	final long getBlockId()
	{
		return blockId;
	}

	final void setBlockId(long value)
	{
		this.blockId = value;
	}

	final long getSubNodeId()
	{
		return subNodeId;
	}

	final void setSubNodeId(long value)
	{
		this.subNodeId = value;
	}

	final long getParentId()
	{
		return parentId;
	}

	final void setParentId(long value)
	{
		this.parentId = value;
	}

	final List<BlockNode> getChildList() {
		return childList;
	}
}
