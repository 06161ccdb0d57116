/*
 * Parses one B-tree page and, recursively, every page it points to, using the 32-bit or 64-bit
 * layout that the file reports. Each page's entry area is read into memory first, and the trailer
 * after it supplies the count, level and page type. Inner pages build child BTreeNode objects from
 * the offsets they hold, while level-0 pages put their entries into the shared BlockTable map. A
 * visited set and a strictly falling level bound the recursion, and checkNode caps the count to
 * what fits in the entry area.
 */
package com.syterel.pst;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class BTreeNode
{
	/**
	 * Signed byte from the page trailer, so a stored value above 127 reads as negative and the
	 * entry loops then run zero times.
	 */
	private byte count;
	/**
	 * 0 marks a leaf page whose entries go into the BlockTable; higher values mark pages whose
	 * entries point to child pages.
	 */
	private byte level;
	private LittleEndianShort pageType;
	/**
	 * Entries in page order, one per counted slot, kept for every page type that is parsed.
	 */
	private List<TreeItem> items;
	/**
	 * Filled only on inner pages, where it lines up index by index with items.
	 */
	private List<BTreeNode> children;

	/**
	 * Empty node with page type 0 and no entries; nothing is read.
	 */
	BTreeNode()
	{
		pageType = new LittleEndianShort(0);
		children = new ArrayList<BTreeNode>();
		items = new ArrayList<TreeItem>();
	}

	/**
	 * Entry point for a root page, which has no level bound and starts a fresh visited set.
	 */
	BTreeNode(PstFileReader reader, long offset, BlockTable tree) throws IOException
	{
		pageType = new LittleEndianShort(0);
		children = new ArrayList<BTreeNode>();
		items = new ArrayList<TreeItem>();

		readNode(reader, offset, tree);
	}

	private BTreeNode(PstFileReader reader, long offset, BlockTable tree, int parentLevel, Set<Long> visited) throws IOException
	{
		pageType = new LittleEndianShort(0);
		children = new ArrayList<BTreeNode>();
		items = new ArrayList<TreeItem>();

		readNode(reader, offset, tree, parentLevel, visited);
	}

	private void readNode(PstFileReader reader, long offset, BlockTable tree) throws IOException
	{
		// Integer.MAX_VALUE lets the root have any level, because checkNode only rejects a level
		// at or above the parent's.
		readNode(reader, offset, tree, Integer.MAX_VALUE, new HashSet<Long>());
	}

	/**
	 * Rejects a page whose level is not below its parent's, so each step down lowers the level and
	 * depth stays bounded. It also rejects a count larger than the entry area holds. Example: a
	 * 32-bit level-0 0x8181 page has 496 / 16 = 31 slots, so count 32 throws; 64-bit pages allow
	 * 488 / 24 = 20 or 488 / 32 = 15.
	 */
	private static void checkNode(int count, int level, int bufferLength, int entrySize, int parentLevel) throws IOException
	{
		if (level >= parentLevel) {
			throw new IOException("Invalid B-tree page level.");
		}

		if (count > bufferLength / entrySize) {
			throw new IOException("Invalid B-tree entry count.");
		}
	}

	private void readNode(PstFileReader reader, long offset, BlockTable tree, int parentLevel, Set<Long> visited) throws IOException
	{
		// Set.add returns false for an offset already parsed in this traversal, so a page reached
		// twice, including through a cycle, aborts the whole read instead of looping.
		if (!visited.add(offset)) {
			throw new IOException("Invalid B-tree page offset.");
		}

		reader.seek(offset);

		byte[] dataDword = new byte[4];
		byte[] dataWord = new byte[2];

		if (!reader.getPstFile().is64Bit()) {
			// The entry area is read whole before the trailer; child nodes seek elsewhere during
			// recursion, so entries must come from this buffer and not from the reader.
			byte[] buffer = new byte[496];

			reader.read(buffer);

			// Trailer after the 496 entry bytes: count, two skipped bytes, level, a 2-byte page
			// type, then two 4-byte values that are read but not used.
			count = reader.readByte(); //1 byte

			reader.readByte(); //1 byte
			reader.readByte(); //1 byte

			level = reader.readByte(); //1 byte

			reader.read(dataWord); //2 bytes

			pageType = new LittleEndianShort(dataWord);
			
			reader.read(dataDword); //4 bytes

			reader.read(dataDword); //4 bytes

			// Leaf 0x8181 entries are 16 bytes and all others 12; this must match the stride each
			// branch below uses, or the count check would admit entries past the buffer.
			int entrySize = (pageType.intValue() == 33153 && level == 0) ? 16 : 12;
			checkNode(count, level, buffer.length, entrySize, parentLevel);

			// Inner 0x8080 entry: key, block id and child offset, 4 bytes each. Any page type and
			// level pair not handled by these branches adds no entries and no children, and raises
			// no error.
			if (pageType.intValue() == 32896 && level > 0) //0x8080
			{
				for (int i = 0; i < count; i++)
				{
					byte[] itemData = new byte[12];
					System.arraycopy(buffer, i * 12, itemData, 0, 12);

					DataStructureIndexNodeItem item = new DataStructureIndexNodeItem();

					// dataDword is scratch space reused for every field, so each field is copied
					// in just before it is converted.
					System.arraycopy(itemData, 0, dataDword, 0, 4);
					item.setKey(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 4, dataDword, 0, 4);
					item.setBlockId(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 8, dataDword, 0, 4);
					item.setOffset(new DoubleWord(dataDword).longValue());

					items.add(item);

					// Passing this page's level as the bound forces the child's level lower, and
					// the shared visited set spans the whole tree.
					BTreeNode node = new BTreeNode(reader, item.getOffset(), tree, level, visited);
					children.add(node);
				}
			}
			else if (pageType.intValue() == 32896 && level == 0) //0x8080
			{
				for (int i = 0; i < count; i++)
				{
					byte[] itemData = new byte[12];
					System.arraycopy(buffer, i * 12, itemData, 0, 12);

					// The setters below assign the block id from bytes 0-3, the offset from 4-7
					// and the size from 8-9; bytes 10-11 are not read here.
					IndexRecord item = new IndexRecord(itemData);

					System.arraycopy(itemData, 0, dataDword, 0, 4);
					item.setBlockId(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 4, dataDword, 0, 4);
					item.setOffset(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 8, dataWord, 0, 2);
					item.setSize(new LittleEndianShort(dataWord));


					items.add(item);

					// Leaf 0x8080 entries are keyed by block id, so a repeated id replaces the
					// earlier map entry while both stay in items.
					tree.getItems().put(item.getBlockId(), item);
				}
			}
			else if (pageType.intValue() == 33153 && level > 0) //0x8181
			{
				for (int i = 0; i < count; i++)
				{
					byte[] itemData = new byte[12];
					System.arraycopy(buffer, i * 12, itemData, 0, 12);

					// Only the child offset at bytes 8-11 is read; the first 8 bytes of the entry
					// are ignored.
					BlockEntry item = new BlockEntry();

					System.arraycopy(itemData, 8, dataDword, 0, 4);
					item.setOffset(new DoubleWord(dataDword).longValue());

					items.add(item);

					BTreeNode node = new BTreeNode(reader, item.getOffset(), tree, level, visited);
					children.add(node);
				}
			}
			else if (pageType.intValue() == 33153 && level == 0) //0x8181
			{
				for (int i = 0; i < count; i++)
				{
					byte[] itemData = new byte[16];
					// i << 4 equals i * 16, the leaf 0x8181 entry size.
					System.arraycopy(buffer, i << 4, itemData, 0, 16);

					BlockNode item = new BlockNode();

					System.arraycopy(itemData, 0, dataDword, 0, 4);
					item.setKey(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 4, dataDword, 0, 4);
					item.setBlockId(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 8, dataDword, 0, 4);
					item.setSubNodeId(new DoubleWord(dataDword).longValue());

					System.arraycopy(itemData, 12, dataDword, 0, 4);
					item.setParentId(new DoubleWord(dataDword).longValue());

					items.add(item);

					// Keyed by key, not block id; the map holds this same object, so the parent id
					// reset just below still shows in the table.
					tree.getItems().put(item.getKey(), item);
					
					// An entry with key 0x122 gets parent id 0, so linkChildren never attaches it
					// under another node.
					if (item.getKey() == 0x122) {
						item.setParentId(0);
					}
				}
			}
		}
		else {
			// 64-bit page: 488 entry bytes, then count, two skipped bytes, level, 4 skipped bytes,
			// page type, 2 skipped bytes, 4 skipped bytes and 8 skipped bytes, 512 bytes in all.
			byte[] buffer = new byte[488];

			reader.read(buffer);

			count = reader.readByte(); //1 byte
			reader.readByte(); //1 byte
			reader.readByte(); //1 byte
			level = reader.readByte(); //1 byte

			reader.read(dataDword); //4 bytes

			reader.read(dataWord); //2 bytes
			
			pageType = new LittleEndianShort(dataWord);
			
			reader.read(dataWord); //2 bytes

			reader.read(dataDword); //4 bytes

			byte[] data = new byte[8];

			reader.read(data);

			// Entries are twice the 32-bit sizes: 24 bytes, or 32 on a leaf 0x8181 page.
			int entrySize = (pageType.intValue() == 33153 && level == 0) ? 32 : 24;
			checkNode(count, level, buffer.length, entrySize, parentLevel);

			if (pageType.intValue() == 32896 && level > 0) //0x8080
			{
				for (int i = 0; i < count; i++) {		
					byte[] itemData = new byte[24];
					System.arraycopy(buffer, i * 24, itemData, 0, 24);

					DataStructureIndexNodeItem item = new DataStructureIndexNodeItem();

					// Each 8-byte field is read little-endian in sequence: key, block id, child
					// offset.
					ByteBuffer bb = ByteBuffer.wrap(itemData);
					bb.order(ByteOrder.LITTLE_ENDIAN);

					item.setKey(bb.getLong());
					item.setBlockId(bb.getLong());
					item.setOffset(bb.getLong());

					items.add(item);

					BTreeNode node = new BTreeNode(reader, item.getOffset(), tree, level, visited);
					children.add(node);
				}
			}
			else if (pageType.intValue() == 32896 && level == 0) //0x8080
			{
				for (int i = 0; i < count; i++) {
					byte[] itemData = new byte[24];
					System.arraycopy(buffer, i * 24, itemData, 0, 24);

					IndexRecord item = new IndexRecord(itemData);

					ByteBuffer bb = ByteBuffer.wrap(itemData);
					bb.order(ByteOrder.LITTLE_ENDIAN);

					item.setBlockId(bb.getLong());
					item.setOffset(bb.getLong());

					// The size is the 2 bytes at offset 16, read through LittleEndianShort; bytes
					// 18-23 are unused.
					System.arraycopy(itemData, 16, dataWord, 0, 2);
					item.setSize(new LittleEndianShort(dataWord));


					items.add(item);

					tree.getItems().put(item.getBlockId(), item);
				}
			}
			else if (pageType.intValue() == 33153 && level > 0) //0x8181
			{
				for (int i = 0; i < count; i++) {
					byte[] itemData = new byte[24];
					System.arraycopy(buffer, i * 24, itemData, 0, 24);

					BlockEntry item = new BlockEntry();

					ByteBuffer bb = ByteBuffer.wrap(itemData);
					bb.order(ByteOrder.LITTLE_ENDIAN);

					// Skips the first two 8-byte fields; only the third, the child offset, is
					// kept.
					bb.getLong();
					bb.getLong();

					item.setOffset(bb.getLong());

					items.add(item);

					BTreeNode node = new BTreeNode(reader, item.getOffset(), tree, level, visited);
					children.add(node);
				}
			}
			else if (pageType.intValue() == 33153 && level == 0) //0x8181
			{
				for (int i = 0; i < count; i++)
				{
					byte[] itemData = new byte[32];

					// i << 5 equals i * 32.
					System.arraycopy(buffer, i << 5, itemData, 0, 32);

					BlockNode item = new BlockNode();

					ByteBuffer bb = ByteBuffer.wrap(itemData);
					bb.order(ByteOrder.LITTLE_ENDIAN);

					item.setKey(bb.getLong());
					item.setBlockId(bb.getLong());
					item.setSubNodeId(bb.getLong());

					// The parent id is only the 4 bytes at 24-27; bytes 28-31 are not read.
					System.arraycopy(itemData, 24, dataDword, 0, 4);

					item.setParentId(new DoubleWord(dataDword).longValue());

					items.add(item);

					tree.getItems().put(item.getKey(), item);

					if (item.getKey() == 0x122) {
						item.setParentId(0);
					}
				}
			}
		}
	}
}
