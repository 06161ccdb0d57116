// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One recipient, written by its Message into a __recip_version1.0_#XXXXXXXX storage. Each setter
 * stores the value under the property the PST reader takes it from; null, NONE, 0 and false are not
 * written.
 */
public class Recipient
{
	final Map<Long, Object> properties = new LinkedHashMap<Long, Object>();

	private void put(long id, Object value)
	{
		properties.put(id, value);
	}

	public void setAddressType(String addressType) { put(0x3002, addressType); }
	public void setDisplayName(String displayName) { put(0x3001, displayName); }
	public void setDisplayType(DisplayType value) { put(0x3900, value != null ? value.code : null); }
	public void setEmailAddress(String emailAddress) { put(0x3003, emailAddress); }
	public void setEntryId(byte[] entryId) { put(0x0FFF, entryId); }
	public void setInstanceKey(byte[] instanceKey) { put(0x0FF6, instanceKey); }
	public void setObjectType(ObjectType value) { put(0x0FFE, value != null ? value.code : null); }
	public void setRecipientType(RecipientType value) { put(0x0C15, value != null ? value.code : null); }
	public void setSearchKey(byte[] searchKey) { put(0x300B, searchKey); }
	public void setResponsibility(boolean responsibility) { put(0x0E0F, responsibility ? true : null); }
	public void setSmtpAddress(String smtpAddress) { put(0x39FE, smtpAddress); }
	public void setDisplayName7Bit(String displayName7Bit) { put(0x39FF, displayName7Bit); }
	public void setTransmitableDisplayName(String transmitableDisplayName) { put(0x3A20, transmitableDisplayName); }
	public void setSendRichInfo(boolean sendRichInfo) { put(0x3A40, sendRichInfo ? true : null); }
	public void setSendInternetEncoding(int sendInternetEncoding) { put(0x3A71, sendInternetEncoding != 0 ? sendInternetEncoding : null); }
	public void setOriginatingAddressType(String originatingAddressType) { put(0x403D, originatingAddressType); }
	public void setOriginatingEmailAddress(String originatingEmailAddress) { put(0x403E, originatingEmailAddress); }
}
