/*
 * Holds the values read from one row of a recipients table. Library code in this package fills it
 * through the package-private final setters, and callers read it through the public getters.
 * Nothing is derived or validated: each getter returns the value last stored, or the field's
 * default when none was.
 */
package com.syterel.pst;

/**
 * One row of an item's recipients table.
 */
public class Recipient
{
	private DisplayType displayType;
	private ObjectType objectType;
	private RecipientType recipientType;
	private String displayName;
	private String addressType;
	private String emailAddress;
	/**
	 * The entry id and the search and instance keys are byte arrays kept as given. Their getters
	 * return the same array, so changes made by one caller are seen by the next.
	 */
	private byte[] entryId;
	private byte[] searchKey;
	private byte[] instanceKey;
	private String smtpAddress;
	private String displayName7Bit;
	private String transmitableDisplayName;
	private String originatingAddressType;
	private String originatingEmailAddress;
	/**
	 * These booleans are read through get-prefixed getters, not is-prefixed ones as in Attachment.
	 */
	private boolean responsibility;
	private boolean sendRichInfo;
	/**
	 * Kept as a raw int; no enum mapping is applied to it here.
	 */
	private int sendInternetEncoding;

	Recipient()
	{
	}

	public DisplayType getDisplayType()
	{
		return displayType;
	}

	final void setDisplayType(DisplayType displayType)
	{
		this.displayType = displayType;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	final void setObjectType(ObjectType objectType)
	{
		this.objectType = objectType;
	}

	public RecipientType getRecipientType()
	{
		return recipientType;
	}

	final void setRecipientType(RecipientType recipientType)
	{
		this.recipientType = recipientType;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getAddressType()
	{
		return addressType;
	}

	final void setAddressType(String addressType)
	{
		this.addressType = addressType;
	}

	public String getEmailAddress()
	{
		return emailAddress;
	}

	final void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}

	public byte[] getEntryId()
	{
		return entryId;
	}

	final void setEntryId(byte[] entryId)
	{
		this.entryId = entryId;
	}

	public byte[] getSearchKey()
	{
		return searchKey;
	}

	final void setSearchKey(byte[] searchKey)
	{
		this.searchKey = searchKey;
	}

	public byte[] getInstanceKey()
	{
		return instanceKey;
	}

	final void setInstanceKey(byte[] instanceKey)
	{
		this.instanceKey = instanceKey;
	}

	public String getSmtpAddress()
	{
		return smtpAddress;
	}

	final void setSmtpAddress(String smtpAddress)
	{
		this.smtpAddress = smtpAddress;
	}

	public String getDisplayName7Bit()
	{
		return displayName7Bit;
	}

	/**
	 * Three setters are not named after their getters. set7BitDisplayName feeds
	 * getDisplayName7Bit, and setOrgAddressType and setOrgEmailAddress feed the
	 * originating-address getters. A search for where one of these fields is filled must therefore
	 * try both spellings.
	 */
	final void set7BitDisplayName(String displayName7Bit)
	{
		this.displayName7Bit = displayName7Bit;
	}

	public String getTransmitableDisplayName()
	{
		return transmitableDisplayName;
	}

	final void setTransmitableDisplayName(String transmitableDisplayName)
	{
		this.transmitableDisplayName = transmitableDisplayName;
	}

	public String getOriginatingAddressType()
	{
		return originatingAddressType;
	}

	final void setOrgAddressType(String originatingAddressType)
	{
		this.originatingAddressType = originatingAddressType;
	}

	public String getOriginatingEmailAddress()
	{
		return originatingEmailAddress;
	}

	final void setOrgEmailAddress(String originatingEmailAddress)
	{
		this.originatingEmailAddress = originatingEmailAddress;
	}

	public boolean getResponsibility()
	{
		return responsibility;
	}

	final void setResponsibility(boolean responsibility)
	{
		this.responsibility = responsibility;
	}

	public boolean getSendRichInfo()
	{
		return sendRichInfo;
	}

	final void setSendRichInfo(boolean sendRichInfo)
	{
		this.sendRichInfo = sendRichInfo;
	}

	public int getSendInternetEncoding()
	{
		return sendInternetEncoding;
	}

	final void setSendInternetEncoding(int sendInternetEncoding)
	{
		this.sendInternetEncoding = sendInternetEncoding;
	}
}
