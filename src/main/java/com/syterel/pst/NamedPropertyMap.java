/*
 * Builds a map from property ids (0x8000 and up) to named-property entries by parsing three binary
 * streams of a Table: 8-byte entry records, a GUID stream and a string stream. The Table
 * constructor creates the map and then runs loadProperties. toMsgObjectType is a separate static
 * converter. findIdByNumber and findIdByNameAndValue search the map in reverse, from entry back to
 * id. The no-argument constructor leaves the map null, so only the Table constructor yields an
 * instance whose lookups and loadProperties can run.
 */
package com.syterel.pst;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;

class NamedPropertyMap
{
	/**
	 * Keyed by record index plus 32768; a later record with the same index replaces the earlier
	 * entry.
	 */
	private Hashtable<Integer, NamedPropertyEntry> properties;

	NamedPropertyMap()
	{
		
	}
	
	/**
	 * Maps each constant to the com.syterel.msg constant of the same name; any other value, null
	 * included, gives NONE, since == never throws on null.
	 */
	static com.syterel.msg.ObjectType toMsgObjectType(ObjectType type)
	{
		if (type == ObjectType.ADDRESS_BOOK)
		{
			return com.syterel.msg.ObjectType.ADDRESS_BOOK;
		}
		else if (type == ObjectType.ADDRESS_BOOK_CONTAINER)
		{
			return com.syterel.msg.ObjectType.ADDRESS_BOOK_CONTAINER;
		}
		else if (type == ObjectType.ATTACHMENT)
		{
			return com.syterel.msg.ObjectType.ATTACHMENT;
		}
		else if (type == ObjectType.DISTRIBUTION_LIST)
		{
			return com.syterel.msg.ObjectType.DISTRIBUTION_LIST;
		}
		else if (type == ObjectType.FOLDER)
		{
			return com.syterel.msg.ObjectType.FOLDER;
		}
		else if (type == ObjectType.FORM)
		{
			return com.syterel.msg.ObjectType.FORM;
		}
		else if (type == ObjectType.MAIL_USER)
		{
			return com.syterel.msg.ObjectType.MAIL_USER;
		}
		else if (type == ObjectType.MESSAGE)
		{
			return com.syterel.msg.ObjectType.MESSAGE;
		}
		else if (type == ObjectType.MESSAGE_STORE)
		{
			return com.syterel.msg.ObjectType.MESSAGE_STORE;
		}
		else if (type == ObjectType.PROFILE_SELECTION)
		{
			return com.syterel.msg.ObjectType.PROFILE_SELECTION;
		}
		else if (type == ObjectType.SESSION)
		{
			return com.syterel.msg.ObjectType.SESSION;
		}
		else if (type == ObjectType.STATUS)
		{
			return com.syterel.msg.ObjectType.STATUS;
		}

		return com.syterel.msg.ObjectType.NONE;
	}
	
	NamedPropertyMap(Table table)
	{
		properties = new Hashtable<Integer, NamedPropertyEntry>();
		
		loadProperties(table);
	}

	/**
	 * Needs properties already created, as the Table constructor does; each call adds to the same
	 * map or overwrites entries in it.
	 */
	void loadProperties(Table table)
	{
		// Tags 2, 3 and 4 are looked up as BINARY only; a missing or differently typed entry
		// leaves its buffer null, and a null entry stream means nothing is added.
		TableEntry entryGuid = table.findEntry(0x0002, PropertyType.BINARY);
		TableEntry entryNamedEntries = table.findEntry(0x0003, PropertyType.BINARY);
		TableEntry entryStrings = table.findEntry(0x0004, PropertyType.BINARY);			

		byte[] guidBuffer = null;
		byte[] namedEntriesBuffer = null;
		byte[] stringBuffer = null;

		if (entryGuid != null)
		{
			guidBuffer = entryGuid.getValueBuffer();
		}

		if (entryNamedEntries != null)
		{
			namedEntriesBuffer = entryNamedEntries.getValueBuffer();
		}

		if (entryStrings != null)
		{
			stringBuffer = entryStrings.getValueBuffer();
		}
		
		Charset utf16 = Charset.forName("UTF-16LE");

		if (namedEntriesBuffer != null)
		{
			// Each record is 8 bytes: a 4-byte number or string offset, a 2-byte type and a 2-byte
			// index, so the stream length is expected to be a multiple of 8.
			for (int i = 0; i < namedEntriesBuffer.length; i += 8)
			{
				byte[] offsetBuffer = new byte[4];
				byte[] typeBuffer = new byte[2];
				byte[] indexBuffer = new byte[2];

				System.arraycopy(namedEntriesBuffer, i, offsetBuffer, 0, offsetBuffer.length);
				System.arraycopy(namedEntriesBuffer, i + 4, typeBuffer, 0, typeBuffer.length);				
				System.arraycopy(namedEntriesBuffer, i + 6, indexBuffer, 0, indexBuffer.length);

				DoubleWord offset = new DoubleWord(offsetBuffer);
				LittleEndianShort type = new LittleEndianShort(typeBuffer);
				LittleEndianShort index = new LittleEndianShort(indexBuffer);
				
				short b = type.shortValue();
				// Moves the lowest bit of type into the sign bit of a short and drops the rest, so
				// b is zero only for even types: type 2 gives 0 (numerical), type 3 gives 0x8000
				// (string).
				b = (short)(b << 15);			
					
				NamedPropertyEntry namedEntry = new NamedPropertyEntry();
				
				// Types 2 to 5 use a fixed GUID instead of the GUID stream: 2 and 3 PS_MAPI, 4 and 5
				// PS_PUBLIC_STRINGS.
				if (type.shortValue() == 0x0002 || type.shortValue() == 0x0003)
				{
					namedEntry.setBytes(new byte[] {0x28, 0x03, 0x02, 0x00, 0, 0, 0, 0, (byte)0xc0, 0, 0, 0, 0, 0, 0, 0x46});
				}
				else if (type.shortValue() == 0x0004 || type.shortValue() == 0x0005)
				{			
					byte[] globalGuid = new byte[] {0x29, 0x03, 0x02, 0x00, 0, 0, 0, 0, (byte)0xc0, 0, 0, 0, 0, 0, 0, 0x46};			
					namedEntry.setBytes(globalGuid);
				}
				else if(type.shortValue() > 0x0005)
				{			
					try
					{
						// Type 6 or 7 gives (3 - 3) = 0, the first 16 bytes of the GUID stream; 8
						// or 9 gives 1, bytes 16 to 31. A missing stream or a slot past its end
						// throws, is caught, and leaves the entry without a GUID.
						short ind = (short)((type.shortValue() >> 1) - 0x0003);				
						
						byte[] guid = new byte[16];
						System.arraycopy(guidBuffer, ind * 16, guid, 0, guid.length);					
						namedEntry.setBytes(guid);
					}
					catch (Exception exc)
					{
					}
				}			
					
				if (b == 0)
				{		
					namedEntry.setNumber(offset.intValue());
					namedEntry.setKind(NameKind.NUMERICAL);
				}
				else
				{		
					// String-named entries still store the raw string offset as their number, so
					// findIdByNumber can match them too.
					namedEntry.setNumber(offset.intValue());
					namedEntry.setKind(NameKind.STRING);
					
					try
					{					
						// The offset points at a 4-byte byte length followed by UTF-16LE text:
						// offset 8 with length 10 decodes bytes 12 to 21 as five characters. An
						// out-of-range copy or wrap is caught, leaving the name null while the
						// kind stays STRING.
						int stringOffset = offset.intValue();			
						byte[] lengthBuffer = new byte[4];
						
						System.arraycopy(stringBuffer, stringOffset, lengthBuffer, 0, lengthBuffer.length);
						
						DoubleWord length = new DoubleWord(lengthBuffer);					
						String name = utf16.decode(ByteBuffer.wrap(stringBuffer, stringOffset + 4, length.intValue())).toString();				
						
						namedEntry.setText(name);
					}
					catch (Exception exc)
					{
					}		
				}
				
				// Index 0 gives id 0x8000 and index 0x7FFE gives 0xFFFE; any sum above 0xFFFE is
				// not stored.
				int id = index.intValue() + 32768;
				
				if (id <= 0xfffe)
				{
					properties.put(id, namedEntry);
				}				
			}
		}
	}

	/**
	 * Returns the key of the first entry with this number, or -1; Hashtable order is
	 * unspecified.
	 */
	int findIdByNumber(int number)
	{
		Enumeration<Integer> keys = properties.keys();

		while (keys.hasMoreElements())
		{			
			int key = keys.nextElement();
			NamedPropertyEntry entry = properties.get(key);

			if (entry.getNumber() == number)
			{
				return key;
			}
		}

		return -1;		
	}
	
	/**
	 * Returns the key of the entry with this name and GUID, or -1.
	 */
	int findIdByNameAndValue(String name, byte[] guid)
	{
		if (name != null && guid != null)
		{
			Enumeration<Integer> keys = properties.keys();

			entries:
			while (keys.hasMoreElements())
			{			
				int key = keys.nextElement();
				NamedPropertyEntry entry = properties.get(key);

				// A match needs the exact, case-sensitive name and a GUID of the same length; the
				// first differing byte jumps to the next key.
				if (entry != null && entry.getText() != null && entry.getText().equals(name) && entry.getBytes() != null && entry.getBytes().length == guid.length)
				{
					for (int i = 0; i < guid.length; i++)
					{
						if (entry.getBytes()[i] != guid[i])
						{
							continue entries;
						}
					}

					return key;
				}
			}
		}

		return -1;		
	}

	/**
	 * Returns the live table, not a copy; it is null after the no-argument constructor.
	 */
	Hashtable<Integer, NamedPropertyEntry> getProperties()
	{
		return properties;
	}
}
