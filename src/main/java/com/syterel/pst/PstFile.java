/*
 * Opens a PST file, checks the header signature and reads the header in either the 32-bit or the
 * 64-bit layout. It then builds the node and block B-trees from the root offsets found there. From
 * fixed node ids it opens the tables for the named property map, message store, root folder and
 * mailbox root, and turns each table that opened into its object. Afterwards getFolder and getItem
 * find nodes by id or by 24-byte entry id through the same B-trees and reader, which close
 * releases. Lookups need a successful open first, since they use the B-trees it builds.
 */
package com.syterel.pst;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.Hashtable;

public class PstFile 
{
	private PstFileReader file;
	/**
	 * Replaced by whatever charset open receives; the open overloads without one pass UTF-8.
	 */
	private String charset = "UTF-8";
	private boolean is64Bit;
	private EncryptionType encryptionType = EncryptionType.NONE;
	private long size;
	private long nodeBTreeOffset;
	private long blockBTreeOffset;	
	private BlockTable nodeBTree;
	private BlockTable blockBTree;
	private NamedPropertyMap namedPropertyMap;
	private MessageStore messageStore;
	private Folder root;
	private Folder mailboxRoot;
	/**
	 * Maps named property keys to ids; filled during open and handed out through getNameIdMap.
	 */
	private Hashtable<Object,Integer> propertyIds = new Hashtable<Object, Integer>();
	
	/**
	 * Leaves everything unset until open is called.
	 */
	public PstFile()
	{
		
	}
	
	public PstFile(String filePath) throws IOException
	{
		this.open(filePath);
	}
	
	public PstFile(String filePath, String charset) throws IOException
	{
		this.open(filePath, charset);
	}
	
	public PstFile(File file) throws IOException
	{
		this.open(file);
	}
	
	public PstFile(File file, String charset) throws IOException
	{
		this.open(file, charset);
	}
	
	public void open(String filePath) throws IOException
	{
		this.open(filePath, "UTF-8");
	}
	
	public void open(String filePath, String charset) throws IOException
	{
		this.open(new File(filePath), charset);
	}
	
	public void open(File file) throws IOException
	{
		this.open(file, "UTF-8");
	}
	
	/**
	 * The steps below must run in order: header, B-trees, tables, then objects, since each uses
	 * what the step before it produced.
	 */
	public void open(File pstFile, String charset) throws IOException
	{
		this.charset = charset;
		this.file = new PstFileReader(pstFile, "r");
		// The link back to this PstFile must exist before any Folder is built, because Folder
		// reaches the message store and block B-tree through the reader.
		this.file.setPstFile(this);
		
		// The first 524 bytes cover the header in both layouts: the 32-bit walk below consumes 462
		// bytes and the 64-bit walk 514, so neither runs past the buffer.
		byte[] headerBytes = new byte[524];
		this.file.read(headerBytes, 0, headerBytes.length); 

		ByteBuffer buffer = ByteBuffer.wrap(headerBytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		byte[] byte2Bytes = new byte[2];
		byte[] byte4Bytes = new byte[4];
		byte[] byte32Bytes;

        buffer.get(byte4Bytes);
        DoubleWord signature = new DoubleWord(byte4Bytes);
        // A signature mismatch closes the reader before throwing, so a failed open does not leave
        // it open.
        if (signature.longValue() != 1313096225L) 
        {
        	this.file.close();
        	throw new InvalidFileFormatException("Invalid file format!");
        }
        
        // Both layouts share these first 24 bytes; of them only the signature and fileType steer
        // what follows.
        buffer.get(byte4Bytes);
        DoubleWord crcPartial = new DoubleWord(byte4Bytes);

        buffer.get(byte2Bytes);
        LittleEndianShort magicClient = new LittleEndianShort(byte2Bytes);
        
        buffer.get(byte2Bytes);
        LittleEndianShort fileType = new LittleEndianShort(byte2Bytes);

        buffer.get(byte2Bytes);
        LittleEndianShort formatVersion = new LittleEndianShort(byte2Bytes);
        
        buffer.get();
        //creatorApplicationId 
        buffer.get();
        //creatorApplicationVersion 
        
        buffer.get(byte4Bytes);
        DoubleWord secondCrcPartial = new DoubleWord(byte4Bytes);
        
        buffer.get(byte4Bytes);
        DoubleWord nextPage = new DoubleWord(byte4Bytes);
        
        // A fileType of 21 or 23 selects the 64-bit layout; any other value is parsed as 32-bit.
        if (fileType.intValue() == 21 || fileType.intValue() == 23) // unicode
        {
        	this.is64Bit = true;	
        }
        
        // Every field in the 32-bit layout is a 4-byte doubleword; for the file size and both
        // B-tree root offsets only the low doubleword is stored.
        if (!is64Bit)
        {
        	buffer.get(byte4Bytes);
	        DoubleWord nextBlockIdLow = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord nextBlockIdHigh = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord nextIndexIdLow = new DoubleWord(byte4Bytes);
	        
	        // free map
	        byte32Bytes = new byte[32];
	        // The four 32-byte maps are read only to move past them.
	        buffer.get(byte32Bytes);
	        
	     // free page map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        // available page map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        // available no used map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord fileSizeLow = new DoubleWord(byte4Bytes);
	        this.size = fileSizeLow.longValue();
	        
	        buffer.get(byte4Bytes);
	        DoubleWord fileSizeHigh = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord fileSizeActuallyUsedLow = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord fileSizeActuallyUsedHigh = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused2 = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord nodeBTreeRootOffsetLow = new DoubleWord(byte4Bytes);
	        this.nodeBTreeOffset = nodeBTreeRootOffsetLow.longValue();
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused3 = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord blockBTreeRootOffsetLow = new DoubleWord(byte4Bytes);	       
	        this.blockBTreeOffset = blockBTreeRootOffsetLow.longValue();
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused4 = new DoubleWord(byte4Bytes);
	        
	        byte[] fileId = new byte[128];
	        buffer.get(fileId);
	        
	        byte[] bidBytes = new byte[128];
	        buffer.get(bidBytes);
	        
	        // The crypt method byte follows a one-byte sentinel, at offset 461 here and at 513 in
	        // the 64-bit layout.
	        buffer.get();
	        // sentinel
	        
	        byte cryptMethod = buffer.get(); 
	        this.encryptionType = EnumConverters.encryptionTypeOf(cryptMethod);
        }
        else // 64 bit
        {
	        // In the 64-bit layout block ids, file size and B-tree offsets are 8-byte values taken
	        // by getLong from the little-endian buffer.
	        buffer.getLong(); //nextBlockIdLow
	        buffer.getLong(); //nextIndexIdLow
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused = new DoubleWord(byte4Bytes);
	        
	      // free map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	     // free page map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        // available page map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        // available no used map
	        byte32Bytes = new byte[32];
	        buffer.get(byte32Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused2 = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused3 = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused4 = new DoubleWord(byte4Bytes);
	        
	        this.size = buffer.getLong();
	       
	        buffer.getLong(); //fileSizeActuallyUsedLow
	        buffer.getLong(); //unused5
	        buffer.getLong(); //unused6	        
	        buffer.getLong(); //unused7
	        
	        this.nodeBTreeOffset = buffer.getLong();
	        
	        buffer.getLong(); //unused8
	        this.blockBTreeOffset = buffer.getLong();
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused11 = new DoubleWord(byte4Bytes);
	        
	        buffer.get(byte4Bytes);
	        DoubleWord unused12 = new DoubleWord(byte4Bytes);
	        
	        byte[] fileId = new byte[128];
	        buffer.get(fileId);
	        
	        byte[] bidBytes = new byte[128];
	        buffer.get(bidBytes);
	        
	        buffer.get();
	        // sentinel
	        // cryptMethod
	        byte cryptMethod = buffer.get(); 
	        this.encryptionType = EnumConverters.encryptionTypeOf(cryptMethod);
        }
        
        // Both B-trees are built from the root offsets just read; linkChildren runs on the node
        // B-tree only, before any of its nodes is fetched.
        nodeBTree = new BlockTable(file, nodeBTreeOffset);
        nodeBTree.linkChildren();

        blockBTree = new BlockTable(file, blockBTreeOffset);
        
        Table namedPropertyTable = null;
        Table messageStoreTable = null;
        Table rootTable = null;
        Table mailboxRootTable = null;
        
        // Four nodes are fetched from the node B-tree by fixed ids.
        BlockNode namedPropertyNode = (BlockNode)nodeBTree.getItems().get(97L);
        BlockNode messageStoreNode = (BlockNode)nodeBTree.getItems().get(33L);
        BlockNode rootFolderNode = (BlockNode)nodeBTree.getItems().get(290L);
        BlockNode mailboxRootFolderNode = (BlockNode)nodeBTree.getItems().get(32802L);
        
        // The mailbox root falls back to a second fixed id; if both are absent it stays null and
        // mailboxRoot is never built.
        if (mailboxRootFolderNode == null)
        {
        	mailboxRootFolderNode = (BlockNode)nodeBTree.getItems().get(32834L);
        }
        
        
        // Each node goes through the same steps: find the record for its subnode id, look its
        // block id up in the block B-tree, then read the subnode tree and open the table.
        BlockNode childNode = namedPropertyNode;

        IndexRecord blockRecord = PstHelper.findBlock(blockBTree, childNode.getSubNodeId());

        BTreeNode2 subNodes;

        IndexRecord indexRecord;

        // Each table opens only when its node's block id is found in the block B-tree. Otherwise the
        // table stays null and the matching object below is not built.
        if ((indexRecord = blockBTree.findItem(childNode.getBlockId())) != null)
        {
            subNodes = PstHelper.readBTreeNode(file, blockRecord);

            namedPropertyTable = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
        }

        childNode = messageStoreNode;

        blockRecord = PstHelper.findBlock(blockBTree, childNode.getSubNodeId());

        if ((indexRecord = blockBTree.findItem(childNode.getBlockId())) != null)
        {
            subNodes = PstHelper.readBTreeNode(file, blockRecord);

            messageStoreTable = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
        }
        
        childNode = rootFolderNode;

        blockRecord = PstHelper.findBlock(blockBTree, childNode.getSubNodeId());

        if ((indexRecord = blockBTree.findItem(childNode.getBlockId())) != null)
        {
            subNodes = PstHelper.readBTreeNode(file, blockRecord);

            rootTable = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
        }
        
        childNode = mailboxRootFolderNode;

        // The mailbox root node may be absent after both lookups, so it is tested before use.
        if (childNode != null && (indexRecord = blockBTree.findItem(childNode.getBlockId())) != null)
        {
            blockRecord = PstHelper.findBlock(blockBTree, childNode.getSubNodeId());
            subNodes = PstHelper.readBTreeNode(file, blockRecord);

            mailboxRootTable = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
        }
                
        if (namedPropertyTable != null)
        {
            namedPropertyMap = new NamedPropertyMap(namedPropertyTable);
                        
	        Enumeration<Integer> keys = namedPropertyMap.getProperties().keys();
	        
	        while(keys.hasMoreElements())
	        {
	        	int key = keys.nextElement();
	        	
	        	NamedPropertyEntry entry = namedPropertyMap.getProperties().get(key);
	        	
	        	// Numerical entries are keyed by their number; named ones by the string PstHelper
	        	// builds from text and bytes, so the map mixes Integer and String keys.
	        	if (entry.getKind() == NameKind.NUMERICAL)
	        	{
	        		int id = namedPropertyMap.findIdByNumber(entry.getNumber());
	        		
	        		propertyIds.put(entry.getNumber(), id);
	        	}
	        	else
	        	{
	        		int id = namedPropertyMap.findIdByNameAndValue(entry.getText(), entry.getBytes());
	        		
	        		String namedProperty = PstHelper.namedPropertyKey(entry.getText(), entry.getBytes());
	        		propertyIds.put(namedProperty, id);
	        	}
	        }
        }
                
        // The message store is built before the folders because the Folder constructor reads its
        // record key to form entry ids.
        if (messageStoreTable != null) 
        {
        	messageStore = new MessageStore(messageStoreTable);
        }
        
        if (rootTable != null) 
        {
        	root = new Folder(file, rootFolderNode, rootTable);
        }
        
        if (mailboxRootTable != null) 
        {
        	mailboxRoot = new Folder(file, mailboxRootFolderNode, mailboxRootTable);
        }
	}
	
	/**
	 * Does nothing when open never created a reader.
	 */
	public void close() throws IOException
	{
		if (file != null)
		{
			file.close();
		}
	}
	
	/**
	 * Reverses Folder's entry id layout: the id must be exactly 24 bytes and bytes 4 to 19 must
	 * match the store record key, otherwise IllegalArgumentException is thrown; bytes 20 to 23
	 * give the node id. An id that passes but names no folder node yields null from
	 * getFolder(long).
	 */
	public Folder getFolder(byte[] entryId) throws IOException
	{
		if (entryId != null && entryId.length == 24)
		{
			byte[] recordKeyBytes = new byte[16];
			System.arraycopy(entryId, 4, recordKeyBytes, 0, 16);
			
			if (matchesRecordKey(recordKeyBytes))
			{
				byte[] nodeIdBytes = new byte[4];
				System.arraycopy(entryId, 20, nodeIdBytes, 0, 4);
				
				return getFolder(new DoubleWord(nodeIdBytes).longValue());
			}
			else
			{
				throw new IllegalArgumentException("Invalid EntryId.");
			}
		}
		else
		{
			throw new IllegalArgumentException("Invalid EntryId.");
		}
	}
	
	/**
	 * Returns null when the id is unknown, its block id is missing from the block B-tree, or the
	 * table is not a folder table.
	 */
	public Folder getFolder(long folderId) throws IOException
	{
		BlockNode node = (BlockNode)nodeBTree.getItems().get(folderId);

		if (node == null)
		{
			return null;
		}

		Table table = null;
		BTreeNode2 subNodes = null;

		IndexRecord blockRecord = PstHelper.findBlock(blockBTree, node.getSubNodeId());

		IndexRecord indexRecord;

		if ((indexRecord = blockBTree.findItem(node.getBlockId())) != null)
		{
			subNodes = PstHelper.readBTreeNode(file, blockRecord);

			table = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
		}

		if (table == null)
		{
			return null;
		}

		if (PstHelper.isFolderTable(table))
		{
			return new Folder(file, node, table);
		}

		return null;
	}
	
	/**
	 * Same entry id checks as getFolder(byte[]), but the node id goes to getItem(long).
	 */
	public Item getItem(byte[] entryId) throws IOException
	{
		if (entryId != null && entryId.length == 24)
		{
			byte[] recordKeyBytes = new byte[16];
			System.arraycopy(entryId, 4, recordKeyBytes, 0, 16);
			
			if (matchesRecordKey(recordKeyBytes))
			{
				byte[] nodeIdBytes = new byte[4];
				System.arraycopy(entryId, 20, nodeIdBytes, 0, 4);
				
				return this.getItem(new DoubleWord(nodeIdBytes).longValue());
			}
			else
			{
				throw new IllegalArgumentException("Invalid EntryId.");
			}
		}
		else
		{
			throw new IllegalArgumentException("Invalid EntryId.");
		}
	}

	/**
	 * Mirrors getFolder(long): null for an unknown id, a block id missing from the block B-tree, a
	 * table that did not open, or a folder table; otherwise createItem builds the item from the
	 * table, subnode tree, key and parent id.
	 */
	public Item getItem(long itemId) throws IOException
	{
		BlockNode node = (BlockNode)nodeBTree.getItems().get(itemId);

		if (node == null)
		{
			return null;
		}

		Table table = null;
		BTreeNode2 subNodes = null;

		IndexRecord blockRecord = PstHelper.findBlock(blockBTree, node.getSubNodeId());

		IndexRecord indexRecord;

		if ((indexRecord = blockBTree.findItem(node.getBlockId())) != null)
		{
			subNodes = PstHelper.readBTreeNode(file, blockRecord);
			
			table = PstHelper.openTableFromBlock(file, indexRecord, subNodes);
		}

		if (table == null)
		{
			return null;
		}

		if (!PstHelper.isFolderTable(table))
		{
			return PstHelper.createItem(file, subNodes, table, node.getKey(), node.getParentId());
		}

		return null;
	}

	
	/**
	 * Byte-by-byte comparison: true when both keys are null, or both are exactly 16 bytes and
	 * equal; one null, or a length other than 16 on either side, gives false. Both callers pass a
	 * 16-byte copy.
	 */
	private boolean matchesRecordKey(byte[] recordKey)
	{
		if (recordKey == null && messageStore.getRecordKey() == null)
		{
			return true;
		}
		else if (recordKey != null && messageStore.getRecordKey() != null)
		{

			if (recordKey.length == 16 && messageStore.getRecordKey().length == 16)
			{
				for (int i = 0; i < 16; i++)
				{
					if (recordKey[i] != messageStore.getRecordKey()[i])
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Folder reaches getBlockBTree through the reader's link to this PstFile; the other two expose
	 * what open built from the named property table.
	 */
	final BlockTable getBlockBTree()
	{
		return blockBTree;
	}

	final NamedPropertyMap getNamedPropertyMap()
	{
		return namedPropertyMap;
	}

	final Hashtable<Object,Integer> getNameIdMap() 
	{
		return propertyIds;
	}
	
	/**
	 * Reports which header layout open parsed.
	 */
	public boolean is64Bit() 
	{
		return is64Bit;
	}

	/**
	 * For 32-bit files this is only the low doubleword of the header's file size.
	 */
	public long getSize() 
	{
		return size;
	}

	public EncryptionType getEncryptionType() 
	{
		return encryptionType;
	}

	public MessageStore getMessageStore()
	{
		return messageStore;
	}

	public Folder getRoot() 
	{
		return root;
	}

	public Folder getMailboxRoot() 
	{
		return mailboxRoot;
	}

	public String getCharset() 
	{
		return charset;
	}

	/**
	 * Changing the charset after open only replaces the stored value; nothing already parsed is
	 * read again.
	 */
	public void setCharset(String charset) 
	{
		this.charset = charset;
	}
}
