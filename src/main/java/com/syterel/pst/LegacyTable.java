package com.syterel.pst;

final class LegacyTable extends Table
{
    LegacyTable()
    {
    	
    }
    
	LegacyTable(PstFileReader reader, byte[] clientSignature, BTreeNode2 btree, IndexRecord record)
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
		
		byte[] propertiesNodeIdentifierField = new byte[4];
		System.arraycopy(clientSignature, node.getLeftNode().intValue(), propertiesNodeIdentifierField, 0, 4);
		
		DoubleWord propertiesNodeIdentifier = new DoubleWord(propertiesNodeIdentifierField);
		
		NodePair node2 = index.getEntryAt(propertiesNodeIdentifier.intValue());
		
		byte[] bytes3 = new byte[node2.getRightNode().intValue() - node2.getLeftNode().intValue()];
		System.arraycopy(clientSignature, node2.getLeftNode().intValue(), bytes3, 0, bytes3.length);
		
		HeaderRecord blockHeader = new HeaderRecord(bytes3);
		
		if (blockHeader.getSignature() == (byte)0xB5 && blockHeader.getRootId().intValue() != 0)
		{
			NodePair node3 = index.getEntryAt(blockHeader.getRootId().intValue());
			
			// each record is a 16-byte GUID followed by a 4-byte key
			for (int position = 0; position < node3.getRightNode().intValue() - node3.getLeftNode().intValue(); position+=20)
			{
				int start = node3.getLeftNode().intValue() + position;
				
				byte[] tempPropertyGuid = new byte[16];
				System.arraycopy(clientSignature, start, tempPropertyGuid, 0, 16);
				
				byte[] defaultPropertyKeyField = new byte[4];
				System.arraycopy(clientSignature, start + 16, defaultPropertyKeyField, 0, 4);
				DoubleWord defaultPropertyKey = new DoubleWord(defaultPropertyKeyField);
			}
		}
	}
}
