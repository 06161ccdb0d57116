/*
 * Reads a heap's header and follows the user root to an entry whose first 4 bytes are a properties
 * node id, then uses that id to find a tree header. When the header's signature matches and its
 * root id is non-zero, it steps through the root entry's bytes one 20-byte record at a time,
 * decoding each GUID and key.
 */
package com.syterel.pst;

final class LegacyTable extends Table
{
    LegacyTable()
    {
    	
    }
    
	LegacyTable(PstFileReader reader, byte[] heap, BTreeNode2 btree, IndexRecord record)
	{
		byte[] rawPageMapOffset = new byte[2];
    	byte[] rawSignature = new byte[2];
    	byte[] rawUserRoot = new byte[4];
    	
		// Bytes 0-1 give the page map offset TableIndex needs, and bytes 4-7 give the user root
		// id.
		System.arraycopy(heap, 0, rawPageMapOffset, 0, 2);
		System.arraycopy(heap, 2, rawSignature, 0, 2);
		System.arraycopy(heap, 4, rawUserRoot, 0, 4);
		
		LittleEndianShort pageMapOffset = new LittleEndianShort(rawPageMapOffset);
		LittleEndianShort signature = new LittleEndianShort(rawSignature);
		DoubleWord userRoot = new DoubleWord(rawUserRoot);
		
		TableIndex index = new TableIndex(heap, pageMapOffset);
		
		NodePair node = index.getEntryAt(userRoot.intValue());
		
		byte[] propertiesNodeIdentifierField = new byte[4];
		System.arraycopy(heap, node.getLeftNode().intValue(), propertiesNodeIdentifierField, 0, 4);
		
		DoubleWord propertiesNodeIdentifier = new DoubleWord(propertiesNodeIdentifierField);
		
		NodePair range = index.getEntryAt(propertiesNodeIdentifier.intValue());
		
		// The header's length is the entry's end offset minus its start.
		byte[] rawTreeHeader = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];
		System.arraycopy(heap, range.getLeftNode().intValue(), rawTreeHeader, 0, rawTreeHeader.length);
		
		HeaderRecord treeHeader = new HeaderRecord(rawTreeHeader);
		
		if (treeHeader.getSignature() == (byte)0xB5 && treeHeader.getRootId().intValue() != 0)
		{
			NodePair rootRange = index.getEntryAt(treeHeader.getRootId().intValue());
			
			// each record is a 16-byte GUID followed by a 4-byte key
			for (int position = 0; position < rootRange.getRightNode().intValue() - rootRange.getLeftNode().intValue(); position+=20)
			{
				// E.g. a root range (100, 140) gives records at 100 and 120.
				int start = rootRange.getLeftNode().intValue() + position;
				
				byte[] tempPropertyGuid = new byte[16];
				System.arraycopy(heap, start, tempPropertyGuid, 0, 16);
				
				byte[] defaultPropertyKeyField = new byte[4];
				System.arraycopy(heap, start + 16, defaultPropertyKeyField, 0, 4);
				DoubleWord defaultPropertyKey = new DoubleWord(defaultPropertyKeyField);
			}
		}
	}
}
