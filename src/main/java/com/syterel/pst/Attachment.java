/*
 * Holds the values read from one attachment row. Library code in this package fills it through the
 * package-private final setters, and callers read it through the public getters. No field is
 * computed or checked here: each getter returns what its setter last stored, or null, zero or
 * false when that setter was never called. Because the constructor is package-private, only code
 * in this package can create instances.
 */
package com.syterel.pst;

/**
 * One row of an item's attachments table; an attached message is held as its own item.
 */
public class Attachment
{
	/**
	 * Method, flags and object type are enum values kept as read. The method tells a caller which
	 * content field to use: ItemTest reads data for a by-value attachment and the embedded item
	 * for an embedded message.
	 */
	private AttachmentFlags flags;
	private AttachmentMethod method;
	private ObjectType objectType;
	private int mimeSequence;
	private int renderingPosition;
	/**
	 * The size is stored as read and is not derived from data. For the notes.txt attachment the
	 * tests read 17, which matches its 17 bytes of data.
	 */
	private int size;
	private boolean hidden;
	private boolean contactPhoto;
	/**
	 * The byte-array getters return the stored array itself, and the setters keep the array they
	 * are given. Changing such an array afterwards therefore changes what every later getter call
	 * returns.
	 */
	private byte[] additionalInfo;
	private String contentBase;
	private String contentId;
	private String contentLocation;
	private String contentDisposition;
	private byte[] encoding;
	private String extension;
	private String fileName;
	private String longFileName;
	private String longPathName;
	private String mimeTag;
	private String pathName;
	private byte[] rendering;
	private byte[] tag;
	private String transportName;
	private String displayName;
	/**
	 * Data holds the attachment's bytes for a by-value attachment, such as the 9000-byte data.bin
	 * in ItemTest.
	 */
	private byte[] data;
	private byte[] dataObject;
	/**
	 * Null when the attachment is not a message, as ItemTest checks for notes.txt.
	 */
	private Item embeddedItem;

	/**
	 * Package-private, so callers receive attachments only from items and never build them.
	 */
	Attachment()
	{
	}

	public AttachmentFlags getFlags()
	{
		return flags;
	}

	final void setFlags(AttachmentFlags flags)
	{
		this.flags = flags;
	}

	public AttachmentMethod getMethod()
	{
		return method;
	}

	final void setMethod(AttachmentMethod method)
	{
		this.method = method;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	final void setObjectType(ObjectType objectType)
	{
		this.objectType = objectType;
	}

	public int getMimeSequence()
	{
		return mimeSequence;
	}

	final void setMimeSequence(int mimeSequence)
	{
		this.mimeSequence = mimeSequence;
	}

	public int getRenderingPosition()
	{
		return renderingPosition;
	}

	final void setRenderingPosition(int renderingPosition)
	{
		this.renderingPosition = renderingPosition;
	}

	public int getSize()
	{
		return size;
	}

	final void setSize(int size)
	{
		this.size = size;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean isContactPhoto()
	{
		return contactPhoto;
	}

	final void setContactPhoto(boolean contactPhoto)
	{
		this.contactPhoto = contactPhoto;
	}

	public byte[] getAdditionalInfo()
	{
		return additionalInfo;
	}

	final void setAdditionalInfo(byte[] additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}

	public String getContentBase()
	{
		return contentBase;
	}

	final void setContentBase(String contentBase)
	{
		this.contentBase = contentBase;
	}

	public String getContentId()
	{
		return contentId;
	}

	final void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getContentLocation()
	{
		return contentLocation;
	}

	final void setContentLocation(String contentLocation)
	{
		this.contentLocation = contentLocation;
	}

	public String getContentDisposition()
	{
		return contentDisposition;
	}

	final void setContentDisposition(String contentDisposition)
	{
		this.contentDisposition = contentDisposition;
	}

	public byte[] getEncoding()
	{
		return encoding;
	}

	final void setEncoding(byte[] encoding)
	{
		this.encoding = encoding;
	}

	public String getExtension()
	{
		return extension;
	}

	final void setExtension(String extension)
	{
		this.extension = extension;
	}

	public String getFileName()
	{
		return fileName;
	}

	final void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getLongFileName()
	{
		return longFileName;
	}

	final void setLongFileName(String longFileName)
	{
		this.longFileName = longFileName;
	}

	public String getLongPathName()
	{
		return longPathName;
	}

	final void setLongPathName(String longPathName)
	{
		this.longPathName = longPathName;
	}

	public String getMimeTag()
	{
		return mimeTag;
	}

	final void setMimeTag(String mimeTag)
	{
		this.mimeTag = mimeTag;
	}

	public String getPathName()
	{
		return pathName;
	}

	final void setPathName(String pathName)
	{
		this.pathName = pathName;
	}

	public byte[] getRendering()
	{
		return rendering;
	}

	final void setRendering(byte[] rendering)
	{
		this.rendering = rendering;
	}

	public byte[] getTag()
	{
		return tag;
	}

	final void setTag(byte[] tag)
	{
		this.tag = tag;
	}

	public String getTransportName()
	{
		return transportName;
	}

	final void setTransportName(String transportName)
	{
		this.transportName = transportName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	final void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public byte[] getData()
	{
		return data;
	}

	final void setData(byte[] data)
	{
		this.data = data;
	}

	public byte[] getDataObject()
	{
		return dataObject;
	}

	final void setDataObject(byte[] dataObject)
	{
		this.dataObject = dataObject;
	}

	public Item getEmbeddedItem()
	{
		return embeddedItem;
	}

	/**
	 * The whole embedded item is stored here, so a caller reaches its subject, body and its own
	 * attachments through the ordinary item getters.
	 */
	final void setEmbeddedItem(Item embeddedItem)
	{
		this.embeddedItem = embeddedItem;
	}
}
