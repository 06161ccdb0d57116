/*
 * Holds one B-tree node's level, entry count and a map of entries keyed by Long id, which the
 * table readers search by node id. The count is set separately and need not match the map's size.
 */
package com.syterel.pst;

import java.util.Enumeration;
import java.util.Hashtable;

final class BTreeNode2
{
	private byte           level;
	private short          count;
	private Hashtable<Long, BTreeEntry> nodes = new Hashtable<Long, BTreeEntry>();

    // Returns the first entry that has child nodes.
    final BTreeEntry findChildNode()
    {
        // Hashtable key order is undefined, so with several child-bearing entries any one of them
        // may come back; null if none has children.
        Enumeration<Long> nodeKeys = nodes.keys();

        while (nodeKeys.hasMoreElements())
        {
            Object key = nodeKeys.nextElement();
            BTreeEntry node = nodes.get(key);

            if (node.getChildren() != null)
            {
            	return node;
            }
        }

        return null;
    }

	final byte getLevel()
	{
		return level;
	}

	final void setLevel(byte level)
	{
		this.level = level;
	}

	final short getCount()
	{
		return count;
	}

	final void setCount(short c)
	{
		count = c;
	}

	final Hashtable<Long, BTreeEntry> getNodes()
	{
		return nodes;
	}
}
