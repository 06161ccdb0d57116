/*
 * Builds a list of property entries from one heap buffer. The first 8 bytes give a page-map offset
 * and a root id. A TableIndex over the buffer turns ids into start and end byte offsets, which
 * locate an 8-byte header record. Through its root id, that record locates an array of 8-byte
 * property records held either in this buffer or in a sub-block read by PstHelper. Fixed-size
 * values are copied from the record itself; larger values are fetched by id from this buffer or
 * through the local descriptor table and the file's block B-tree.
 */
package com.syterel.pst;

import java.io.IOException;

final class PropertyTable extends Table
{
	PropertyTable()
	{

	}

	/**
	 * On any early return no entries are added.
	 */
	PropertyTable(PstFileReader file, byte[] bytes, BTreeNode2 localDescriptorTable, IndexRecord block) throws IOException
	{
		if (bytes.length < 8)
		{
			return;
		}

		byte[] rawPageMapOffset = new byte[2];
		System.arraycopy(bytes, 0, rawPageMapOffset, 0, 2);

		byte[] rawSignature = new byte[2];
		System.arraycopy(bytes, 2, rawSignature, 0, 2);
		
		byte[] rawUserRoot = new byte[4];
		System.arraycopy(bytes, 4, rawUserRoot, 0, 4);
		
		LittleEndianShort pageMapOffset = new LittleEndianShort(rawPageMapOffset);
		LittleEndianShort signature = new LittleEndianShort(rawSignature);
		DoubleWord userRoot = new DoubleWord(rawUserRoot);
		
		TableIndex index = new TableIndex(bytes, pageMapOffset);
		NodePair range = index.getEntryAt(userRoot.intValue());

		// The header record needs 8 bytes from its start offset, so for a 100-byte buffer only
		// offsets 0 to 92 pass.
		if (range == null || range.getLeftNode().intValue() < 0 || range.getLeftNode().intValue() > bytes.length - 8)
		{
			return;
		}
		
		byte[] rawHeader = new byte[8];
		System.arraycopy(bytes, range.getLeftNode().intValue(), rawHeader, 0, rawHeader.length);

		HeaderRecord header = new HeaderRecord(rawHeader);
		
		// (byte)0xB5L narrows the long literal to the same signed byte value as the stored
		// signature, -75. A root id of 0 means there is no record array, so no entries are added.
		if (header.getSignature() == (byte)0xB5L && header.getRootId().longValue() != 0)
		{
			byte[] data = null;

			// Ids above 65535 refer outside this buffer: their upper 16 bits are passed to
			// readSubBlock, so 0x00030000 asks for 3. A missing result, or one shorter than 2
			// bytes, stops parsing.
			if (header.getRootId().intValue() > 65535)
			{
				byte[] subBlock = PstHelper.readSubBlock(file, block, header.getRootId().intValue() >> 16);

				if (subBlock == null || subBlock.length < 2)
				{
					return;
				}

				byte[] rawSubHeaderCount = new byte[2];
				System.arraycopy(subBlock, 0, rawSubHeaderCount, 0, 2);

				// The sub-block's first word serves as its own page-map offset, and the check
				// below requires the sub-block to extend past it.
				LittleEndianShort subHeaderCount = new LittleEndianShort(rawSubHeaderCount);

				if (subBlock.length < subHeaderCount.intValue() + 1)
				{
					return;
				}

				TableIndex subIndex = new TableIndex(subBlock, subHeaderCount);

				if (subIndex.getCount().intValue() < 1 || subIndex.getCount().intValue() > subIndex.getEntries().size())
				{
					return;
				}
							
				// The last indexed range of the sub-block is taken as the record array, so the
				// count must lie between 1 and the number of entries actually parsed.
				NodePair subRange = subIndex.getEntries().get(subIndex.getCount().intValue() - 1);

				if (!isInBounds(subRange, subBlock.length))
				{
					return;
				}

				data = new byte[subRange.getRightNode().intValue() - subRange.getLeftNode().intValue()];
				System.arraycopy(subBlock, subRange.getLeftNode().intValue(), data, 0, data.length);
			}
			else
			{
				// Ids up to 65535 index the main buffer; isInBounds then makes right minus left a
				// non-negative length that fits the buffer.
				range = index.getEntryAt(header.getRootId().intValue());

				if (!isInBounds(range, bytes.length))
				{
					return;
				}

				data = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];
				System.arraycopy(bytes, range.getLeftNode().intValue(), data, 0, data.length);
			}

			// Each record is 8 bytes: property id word, property type word, then a 4-byte value or id; a trailing
			// partial record is ignored.
			for (int i = 0; i + 8 <= data.length; i += 8)
			{
				byte[] rawPropertyId = new byte[2];
				byte[] rawPropertyType = new byte[2];

				System.arraycopy(data, i, rawPropertyId, 0, 2);
				System.arraycopy(data, i + 2, rawPropertyType, 0, 2);

				LittleEndianShort propertyId = new LittleEndianShort(rawPropertyId);
				LittleEndianShort propertyType = new LittleEndianShort(rawPropertyType);

				TableEntry entry = new TableEntry(file.getPstFile().getCharset());
				entry.setPropertyTag(new PropertyTag(propertyId.intValue(), propertyType.intValue()));

				// Booleans are normalised to two bytes: any nonzero 4-byte value, such as 2,
				// becomes {1, 0}, and zero becomes {0, 0}.
				if (entry.getPropertyTag().getType() == PropertyType.BOOLEAN)
				{
					byte[] rawData = new byte[4];
					System.arraycopy(data, i + 4, rawData, 0, rawData.length);

					DoubleWord dwValue = new DoubleWord(rawData);

					if (dwValue.intValue() != 0)
					{
						entry.setData(new byte[] { 1, 0 });
					}
					else
					{
						entry.setData(new byte[] { 0, 0 });
					}
				}
				else if (entry.getPropertyTag().getType() == PropertyType.SHORT)
				{
					// Only the first two of the four value bytes form a short.
					byte[] rawData = new byte[2];
					System.arraycopy(data, i + 4, rawData, 0, rawData.length);

					entry.setData(rawData);
				}
				else if (entry.getPropertyTag().getType() == PropertyType.INTEGER || entry.getPropertyTag().getType() == PropertyType.FLOAT)
				{
					byte[] rawData = new byte[4];

					System.arraycopy(data, i + 4, rawData, 0, rawData.length);

					entry.setData(rawData);
				}
				else if(entry.getPropertyTag().getType() == PropertyType.OBJECT)
				{
					byte[] rawId = new byte[4];

					System.arraycopy(data, i + 4, rawId, 0, rawId.length);

					DoubleWord id = new DoubleWord(rawId);

					// A zero id means the value is absent, and continue skips the record so no
					// entry is added for it.
					if (id.longValue() == 0)
					{
						continue;
					}

					// Ids accepted by PstHelper.isAligned are looked up in this buffer's index; an
					// unfound or empty range leaves the entry without data.
					if (PstHelper.isAligned(id.intValue()))
					{
						range = index.getEntryAt(id.intValue());

						if (range != null && range.getRightNode().intValue() > range.getLeftNode().intValue())
						{
							byte[] itemData = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];

							// If the range runs past the buffer, the copy is skipped and a
							// zero-filled array of the range's length is stored instead.
							if(bytes.length >= range.getLeftNode().intValue() + itemData.length)
							{
								System.arraycopy(bytes, range.getLeftNode().intValue(), itemData, 0, itemData.length);
							}
							
							entry.setData(itemData);
							
							// For objects, the first four bytes of that item, zero-padded when
							// shorter, are read as a further id. When the local descriptor table
							// maps that id to a block the block B-tree knows, that block's data
							// replaces the item.
							rawId = new byte[4];
							System.arraycopy(itemData, 0, rawId, 0, Math.min(itemData.length, 4));

							DoubleWord subId = new DoubleWord(rawId);

							if (localDescriptorTable != null)
							{
								BTreeEntry descriptor = localDescriptorTable.getNodes().get(subId.longValue());

								if (descriptor != null)
								{
									IndexRecord subNode = file.getPstFile().getBlockBTree().findItem(descriptor.getBlockId());

									if (subNode != null)
									{
										itemData = PstHelper.readBlockData(file, subNode);
										entry.setData(itemData);
									}
								}
							}
						}
					}
					else
					{
						// Other ids are resolved only through the local descriptor table; with no
						// table, no descriptor or no block, the entry keeps no data.
						if (localDescriptorTable != null)
						{
							BTreeEntry descriptor = localDescriptorTable.getNodes().get(id.longValue());

							if (descriptor != null)
							{
								IndexRecord subNode = file.getPstFile().getBlockBTree().findItem(descriptor.getBlockId());

								if (subNode != null)
								{
									byte[] itemData = PstHelper.readBlockData(file, subNode);
									entry.setData(itemData);
								}
							}
						}
					}
				}
				else if (entry.getPropertyTag().getType() == PropertyType.LONG ||
					   entry.getPropertyTag().getType() == PropertyType.DOUBLE ||
					   entry.getPropertyTag().getType() == PropertyType.CURRENCY ||
					   entry.getPropertyTag().getType() == PropertyType.SHORT_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.INTEGER_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.FLOAT_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.LONG_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.DOUBLE_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.CURRENCY_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.STRING ||
					   entry.getPropertyTag().getType() == PropertyType.STRING8 ||
					   entry.getPropertyTag().getType() == PropertyType.STRING_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.STRING8_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.BINARY ||
					   entry.getPropertyTag().getType() == PropertyType.BINARY_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.GUID ||
					   entry.getPropertyTag().getType() == PropertyType.GUID_ARRAY ||
					   entry.getPropertyTag().getType() == PropertyType.APPLICATION_TIME ||
					   entry.getPropertyTag().getType() == PropertyType.SYSTEM_TIME)
				{
					// Variable-size types follow the same two lookups as objects but without the
					// second step through the item's first four bytes.
					byte[] rawId = new byte[4];
					System.arraycopy(data, i + 4, rawId, 0, rawId.length);

					DoubleWord id = new DoubleWord(rawId);

					if (id.longValue() == 0)
					{
						continue;
					}

					if (PstHelper.isAligned(id.intValue()))
					{
						range = index.getEntryAt(id.intValue());

						if (range != null && range.getRightNode().intValue() > range.getLeftNode().intValue())
						{
							byte[] itemData = new byte[range.getRightNode().intValue() - range.getLeftNode().intValue()];

							if(bytes.length >= range.getLeftNode().intValue() + itemData.length)
							{
								System.arraycopy(bytes, range.getLeftNode().intValue(), itemData, 0, itemData.length);
							}
							
							entry.setData(itemData);
						}
					}
					else
					{
						if (localDescriptorTable != null)
						{
							BTreeEntry descriptor = localDescriptorTable.getNodes().get(id.longValue());

							if (descriptor != null)
							{
								IndexRecord subNode = file.getPstFile().getBlockBTree().findItem(descriptor.getBlockId());

								if (subNode != null)
								{
									byte[] itemData = PstHelper.readBlockData(file, subNode);
									entry.setData(itemData);
								}
							}
						}
					}
				}

				// Types matched by no branch, and values that could not be resolved, are still
				// added with only their tag.
				getEntries().add(entry);
			}
		}
	}

	/**
	 * True only when 0 <= left <= right <= length, which makes right minus left a valid copy
	 * length from left; a null range fails.
	 */
	private static boolean isInBounds(NodePair range, int length)
	{
		return range != null && range.getLeftNode().intValue() >= 0 && range.getRightNode().intValue() >= range.getLeftNode().intValue() && range.getRightNode().intValue() <= length;
	}
}
