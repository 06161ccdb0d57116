/*
 * Builds rows of table entries from a heap whose user root points at a table header listing column
 * descriptors. After checking that header and the tree header behind its row index id, it gets the
 * row bytes either from a block, through the node map and the file's block B-tree, or from a heap
 * entry. The row data id 0x3F instead takes them from the tree root's heap entry. Each row becomes
 * a TableEntryList with one entry per column whose cell fits and holds a value. Fixed-size cells
 * are copied out, while variable-size cells hold an id resolved through the heap index or the node
 * map. The lists are stored only if row bytes were found.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class WideTable extends Table
{
    /**
     * Tests that offset..offset+length lies in data; comparing against data.length - length avoids
     * int overflow. E.g. for 10 bytes, offset 8 fits length 2 but not 3.
     */
    private static boolean fits(byte[] data, int offset, int length)
    {
        return offset >= 0 && length >= 0 && offset <= data.length - length;
    }

    /**
     * Copies a heap entry from its start (left) to its end (right) offset; returns null when the
     * range is inverted or outside source.
     */
    private static byte[] copyRange(byte[] source, NodePair node)
    {
        int start = node.getLeftNode().intValue();
        int length = node.getRightNode().intValue() - start;

        if (!fits(source, start, length))
        {
            return null;
        }

        byte[] target = new byte[length];
        System.arraycopy(source, start, target, 0, length);
        return target;
    }

    WideTable()
    {
    	
    }
    
	/**
	 * Returns early, with no entry lists set, whenever a header, range or row lookup fails;
	 * IOException comes from block reads.
	 */
	WideTable(PstFileReader reader, byte[] heap, BTreeNode2 btree, IndexRecord record) throws IOException
	{
		byte[] rawPageMapOffset = new byte[2];
    	byte[] rawSignature = new byte[2];
    	byte[] rawUserRoot = new byte[4];
    	
		// The first 8 heap bytes give the page map offset, signature and user root id.
		System.arraycopy(heap, 0, rawPageMapOffset, 0, 2);
		System.arraycopy(heap, 2, rawSignature, 0, 2);
		System.arraycopy(heap, 4, rawUserRoot, 0, 4);
		
		LittleEndianShort pageMapOffset = new LittleEndianShort(rawPageMapOffset);
		LittleEndianShort signature = new LittleEndianShort(rawSignature);
	
		DoubleWord userRoot = new DoubleWord(rawUserRoot);
		
		TableIndex index = new TableIndex(heap, pageMapOffset);
		
		NodePair node = index.getEntryAt(userRoot.intValue());
		
		if (node != null)
		{
			byte[] rawTableHeader = new byte[node.getRightNode().intValue() - node.getLeftNode().intValue()];
			
			// The header is read only when it fits in the heap.
			if (rawTableHeader.length <= heap.length - node.getLeftNode().intValue())
			{
				System.arraycopy(heap, node.getLeftNode().intValue(), rawTableHeader, 0, rawTableHeader.length);
				
				BlockHeader tableHeader = new BlockHeader(rawTableHeader);
				
				// Other signatures leave the table empty.
				if (tableHeader.getSignature() == 0x7C)
				{
					NodePair range = index.getEntryAt(tableHeader.getRowIndexId().intValue());
					
					// The tree header needs 8 bytes at the row index entry's start.
					if (range == null || !fits(heap, range.getLeftNode().intValue(), 8))
					{
						return;
					}
					
					byte[] rawTreeHeader = new byte[8];
					System.arraycopy(heap, range.getLeftNode().intValue(), rawTreeHeader, 0, rawTreeHeader.length);
					
					HeaderRecord treeHeader = new HeaderRecord(rawTreeHeader);
					
					// A row data id of 0 means no rows.
					if (treeHeader.getSignature() == (byte)0xB5 && tableHeader.getRowDataId().intValue() != 0)
					{
			    		byte[] rows = null;
			    		// rows read from the tree are sized by the tree header's key and value sizes
			    		boolean rowsInTree = false;
			    		
			    		if (btree != null)
			    		{
			    			// An id in the node map is read as a block; an id not found there is
			    			// resolved in the heap exactly as in the btree-null branch below.
			    			BTreeEntry btreeLeafNode = btree.getNodes().get(tableHeader.getRowDataId().longValue());
			    			
			    			if (btreeLeafNode != null)
			    			{
			    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
			    				
								if (btreeRecord != null)
								{
									rows = PstHelper.readBlockData(reader, btreeRecord);	
								}
			    			}
			    			else
			    			{
								// For 0x3F the rows are the tree root's heap entry, used only when
								// the root id is below 0xFFFF. rowsInTree is set even if that
								// entry is missing, which matters only when rows is non-null.
								if (tableHeader.getRowDataId().intValue() == 0x3F)
								{
						    		if (treeHeader.getRootId().intValue() < 0xFFFF)
						    		{
										range = index.getEntryAt(treeHeader.getRootId().intValue());
						    			
						    			if (range != null)
						    			{
						    				rows = copyRange(heap, range);
						    			}
						    			
										rowsInTree = true;
						    		}
								}
								else
								{
									range = index.getEntryAt(tableHeader.getRowDataId().intValue());
									
									if (range != null)
									{
										rows = copyRange(heap, range);
									}
								}
			    			}
			    		}
			    		else
			    		{
							if (tableHeader.getRowDataId().intValue() == 0x3F)
							{
					    		if (treeHeader.getRootId().intValue() < 0xFFFF)
					    		{
									range = index.getEntryAt(treeHeader.getRootId().intValue());
					    			
					    			if (range != null)
					    			{
					    				rows = copyRange(heap, range);
					    			}
									
					    			rowsInTree = true;
					    		}
							}
							else
							{	
								range = index.getEntryAt(tableHeader.getRowDataId().intValue());
								
								if (range != null)
								{
									rows = copyRange(heap, range);
								}
							}
			    		}
			    		
			    		if (rows != null)
			    		{
			    			// E.g. 100 bytes with a 24-byte row size give 4 rows, and the last 4
			    			// bytes are ignored; a row size of 0 gives no rows.
			    			int rowSize = tableHeader.getRowSize().intValue();
			    			int indexCount = rowSize > 0 ? rows.length / rowSize : 0;
			    		
			    			if (rowsInTree)
			    			{
			    				// In tree mode each record is the key size plus the value size,
			    				// e.g. 4 + 2 = 6, so 60 bytes give 10 rows.
			    				int recordSize = treeHeader.getKeySize() + treeHeader.getValueSize();
			    				indexCount = recordSize > 0 ? rows.length / recordSize : 0;
			    			}
			    			
			    			List<TableEntryList> entryLists = new ArrayList<TableEntryList>();
			    			
			    			for (int row = 0; row < indexCount; row++)
							{
								TableEntryList list = new TableEntryList();
								
								// Columns come from the table header, one entry per column in
								// header order.
								for (int column = 0; column < tableHeader.getColumns().size(); column++)
								{
									ColumnDescriptor colDescriptor = tableHeader.getColumns().get(column);
									
									TableEntry entry = new TableEntry(reader.getPstFile().getCharset());
									entry.setPropertyTag(new PropertyTag(colDescriptor.getPropertyId().intValue(), colDescriptor.getPropertyType().intValue()));
									
									// E.g. row 2 with a 24-byte row size and column offset 8 reads
									// at 56.
									int columnOffset = (row * tableHeader.getRowSize().intValue()) + colDescriptor.getOffset().intValue();
									
									if (rowsInTree)
									{
										// In tree mode each column of a row reads from the
										// record's start, e.g. row 3 of 6-byte records at 18; the
										// descriptor offset is not used.
										columnOffset = (row * (treeHeader.getKeySize() + treeHeader.getValueSize()));
									}
									
									if (entry.getPropertyTag().getType() == PropertyType.SHORT || entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
									{
										// a boolean cell is 1 byte, widened to the 2-byte value TableEntry reads
										int cellSize = entry.getPropertyTag().getType() == PropertyType.BOOLEAN ? 1 : 2;
										
										// A cell that doesn't fit skips list.add, so the row
										// simply lacks that column.
										if (!fits(rows, columnOffset, cellSize))
										{
											continue;
										}
										
										// For BOOLEAN only the first byte is copied; the second
										// stays zero.
										byte[] propBytes = new byte[2];
										System.arraycopy(rows, columnOffset, propBytes, 0, cellSize);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
									{
										if (!fits(rows, columnOffset, 4))
										{
											continue;
										}
										
										byte[] propBytes = new byte[4];
										System.arraycopy(rows, columnOffset, propBytes, 0, 4);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
									{
										if (!fits(rows, columnOffset, 8))
										{
											continue;
										}
										
										byte[] propBytes = new byte[8];
										System.arraycopy(rows, columnOffset, propBytes, 0, 8);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY || entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY || entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY || entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY || entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY || entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING || entry.getPropertyTag().getType() == PropertyType.STRING8 || entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY || entry.getPropertyTag().getType() == PropertyType.BINARY || entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY || entry.getPropertyTag().getType() == PropertyType.OBJECT || entry.getPropertyTag().getType() == PropertyType.GUID || entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
									{
										// Variable-size cells hold an id: 2 bytes in tree mode
										// when the value size is 2, otherwise 4 bytes.
										byte[] rawValueId = null;
										int valueId = 0; 
										
										if (rowsInTree && treeHeader.getValueSize() == 2)
										{
											if (!fits(rows, columnOffset, 2))
											{
												continue;
											}
											
											rawValueId = new byte[2];
											System.arraycopy(rows, columnOffset, rawValueId, 0, 2);
											valueId = new LittleEndianShort(rawValueId).intValue();
										}
										else
										{
											if (!fits(rows, columnOffset, 4))
											{
												continue;
											}
											
											rawValueId = new byte[4];
											System.arraycopy(rows, columnOffset, rawValueId, 0, 4);
											valueId = new DoubleWord(rawValueId).intValue();
										}
										
										// empty values are left out of the row
										if (valueId <= 0)
										{
											// This also skips ids of 0x80000000 and above, which
											// read negative as an int.
											continue;
										}
										
										// Ids accepted by PstHelper.isAligned are heap entries
										// here; the rest are looked up as node ids.
										if (PstHelper.isAligned(valueId))
										{
											NodePair valueRange = index.getEntryAt(valueId);

											if (valueRange != null)
											{
												if (valueRange.getRightNode().intValue() > valueRange.getLeftNode().intValue())
												{
													byte[] b = new byte[valueRange.getRightNode().intValue() - valueRange.getLeftNode().intValue()];
													
													// A range running past the heap end skips the copy,
													// leaving b zero-filled.
													if (heap.length >= (valueRange.getLeftNode().intValue() + b.length))
													{
														System.arraycopy(heap, valueRange.getLeftNode().intValue(), b, 0, b.length);
													}
													
													entry.setData(b);
												}	
											}
										}
										else if (btree != null)
										{
											BTreeEntry btreeLeafNode = btree.getNodes().get((long) valueId);
							    			
							    			if (btreeLeafNode != null)
							    			{
							    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
							    				
							    				if (btreeRecord != null)
												{
							    					// The whole block is stored; unlike PagedTable, no
							    					// heap entry is picked out of it.
							    					byte[] b = PstHelper.readBlockData(reader, btreeRecord);

													entry.setData(b);
												}
							    			}
										}
									}
									
									// Entries whose id can't be resolved are still added, with no
									// data.
									list.add(entry);
								}
								
								entryLists.add(list);
							}
			    			
			    			setEntryLists(entryLists);
			    		}
					}
				}
			}
		}	
	}
}
