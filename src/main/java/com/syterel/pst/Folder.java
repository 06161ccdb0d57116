/*
 * Wraps one folder node of the node B-tree with its property table, copying display name, comment,
 * counts, subfolder flag and container class from the table at construction. Children are resolved
 * on each call to getFolders or getItems. Each child's block id is looked up in the block B-tree,
 * and its table is opened with its subnode tree. It becomes a Folder or an Item depending on
 * whether PstHelper judges it a folder table. The reader passed in must already link to a PstFile
 * whose message store is set, because the constructor reads its record key.
 */
package com.syterel.pst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Folder
{
	private PstFileReader file;
	private BlockNode node;
	private Table table;
	private String displayName;
	private String comment;
	private int itemCount;
	private int unreadItemCount;
	private boolean subFolders;
	private String containerClass;
	private int childrenCount;
	private byte[] entryId;
	
	Folder(PstFileReader file, BlockNode node, Table table)
	{
		this.file = file;
		this.node = node;
		this.table = table;
		
		
		// The 24-byte entry id leaves bytes 0 to 3 zero, takes the 16-byte store record key into
		// bytes 4 to 19 and the node key as a DoubleWord into bytes 20 to 23;
		// PstFile.getFolder(byte[]) and getItem(byte[]) split it the same way. Without a record
		// key the entry id stays null.
		if (this.file.getPstFile().getMessageStore().getRecordKey() != null)
		{
			this.entryId = new byte[24];
			System.arraycopy(this.file.getPstFile().getMessageStore().getRecordKey(), 0, this.entryId, 4, 16);
			
			DoubleWord key = new DoubleWord(node.getKey());
			System.arraycopy(key.toBytes(), 0, this.entryId, 20, 4);
		}
		
		if (node != null)
		{
			// Counts every child node, folders and items alike, once at construction.
			this.childrenCount = node.getChildList().size();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null)
		{
			this.displayName = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_COMMENT) != null)
		{
			this.comment = table.getEntry(MapiPropertyTag.PR_COMMENT).getStringValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_CONTENT_COUNT) != null)
		{
			this.itemCount = table.getEntry(MapiPropertyTag.PR_CONTENT_COUNT).getIntegerValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_CONTENT_UNREAD) != null)
		{
			this.unreadItemCount = table.getEntry(MapiPropertyTag.PR_CONTENT_UNREAD).getIntegerValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_SUBFOLDERS) != null)
		{
			this.subFolders = table.getEntry(MapiPropertyTag.PR_SUBFOLDERS).getBooleanValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_CONTAINER_CLASS) != null)
		{
			this.containerClass = table.getEntry(MapiPropertyTag.PR_CONTAINER_CLASS).getStringValue();
		}
	}
	
	/**
	 * With recursive true the list holds every descendant depth-first, each folder directly before
	 * its own subfolders; with false, only direct child folders.
	 */
	public List<Folder> getFolders(boolean recursive) throws IOException
	{
		if (recursive)
		{
			List<Folder> folders = new ArrayList<Folder>();
			
			return collectSubFolders(folders, this);			
		}
		else
		{
			return getFolders();
		}
	}
	
	private static List<Folder> collectSubFolders(List<Folder> list, Folder folder) throws IOException
	{	
		List<Folder> currentSubFolders = folder.getFolders();
		
		for(Folder subFolder : currentSubFolders)
		{
			list.add(subFolder);
			// Descent stops at a folder whose PR_SUBFOLDERS value was false or absent, even if its
			// node has children.
			if (subFolder.hasSubFolders())
			{
				collectSubFolders(list, subFolder);
			}
		}
		
		return list;
	}
	
	/**
	 * Searches direct child folders only, using case-sensitive equals, and returns the first match
	 * or null; children without a display name are passed over.
	 */
	public Folder getFolder(String displayName) throws IOException
	{
		List<Folder> folders = this.getFolders();
		
		for (int i = 0; i < folders.size(); i++)
		{
			if (folders.get(i).getDisplayName() != null && folders.get(i).getDisplayName().equals(displayName))
			{
				return folders.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Child nodes hold both folders and items. Only folder tables are kept, and children whose
	 * block id is missing from the block B-tree are skipped.
	 */
	public List<Folder> getFolders() throws IOException
	{
		List<Folder> folderList = new ArrayList<Folder>();
		
		for(int i = 0; i < node.getChildList().size(); i++) 
		{
			BlockNode childNode = node.getChildList().get(i);

			IndexRecord blockRecord = PstHelper.findBlock(file.getPstFile().getBlockBTree(), childNode.getSubNodeId());

			IndexRecord indexRecord;

			if ((indexRecord = file.getPstFile().getBlockBTree().findItem(childNode.getBlockId())) != null)
			{
				BTreeNode2 subNodes = PstHelper.readBTreeNode(file, blockRecord);

				Table table = PstHelper.openTableFromBlock(file, indexRecord, subNodes);

				if (table != null && PstHelper.isFolderTable(table)) 
				{
					Folder folder = new Folder(file, childNode, table);
					
					folderList.add(folder);
				}
			}
		}

		return folderList;
		
	}
	
	public List<Item> getItems() throws IOException
	{
		return this.getItems(0, Integer.MAX_VALUE);
	}
	
	public List<Item> getItems(int startIndex) throws IOException
	{
		return this.getItems(startIndex, Integer.MAX_VALUE);
	}
	
	/**
	 * Indexes run over all child nodes, folders included, from startIndex inclusive to endIndex
	 * exclusive; folder children in range are dropped, so five children of which two are folders
	 * give at most three items.
	 */
	public List<Item> getItems(int startIndex, int endIndex) throws IOException
	{
		List<Item> itemList = new ArrayList<Item>();

		if (startIndex < 0)
		{
			startIndex = 0;
		}
		
		// With 10 children, getItems(2) passes Integer.MAX_VALUE, which exceeds 9 and becomes 10,
		// so children 2 to 9 are visited; an end of 9 stays 9 and stops before child 9. With no
		// children the end becomes 0 and nothing is read.
		if (endIndex > node.getChildList().size() - 1)
		{
			endIndex = node.getChildList().size();
		}
		
		for(int i = startIndex; i < endIndex; i++) 
		{
			BlockNode childNode = node.getChildList().get(i);

			IndexRecord blockRecord = PstHelper.findBlock(file.getPstFile().getBlockBTree(), childNode.getSubNodeId());

			IndexRecord indexRecord;

			if ((indexRecord = file.getPstFile().getBlockBTree().findItem(childNode.getBlockId())) != null)
			{
				BTreeNode2 subNodes = PstHelper.readBTreeNode(file, blockRecord);

				Table table = PstHelper.openTableFromBlock(file, indexRecord, subNodes);

				if (table != null && !PstHelper.isFolderTable(table)) 
				{
					Item item = PstHelper.createItem(file, subNodes, table, childNode.getKey(), childNode.getParentId());
					
					itemList.add(item);
				}
			}
		}

		return itemList;
	}
	
	/**
	 * The same key is written into bytes 20 to 23 of the entry id.
	 */
	public long getId()
	{
		return this.node.getKey();
	}
	
	public long getParentId()
	{
		return this.node.getParentId();
	}

	public Table getTable()
	{
		return table;
	}

	public String getDisplayName() 
	{
		return displayName;
	}

	public String getComment() 
	{
		return comment;
	}

	public int getItemCount() 
	{
		return itemCount;
	}

	public int getUnreadItemCount() 
	{
		return unreadItemCount;
	}

	public boolean hasSubFolders() 
	{
		return subFolders;
	}

	public String getContainerClass() 
	{
		return containerClass;
	}

	public int getChildrenCount()
	{
		return childrenCount;
	}
	
	public byte[] getEntryId()
	{
		return entryId;
	}
}
