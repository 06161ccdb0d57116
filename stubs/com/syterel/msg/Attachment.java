// Part of the working replacement for the maker's msg library com.syterel.msg, which cannot be had,
// written from this project's callers.
package com.syterel.msg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One attachment, written by its Message into an __attach_version1.0_#XXXXXXXX storage. Each setter
 * stores the value under the property the PST reader takes it from; null, NONE, 0 and false are not
 * written. An embedded message, or a data object that is itself a compound file, becomes the
 * __substg1.0_3701000D storage.
 */
public class Attachment
{
	final Map<Long, Object> properties = new LinkedHashMap<Long, Object>();
	byte[] dataObject;
	Message embeddedMessage;

	private void put(long id, Object value)
	{
		properties.put(id, value);
	}

	public void setAdditionalInfo(byte[] additionalInfo) { put(0x370F, additionalInfo); }
	public void setContentBase(String contentBase) { put(0x3711, contentBase); }
	public void setContentDisposition(String contentDisposition) { put(0x3716, contentDisposition); }
	public void setContentId(String contentId) { put(0x3712, contentId); }
	public void setContentLocation(String contentLocation) { put(0x3713, contentLocation); }
	public void setData(byte[] data) { put(0x3701, data); }
	public void setDataObject(byte[] dataObject) { this.dataObject = dataObject; }
	public void setDisplayName(String displayName) { put(0x3001, displayName); }
	public void setEncoding(byte[] encoding) { put(0x3702, encoding); }
	public void setExtension(String extension) { put(0x3703, extension); }
	public void setFileName(String fileName) { put(0x3704, fileName); }
	public void setFlags(AttachmentFlags value) { put(0x3714, value != null ? value.code : null); }
	public void setContactPhoto(boolean contactPhoto) { put(0x7FFF, contactPhoto ? true : null); }
	public void setHidden(boolean hidden) { put(0x7FFE, hidden ? true : null); }
	public void setLongFileName(String longFileName) { put(0x3707, longFileName); }
	public void setLongPathName(String longPathName) { put(0x370D, longPathName); }
	public void setMethod(AttachmentMethod value) { put(0x3705, value != null ? value.code : null); }
	public void setMimeSequence(int mimeSequence) { put(0x3710, mimeSequence != 0 ? mimeSequence : null); }
	public void setMimeTag(String mimeTag) { put(0x370E, mimeTag); }
	public void setObjectType(ObjectType value) { put(0x0FFE, value != null ? value.code : null); }
	public void setPathName(String pathName) { put(0x3708, pathName); }
	public void setRendering(byte[] rendering) { put(0x3709, rendering); }
	public void setRenderingPosition(int renderingPosition) { put(0x370B, renderingPosition != 0 ? renderingPosition : null); }
	public void setSize(int size) { put(0x0E20, size != 0 ? size : null); }
	public void setTag(byte[] tag) { put(0x370A, tag); }
	public void setTransportName(String transportName) { put(0x370C, transportName); }
	public void setEmbeddedMessage(Message embeddedMessage) { this.embeddedMessage = embeddedMessage; }
}
