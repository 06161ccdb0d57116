package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PagedTable extends Table
{
    PagedTable()
    {
    	
    }
    
	PagedTable(PstFileReader reader, byte[] clientSignature, BTreeNode2 btree, IndexRecord record) throws IOException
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
		
		byte[] bytes = new byte[node.getRightNode().intValue() - node.getLeftNode().intValue()];
		System.arraycopy(clientSignature, node.getLeftNode().intValue(), bytes, 0, bytes.length);
		
		PageHeader arrayHeader = new PageHeader(bytes);
		
		if (arrayHeader.getSignature() == -84)
		{
			byte[] mArray = null;
			
			// column descriptors are either in the heap or in a separate block
			if (arrayHeader.getColumnsId().intValue() < 0x8000)
			{
				NodePair node2 = index.getEntryAt(arrayHeader.getColumnsId().intValue());
				mArray = new byte[node2.getRightNode().intValue() - node2.getLeftNode().intValue()];
				System.arraycopy(clientSignature, node2.getLeftNode().intValue(), mArray, 0, mArray.length);
			}
			else if (btree != null)
			{
				BTreeEntry btreeLeafNode = btree.getNodes().get(arrayHeader.getColumnsId().longValue());
    			
    			if (btreeLeafNode != null)
    			{
    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
    				
    				if (btreeRecord != null)
					{
						byte[] data = PstHelper.readBlockData(reader, btreeRecord);
						
						mArray = data;
					}
    			}
			}
			
			if (mArray != null)
			{
				List<PstSlots> array = new ArrayList<PstSlots>();
				
				for (int i = 0; i < arrayHeader.getColumnCount().intValue(); i++)
				{
					byte[] tempBaseArraySizeBytes = new byte[2];
					byte[] tempNumberofEntriesBytes = new byte[2];
					byte[] tempSizeofEntryBytes = new byte[2];
					byte[] tempPropertyTypeBytes = new byte[2];
					byte[] tempPropertyTagBytes = new byte[2];
					byte[] tempPropertyKeyBytes = new byte[4];
					
					System.arraycopy(mArray, (i << 4), tempBaseArraySizeBytes, 0, 2);
					System.arraycopy(mArray, (i << 4) + 2, tempNumberofEntriesBytes, 0, 2);
					System.arraycopy(mArray, (i << 4) + 4, tempSizeofEntryBytes, 0, 2);
					System.arraycopy(mArray, (i << 4) + 6, tempPropertyTypeBytes, 0, 2);
					System.arraycopy(mArray, (i << 4) + 8, tempPropertyTagBytes, 0, 2);
					System.arraycopy(mArray, (i << 4) + 12, tempPropertyKeyBytes, 0, 4);
					
					PstSlots entry = new PstSlots();
					
					entry.setPropertyType(new LittleEndianShort(tempBaseArraySizeBytes));
					entry.setPropertyId(new LittleEndianShort(tempNumberofEntriesBytes));
					entry.setOffset(new LittleEndianShort(tempSizeofEntryBytes));
					
					LittleEndianShort tempPropertyType = new LittleEndianShort(tempPropertyTypeBytes);
					LittleEndianShort tempPropertyTag = new LittleEndianShort(tempPropertyTagBytes);
					
					entry.setNodeId(new DoubleWord(tempPropertyKeyBytes));
					array.add(entry);
				}
				
				byte[] bytes2 = new byte[8];
				System.arraycopy(clientSignature, index.getEntryAt(arrayHeader.getBTreeHeaderId().intValue()).getLeftNode().intValue(), bytes2, 0, 8);
				
				HeaderRecord blockHeader = new HeaderRecord(bytes2);
				
				if (blockHeader.getSignature() == (byte)0xB5)
				{
					byte[] bytes3 = null;
		    		
		    		if (arrayHeader.getRowDataId().intValue() != 0)
		    		{
		    			BTreeEntry rowDataLeafNode = btree != null ? btree.getNodes().get(arrayHeader.getRowDataId().longValue()) : null;

		    			if (rowDataLeafNode != null)
		    			{
		    				IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(rowDataLeafNode.getBlockId());

		    				if (btreeRecord != null)
		    				{
		    					bytes3 = PstHelper.readBlockData(reader, btreeRecord);
		    				}
		    			}
		    			else
		    			{
		    				NodePair node2 = index.getEntryAt(arrayHeader.getRowDataId().intValue());

		    				bytes3 = new byte[node2.getRightNode().intValue() - node2.getLeftNode().intValue()];
		    				System.arraycopy(clientSignature, node2.getLeftNode().intValue(), bytes3, 0, bytes3.length);
		    			}

		    			if (bytes3 != null)
		    			{
		    				for (int i = 0; i < array.size(); i++)
		    				{						
		    					PstSlots arrayEntry = array.get(i);
		    					
								TableEntry entry = new TableEntry(reader.getPstFile().getCharset());
								entry.setPropertyTag(new PropertyTag(arrayEntry.getPropertyId().intValue(), arrayEntry.getPropertyType().intValue()));
								
								if (entry.getPropertyTag().getType() == PropertyType.SHORT || entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
								{
									byte[] propBytes = new byte[2];
									System.arraycopy(bytes3, arrayEntry.getOffset().intValue(), propBytes, 0, 2);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
								{
									byte[] propBytes = new byte[4];
									System.arraycopy(bytes3, arrayEntry.getOffset().intValue(), propBytes, 0, 4);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.LONG || entry.getPropertyTag().getType() == PropertyType.DOUBLE || entry.getPropertyTag().getType() == PropertyType.CURRENCY || entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME || entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
								{
									byte[] propBytes = new byte[8];
									System.arraycopy(bytes3, arrayEntry.getOffset().intValue(), propBytes, 0, 8);
									
									entry.setData(propBytes);
								}
								else if (entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY || entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY || entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY || entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY || entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY || entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING || entry.getPropertyTag().getType() == PropertyType.STRING8 || entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY || entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY || entry.getPropertyTag().getType() == PropertyType.OBJECT || entry.getPropertyTag().getType() == PropertyType.BINARY || entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY || entry.getPropertyTag().getType() == PropertyType.GUID || entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY)
								{	
									if (arrayEntry.getNodeId().intValue() > 0)
									{
										byte[] bytes4 = null;
										
										BTreeEntry btreeLeafNode = btree != null ? btree.getNodes().get(arrayEntry.getNodeId().longValue()) : null;
							    			
                                        if (btreeLeafNode != null)
								    	{
								    		IndexRecord btreeRecord = reader.getPstFile().getBlockBTree().findItem(btreeLeafNode.getBlockId());
								    				
								    		if (btreeRecord != null)
								    		{
								    			byte[] data = PstHelper.readBlockData(reader, btreeRecord);
								    			bytes4 = data;
											
												if (data != null)
												{					
													if (data.length > 3)
													{	
														byte[] table = new byte[2];
														System.arraycopy(data, 2, table, 0, 2);
														
														LittleEndianShort dataSignature = new LittleEndianShort(table);
																
														if (dataSignature.intValue() == -91)
														{
															HeapTable heapTable = new HeapTable(reader, data);
															bytes4 = heapTable.getEntryBytes(arrayEntry.getOffset().intValue());
														}
													}
													
												}
								
												entry.setData(bytes4);
								    		}
								    	}
									}
									else
									{
										byte[] tableData = new byte[4];

										System.arraycopy(bytes3, arrayEntry.getOffset().intValue(), tableData, 0, 4);

										DoubleWord value = new DoubleWord(tableData);

										// empty values are left out of the table
										if (value.longValue() == 0)
										{
                                        	continue;
										}
										
										if (PstHelper.isAligned(value.intValue()))
										{
											NodePair node2 = index.getEntryAt(value.intValue());

											if (node2 != null)
											{
												if (node2.getRightNode().intValue() > node2.getLeftNode().intValue())
												{
													byte[] b = new byte[node2.getRightNode().intValue() - node2.getLeftNode().intValue()];

													if (clientSignature.length >= (node2.getLeftNode().intValue() + b.length))
													{
														System.arraycopy(clientSignature, node2.getLeftNode().intValue(), b, 0, b.length);
													}

													entry.setData(b);
												}	
											}
										}
										else if (btree != null)
										{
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
								
								getEntries().add(entry);
		    				}
		    			}
		    		}
				}
			}
		}
	}
}
