package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class WideTable extends Table
{
    private static boolean fits(byte[] data, int offset, int length)
    {
        return offset >= 0 && length >= 0 && offset <= data.length - length;
    }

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
    
	WideTable(PstFileReader reader, byte[] clientSignature, BTreeNode2 btree, IndexRecord record) throws IOException
	{
		byte[] recordKeySizeBytes1 = new byte[2];
    	byte[] recordKeySizeBytes2 = new byte[2];
    	byte[] recordKeySizeBytes3 = new byte[4];
    	
		System.arraycopy(clientSignature, 0, recordKeySizeBytes1, 0, 2);
		System.arraycopy(clientSignature, 2, recordKeySizeBytes2, 0, 2);
		System.arraycopy(clientSignature, 4, recordKeySizeBytes3, 0, 4);
		
		LittleEndianShort signature = new LittleEndianShort(recordKeySizeBytes1);
		LittleEndianShort recordKeySize = new LittleEndianShort(recordKeySizeBytes2);
	
		DoubleWord offset = new DoubleWord(recordKeySizeBytes3);
		
		TableIndex index = new TableIndex(clientSignature, signature);
		
		NodePair node = index.getEntryAt(offset.intValue());
		
		if (node != null)
		{
			byte[] bytes = new byte[node.getRightNode().intValue() - node.getLeftNode().intValue()];
			
			if (bytes.length <= clientSignature.length - node.getLeftNode().intValue())
			{
				System.arraycopy(clientSignature, node.getLeftNode().intValue(), bytes, 0, bytes.length);
				
				BlockHeader tableHeader = new BlockHeader(bytes);
				
				if (tableHeader.getSignature() == 0x7C)
				{
					NodePair node2 = index.getEntryAt(tableHeader.getRowIndexId().intValue());
					
					if (node2 == null || !fits(clientSignature, node2.getLeftNode().intValue(), 8))
					{
						return;
					}
					
					byte[] bytes2 = new byte[8];
					System.arraycopy(clientSignature, node2.getLeftNode().intValue(), bytes2, 0, bytes2.length);
					
					HeaderRecord blockHeader = new HeaderRecord(bytes2);
					
					if (blockHeader.getSignature() == (byte)0xB5 && tableHeader.getRowDataId().intValue() != 0)
					{
			    		byte[] bytes3 = null;
			    		// rows are sized by the block header's key and value sizes
			    		boolean all8kb = false;
			    		
			    		if (btree != null)
			    		{
			    			BTreeEntry btreeLeafNode = btree.getNodes().get(tableHeader.getRowDataId().longValue());
			    			
			    			if (btreeLeafNode != null)
			    			{
			    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
			    				
								if (btreeRecord != null)
								{
									bytes3 = PstHelper.readBlockData(reader, btreeRecord);	
								}
			    			}
			    			else
			    			{
								if (tableHeader.getRowDataId().intValue() == 0x3F)
								{
						    		if (blockHeader.getRootId().intValue() < 0xFFFF)
						    		{
										node2 = index.getEntryAt(blockHeader.getRootId().intValue());
						    			
						    			if (node2 != null)
						    			{
						    				bytes3 = copyRange(clientSignature, node2);
						    			}
						    			
										all8kb = true;
						    		}
								}
								else
								{
									node2 = index.getEntryAt(tableHeader.getRowDataId().intValue());
									
									if (node2 != null)
									{
										bytes3 = copyRange(clientSignature, node2);
									}
								}
			    			}
			    		}
			    		else
			    		{
							if (tableHeader.getRowDataId().intValue() == 0x3F)
							{
					    		if (blockHeader.getRootId().intValue() < 0xFFFF)
					    		{
									node2 = index.getEntryAt(blockHeader.getRootId().intValue());
					    			
					    			if (node2 != null)
					    			{
					    				bytes3 = copyRange(clientSignature, node2);
					    			}
									
					    			all8kb = true;
					    		}
							}
							else
							{	
								node2 = index.getEntryAt(tableHeader.getRowDataId().intValue());
								
								if (node2 != null)
								{
									bytes3 = copyRange(clientSignature, node2);
								}
							}
			    		}
			    		
			    		if (bytes3 != null)
			    		{
			    			int rowSize = tableHeader.getRowSize().intValue();
			    			int indexCount = rowSize > 0 ? bytes3.length / rowSize : 0;
			    		
			    			if (all8kb)
			    			{
			    				int recordSize = blockHeader.getKeySize() + blockHeader.getValueSize();
			    				indexCount = recordSize > 0 ? bytes3.length / recordSize : 0;
			    			}
			    			
			    			List<TableEntryList> entryLists = new ArrayList<TableEntryList>();
			    			
			    			for (int row = 0; row < indexCount; row++)
							{
								TableEntryList list = new TableEntryList();
								
								for (int column = 0; column < tableHeader.getColumns().size(); column++)
								{
									ColumnDescriptor colDescriptor = (ColumnDescriptor) tableHeader.getColumns().get(column);
									
									TableEntry entry = new TableEntry(reader.getPstFile().getCharset());
									entry.setPropertyTag(new PropertyTag(colDescriptor.getPropertyId().intValue(), colDescriptor.getPropertyType().intValue()));
									
									int columnOffset = (row * tableHeader.getRowSize().intValue()) + colDescriptor.getOffset().intValue();
									
									if (all8kb)
									{
										columnOffset = (row * (blockHeader.getKeySize() + blockHeader.getValueSize()));
									}
									
									if (entry.getPropertyTag().getType() == PropertyType.SHORT || entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
									{
										// a boolean cell is 1 byte, widened to the 2-byte value TableEntry reads
										int cellSize = entry.getPropertyTag().getType() == PropertyType.BOOLEAN ? 1 : 2;
										
										if (!fits(bytes3, columnOffset, cellSize))
										{
											continue;
										}
										
										byte[] propBytes = new byte[2];
										System.arraycopy(bytes3, columnOffset, propBytes, 0, cellSize);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
									{
										if (!fits(bytes3, columnOffset, 4))
										{
											continue;
										}
										
										byte[] propBytes = new byte[4];
										System.arraycopy(bytes3, columnOffset, propBytes, 0, 4);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
									{
										if (!fits(bytes3, columnOffset, 8))
										{
											continue;
										}
										
										byte[] propBytes = new byte[8];
										System.arraycopy(bytes3, columnOffset, propBytes, 0, 8);
										
										entry.setData(propBytes);
									}
									else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY || entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY || entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY || entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY || entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY || entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING || entry.getPropertyTag().getType() == PropertyType.STRING8 || entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY || entry.getPropertyTag().getType() == PropertyType.BINARY || entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY || entry.getPropertyTag().getType() == PropertyType.OBJECT || entry.getPropertyTag().getType() == PropertyType.GUID || entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
									{
										byte[] length = null;
										int tempLength = 0; 
										
										if (all8kb && blockHeader.getValueSize() == 2)
										{
											if (!fits(bytes3, columnOffset, 2))
											{
												continue;
											}
											
											length = new byte[2];
											System.arraycopy(bytes3, columnOffset, length, 0, 2);
											tempLength = new LittleEndianShort(length).intValue();
										}
										else
										{
											if (!fits(bytes3, columnOffset, 4))
											{
												continue;
											}
											
											length = new byte[4];
											System.arraycopy(bytes3, columnOffset, length, 0, 4);
											tempLength = new DoubleWord(length).intValue();
										}
										
										// empty values are left out of the row
										if (tempLength <= 0)
										{
											continue;
										}
										
										if (PstHelper.isAligned(tempLength))
										{
											NodePair node3 = index.getEntryAt(tempLength);

											if (node3 != null)
											{
												if (node3.getRightNode().intValue() > node3.getLeftNode().intValue())
												{
													byte[] b = new byte[node3.getRightNode().intValue() - node3.getLeftNode().intValue()];
													
													if (clientSignature.length >= (node3.getLeftNode().intValue() + b.length))
													{
														System.arraycopy(clientSignature, node3.getLeftNode().intValue(), b, 0, b.length);
													}
													
													entry.setData(b);
												}	
											}
										}
										else if (btree != null)
										{
											BTreeEntry btreeLeafNode = btree.getNodes().get((long) tempLength);
							    			
							    			if (btreeLeafNode != null)
							    			{
							    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
							    				
							    				if (btreeRecord != null)
												{
							    					byte[] b = PstHelper.readBlockData(reader, btreeRecord);

													entry.setData(b);
												}
							    			}
										}
									}
									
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
