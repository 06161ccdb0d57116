/*
 * Holds one property's tag and raw value bytes and decodes them on demand, reading all numbers
 * little-endian. Scalar getters need the exact width (2, 4 or 8 bytes) and otherwise return a
 * sentinel. Array getters cut the bytes into fixed-size pieces and ignore a short tail. String
 * getters pick the charset from the tag's type. setPropertyTag and setData fill the entry, and the
 * string getters need the tag to be set whenever data is.
 */
package com.syterel.pst;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableEntry
{
	private PropertyTag propertyTag;
	private byte[] data;
	/**
	 * Used only for STRING8 values; the constructor always replaces this initial value with its
	 * argument.
	 */
	private String encoding = "UTF-8";

	TableEntry(String encoding)
	{
		this.encoding = encoding;
	}

	/**
	 * The two bytes are read as a short: 01 00 gives 1, so true. Any nonzero short is true, and
	 * null or any other length gives false.
	 */
	public boolean getBooleanValue()
	{
		if (data != null && data.length == 2)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			short number = buffer.getShort();

			if (number == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	public short getShortValue()
	{
		if (data != null && data.length == 2)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			return buffer.getShort();
		}
		else
		{
			// Short.MIN_VALUE also marks a value that is not two bytes long, so a stored -32768
			// can't be told apart from a missing value.
			return Short.MIN_VALUE;
		}
	}

	public short[] getShortArrayValue()
	{
		if (data != null)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			// The length is halved with truncation: 5 bytes give two shorts, from bytes 0-1 and
			// 2-3, and the odd byte is ignored. The absolute reads do not depend on the buffer
			// position.
			short[] array = new short[data.length / 2];

			for (int i = 0; i < array.length; i++)
			{
				array[i] = buffer.getShort(i * 2);
			}

			return array;
		}
		else
		{
			return new short[0];
		}
	}

	public int getIntegerValue()
	{
		if (data != null && data.length == 4)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			return buffer.getInt();
		}
		else
		{
			return Integer.MIN_VALUE;
		}
	}

	public int[] getIntegerArrayValue()
	{
		if (data != null)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			int[] array = new int[data.length / 4];

			for (int i = 0; i < array.length; i++)
			{
				array[i] = buffer.getInt(i * 4);
			}

			return array;
		}
		else
		{
			return new int[0];
		}
	}

	public float getFloatValue()
	{
		if (data != null && data.length == 4)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			return buffer.getFloat();
		}
		else
		{
			// Float.MIN_VALUE is the smallest positive float, not a negative number, so a caller
			// testing for this sentinel must compare with it exactly.
			return Float.MIN_VALUE;
		}
	}

	public float[] getFloatArrayValue()
	{
		if (data != null)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			float[] array = new float[data.length / 4];

			for (int i = 0; i < array.length; i++)
			{
				array[i] = buffer.getFloat(i * 4);
			}

			return array;
		}
		else
		{
			return new float[0];
		}
	}

	public long getLongValue()
	{
		if (data != null && data.length == 8)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			return buffer.getLong();
		}
		else
		{
			return Long.MIN_VALUE;
		}
	}

	public long[] getLongArrayValue()
	{
		if (data != null)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			long[] array = new long[data.length / 8];

			for (int i = 0; i < array.length; i++)
			{
				array[i] = buffer.getLong(i * 8);
			}

			return array;
		}
		else
		{
			return new long[0];
		}
	}

	public double getDoubleValue()
	{
		if (data != null && data.length == 8)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			return buffer.getDouble();
		}
		else
		{
			return Double.MIN_VALUE;
		}
	}

	public double[] getDoubleArrayValue()
	{
		if (data != null)
		{
			ByteBuffer buffer = ByteBuffer.wrap(data);
			buffer.order(ByteOrder.LITTLE_ENDIAN);

			double[] array = new double[data.length / 8];

			for (int i = 0; i < array.length; i++)
			{
				array[i] = buffer.getDouble(i * 8);
			}

			return array;
		}
		else
		{
			return new double[0];
		}
	}

	public String getStringValue()
	{
		if (data != null)
		{
			// STRING is always decoded as UTF-16LE; only STRING8 uses the entry's encoding, and
			// any other type gives null.
			if (propertyTag.getType() == PropertyType.STRING)
			{
				return PstHelper.decodeString(propertyTag, data, "UTF-16LE");
			}
			else if (propertyTag.getType() == PropertyType.STRING8)
			{
				return PstHelper.decodeString(propertyTag, data, encoding);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public String[] getStringArrayValue()
	{
		if (data != null)
		{
			if (propertyTag.getType() == PropertyType.STRING_ARRAY)
			{
				return PstHelper.decodeStrings(data, "UTF-16LE");
			}
			else if (propertyTag.getType() == PropertyType.STRING8_ARRAY)
			{
				return PstHelper.decodeStrings(data, encoding);
			}
			else
			{
				return new String[0];
			}
		}
		else
		{
			return new String[0];
		}
	}

	/**
	 * Returns the stored array itself, as getGuidValue and getValueBuffer do, so a caller's writes
	 * change what every getter sees.
	 */
	public byte[] getBinaryValue()
	{
		return data;
	}

	public List<byte[]> getBinaryArrayValue()
	{
		if (data != null)
		{
			return PstHelper.splitBlockRecords(data);
		}
		else
		{
			return new ArrayList<byte[]>();
		}
	}

	public byte[] getGuidValue()
	{
		return data;
	}
	
	public List<byte[]> getGuidArrayValue()
	{
		if (data != null)
		{
			List<byte[]> list = new ArrayList<byte[]>();
			
			// Only whole 16-byte pieces are taken: 40 bytes give two copied GUIDs and the last 8
			// bytes are dropped.
			for (int i = 0; i < data.length / 16; i++)
			{
				byte[] guid = new byte[16];
				System.arraycopy(data, (i * 16), guid, 0, guid.length);
				
				list.add(guid);
			}
			
			return list;
		}
		else
		{
			return new ArrayList<byte[]>();
		}
	}

	public Date getDateTimeValue()
	{
		// Only an 8-byte value is passed to PstHelper.readDateTime; anything else, null included,
		// gives null.
		if (data != null && data.length == 8)
		{
			return PstHelper.readDateTime(data);
		}
		else
		{
			return null;
		}
	}

	public PropertyTag getPropertyTag()
	{
		return propertyTag;
	}
	
	final void setPropertyTag(PropertyTag propertyTag)
	{
		this.propertyTag = propertyTag;
	}

	public byte[] getValueBuffer()
	{
		return data;
	}

	final void setData(byte[] data)
	{
		this.data = data;
	}
}
