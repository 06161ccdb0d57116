/*
 * Builds table entries from a heap whose user root points at an array header. It fetches the
 * column descriptors from the heap or, for ids of 0x8000 and above, from a block found through the
 * node map and the file's block B-tree. It decodes one slot per descriptor, then loads the row
 * data the same two ways. Each slot becomes one TableEntry: fixed-size values are copied from the
 * row bytes, while variable-size values are reached by id through the heap index, a block, or an
 * entry of a heap stored in that block. Entries are appended to the inherited list in column
 * order.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PagedTable extends Table
{
    PagedTable()
    {
    	
    }
    
	/**
	 * Needs at least 8 heap bytes and, whenever a block is looked up, a reader whose PstFile is
	 * set; IOException comes from block reads.
	 */
	PagedTable(PstFileReader reader, byte[] heap, BTreeNode2 btree, IndexRecord record) throws IOException
	{
		byte[] rawPageMapOffset = new byte[2];
    	byte[] rawSignature = new byte[2];
    	byte[] rawUserRoot = new byte[4];
    	
		System.arraycopy(heap, 0, rawPageMapOffset, 0, 2);
		System.arraycopy(heap, 2, rawSignature, 0, 2);
		System.arraycopy(heap, 4, rawUserRoot, 0, 4);
		
		LittleEndianShort pageMapOffset = new LittleEndianShort(rawPageMapOffset);
		LittleEndianShort signature = new LittleEndianShort(rawSignature);
	
		DoubleWord userRoot = new DoubleWord(rawUserRoot);
		
		// Each NodePair from the index gives an entry's start offset (left) and end offset (right)
		// in the heap.
		TableIndex index = new TableIndex(heap, pageMapOffset);
		
		NodePair node = index.getEntryAt(userRoot.intValue());
		
		byte[] rawArrayHeader = new byte[node.getRightNode().intValue() - node.getLeftNode().intValue()];
		System.arraycopy(heap, node.getLeftNode().intValue(), rawArrayHeader, 0, rawArrayHeader.length);
		
		PageHeader arrayHeader = new PageHeader(rawArrayHeader);
		
		// Any other signature leaves the table without entries.
		if (arrayHeader.getSignature() == -84)
		{
			byte[] rawColumns = null;
			
			// column descriptors are either in the heap or in a separate block
			if (arrayHeader.getColumnsId().intValue() < 0x8000)
			{
				// Ids below 0x8000 are heap entry ids, copied straight from the heap.
				NodePair range = index.getEntryAt(arrayHeader.getColumnsId().intValue());
				rawColumns = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];
				System.arraycopy(heap, range.getLeftNode().intValue(), rawColumns, 0, rawColumns.length);
			}
			else if (btree != null)
			{
				// Larger ids are node ids; if btree, its entry or the block record is missing,
				// rawColumns stays null and nothing is built.
				BTreeEntry btreeLeafNode = btree.getNodes().get(arrayHeader.getColumnsId().longValue());
    			
    			if (btreeLeafNode != null)
    			{
    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
    				
    				if (btreeRecord != null)
					{
						byte[] data = PstHelper.readBlockData(reader, btreeRecord);
						
						rawColumns = data;
					}
    			}
			}
			
			if (rawColumns != null)
			{
				List<PstSlots> array = new ArrayList<PstSlots>();
				
				// Each descriptor is 16 bytes: type at +0, id at +2, offset at +4 and a 4-byte
				// node id at +12, with bytes 6-11 unread. E.g. column 2 starts at 2 << 4 = 32 and
				// its node id at 44.
				for (int i = 0; i < arrayHeader.getColumnCount().intValue(); i++)
				{
					byte[] rawPropertyType = new byte[2];
					byte[] rawPropertyId = new byte[2];
					byte[] rawOffset = new byte[2];
					byte[] rawNodeId = new byte[4];
					
					System.arraycopy(rawColumns, (i << 4), rawPropertyType, 0, 2);
					System.arraycopy(rawColumns, (i << 4) + 2, rawPropertyId, 0, 2);
					System.arraycopy(rawColumns, (i << 4) + 4, rawOffset, 0, 2);
					System.arraycopy(rawColumns, (i << 4) + 12, rawNodeId, 0, 4);
					
					PstSlots entry = new PstSlots();
					
					entry.setPropertyType(new LittleEndianShort(rawPropertyType));
					entry.setPropertyId(new LittleEndianShort(rawPropertyId));
					entry.setOffset(new LittleEndianShort(rawOffset));
					
					entry.setNodeId(new DoubleWord(rawNodeId));
					array.add(entry);
				}
				
				// Only the first 8 bytes of the B-tree header entry are read, from its start
				// offset.
				byte[] rawTreeHeader = new byte[8];
				System.arraycopy(heap, index.getEntryAt(arrayHeader.getBTreeHeaderId().intValue()).getLeftNode().intValue(), rawTreeHeader, 0, 8);
				
				HeaderRecord treeHeader = new HeaderRecord(rawTreeHeader);
				
				if (treeHeader.getSignature() == (byte)0xB5)
				{
					byte[] rows = null;
		    		
		    		// A row data id of 0 means there is no row data, so no entries are added.
		    		if (arrayHeader.getRowDataId().intValue() != 0)
		    		{
		    			// An id found in the node map is read as a block; an id not found there,
		    			// or any id when btree is null, is taken as a heap entry id.
		    			BTreeEntry rowDataLeafNode = btree != null ? btree.getNodes().get(arrayHeader.getRowDataId().longValue()) : null;

		    			if (rowDataLeafNode != null)
		    			{
		    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(rowDataLeafNode.getBlockId());

		    				if (btreeRecord != null)
		    				{
		    					rows = PstHelper.readBlockData(reader, btreeRecord);
		    				}
		    			}
		    			else
		    			{
		    				NodePair range = index.getEntryAt(arrayHeader.getRowDataId().intValue());

		    				rows = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];
		    				System.arraycopy(heap, range.getLeftNode().intValue(), rows, 0, rows.length);
		    			}

		    			if (rows != null)
		    			{
		    				// The rows hold a single row: each slot yields one entry, with its
		    				// value read at the slot's offset.
		    				for (int i = 0; i < array.size(); i++)
		    				{						
		    					PstSlots arrayEntry = array.get(i);
		    					
								TableEntry entry = new TableEntry(reader.getPstFile().getCharset());
								entry.setPropertyTag(new PropertyTag(arrayEntry.getPropertyId().intValue(), arrayEntry.getPropertyType().intValue()));
								
								// Fixed-size types copy 2, 4 or 8 bytes starting at the slot
								// offset.
								if (entry.getPropertyTag().getType() == PropertyType.SHORT || entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
								{
									byte[] propBytes = new byte[2];
									System.arraycopy(rows, arrayEntry.getOffset().intValue(), propBytes, 0, 2);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
								{
									byte[] propBytes = new byte[4];
									System.arraycopy(rows, arrayEntry.getOffset().intValue(), propBytes, 0, 4);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
								{
									byte[] propBytes = new byte[8];
									System.arraycopy(rows, arrayEntry.getOffset().intValue(), propBytes, 0, 8);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY || entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY || entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY || entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY || entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY || entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING || entry.getPropertyTag().getType() == PropertyType.STRING8 || entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY || entry.getPropertyTag().getType() == PropertyType.OBJECT || entry.getPropertyTag().getType() == PropertyType.BINARY || entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY || entry.getPropertyTag().getType() == PropertyType.GUID || entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY)
								{	
									// A positive slot node id means the value lives in its own
									// block. Ids of 0x80000000 and above read negative here and
									// take the else branch.
									if (arrayEntry.getNodeId().intValue() > 0)
									{
										byte[] valueData = null;
										
										BTreeEntry btreeLeafNode = btree != null ? btree.getNodes().get(arrayEntry.getNodeId().longValue()) : null;
							    			
                                        if (btreeLeafNode != null)
								    	{
								    		IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
								    				
								    		if (btreeRecord != null)
								    		{
								    			byte[] data = PstHelper.readBlockData(reader, btreeRecord);
								    			// valueData starts as the whole block and is
								    			// narrowed to one heap entry when bytes 2-3 read
								    			// -91. getEntryBytes may return null, which is then
								    			// stored.
								    			valueData = data;
											
												if (data != null)
												{					
													// A length above 3 makes sure bytes 2 and 3 exist.
													if (data.length > 3)
													{	
														byte[] table = new byte[2];
														System.arraycopy(data, 2, table, 0, 2);
														
														LittleEndianShort dataSignature = new LittleEndianShort(table);
																
														if (dataSignature.intValue() == -91)
														{
															HeapTable heapTable = new HeapTable(reader, data);
															valueData = heapTable.getEntryBytes(arrayEntry.getOffset().intValue());
														}
													}
													
												}
								
												// Data is set only when the block record is found;
												// otherwise the entry is still added, with no data.
												entry.setData(valueData);
								    		}
								    	}
									}
									else
									{
										// With no node id, the 4-byte cell at the slot offset
										// holds the value's id.
										byte[] tableData = new byte[4];

										System.arraycopy(rows, arrayEntry.getOffset().intValue(), tableData, 0, 4);

										DoubleWord value = new DoubleWord(tableData);

										// empty values are left out of the table
										if (value.longValue() == 0)
										{
                                        	// This skips the add at the end of the loop, so the
                                        	// column gets no entry.
                                        	continue;
										}
										
										// Ids that PstHelper.isAligned accepts are looked up in
										// this heap's index; others are looked up in the node map.
										if (PstHelper.isAligned(value.intValue()))
										{
											NodePair range = index.getEntryAt(value.intValue());

											if (range != null)
											{
												if (range.getRightNode().intValue() > range.getLeftNode().intValue())
												{
													byte[] b = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];

													// A range running past the heap end skips the copy,
													// leaving b zero-filled at the range's length.
													if (heap.length >= (range.getLeftNode().intValue() + b.length))
													{
														System.arraycopy(heap, range.getLeftNode().intValue(), b, 0, b.length);
													}

													entry.setData(b);
												}	
											}
										}
										else if (btree != null)
										{
											// The block is fetched and unwrapped the same way as
											// for a slot node id.
											BTreeEntry btreeLeafNode = btree.getNodes().get(value.longValue());
							    			
							    			if (btreeLeafNode != null)
							    			{
							    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
							    				
							    				if (btreeRecord != null)
												{
						    						byte[] d = PstHelper.readBlockData(reader, btreeRecord);

						    						if (d != null)
													{					
														if (d.length > 3)
														{	
															byte[] table = new byte[2];
															System.arraycopy(d, 2, table, 0, 2);
															
															LittleEndianShort dataSignature = new LittleEndianShort(table);
																	
															if (dataSignature.intValue() == -91)
															{
																HeapTable heapTable = new HeapTable(reader, d);
																d = heapTable.getEntryBytes(arrayEntry.getOffset().intValue());
															}
														}
														
													}
						    						
													entry.setData(d);
												}
							    			}
										}
									}
								}
								
								// Every column not skipped by continue is added, with or without
								// data.
								getEntries().add(entry);
		    				}
		    			}
		    		}
				}
			}
		}
	}
}
