/*
 * Copies store-level properties from the message store table at construction: display name,
 * comment, record key and a password value, each left at its default when the table lacks it.
 * Folder uses the record key to build 24-byte entry ids and PstFile to check them.
 */
package com.syterel.pst;

public class MessageStore 
{
	private String displayName;
	private String comment;
	private byte[] recordKey;
	private DoubleWord password;

	MessageStore(Table table)
	{
		// The zero default makes getPasswordCheckSum return 0 when the table has no password
		// property.
		password = new DoubleWord(0);
		
		if (table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null)
		{
			displayName = table.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();
		}

		if (table.getEntry(MapiPropertyTag.PR_COMMENT) != null)
		{
			comment = table.getEntry(MapiPropertyTag.PR_COMMENT).getStringValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_RECORD_KEY) != null)
		{
			recordKey = table.getEntry(MapiPropertyTag.PR_RECORD_KEY).getBinaryValue();
		}
		
		if (table.getEntry(MapiPropertyTag.PR_PST_PASSWORD) != null)
		{
			password = new DoubleWord(table.getEntry(MapiPropertyTag.PR_PST_PASSWORD).getBinaryValue());
		}
	}
	
	public String getDisplayName() 
	{
		return displayName;
	}

	public String getComment() 
	{
		return comment;
	}

	public byte[] getRecordKey() 
	{
		return recordKey;
	}

	public long getPasswordCheckSum() 
	{
		return password.longValue();
	}
}
