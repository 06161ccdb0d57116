/*
 * Collects the leaf entries of one B-tree into a single map. The constructor walks the tree from a
 * root offset through BTreeNode, which fills the map as a side effect. linkChildren then attaches
 * block nodes to their parents.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

final class BlockTable
{
	private Hashtable<Long, TreeItem> items;

	BlockTable()
	{
		items = new Hashtable<Long, TreeItem>();
	}

	BlockTable(PstFileReader reader, long offset) throws IOException
	{
		items = new Hashtable<Long, TreeItem>();

		reader.seek(offset);

		new BTreeNode(reader, offset, this);
	}

	final IndexRecord findItem(long bid)
	{
		// Clears the lowest bit before lookup, so ids 36 and 37 both find the record stored under
		// 36.
		long index = (bid >> 1) << 1;
		return (IndexRecord)items.get(index);
	}

	final void linkChildren()
	{
		Enumeration<Long> keys = items.keys();

		// Hashtable enumeration order is unspecified, so children are appended in no set order; a
		// second call appends every child again.
		while (keys.hasMoreElements()) {
			BlockNode parent = null;

			Long value = keys.nextElement();
			BlockNode node = (BlockNode)items.get(value);

			if (node.getParentId() > 0 && items.get(node.getParentId()) != null) {
				parent = (BlockNode)items.get(node.getParentId());
				parent.getChildList().add(node);
			}
		}
	}
	
	final Hashtable<Long, TreeItem> getItems() {
		return items;
	}
}
