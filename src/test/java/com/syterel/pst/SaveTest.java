/*
 * Saves items from both sample files as .msg files or streams and reads them back with Apache POI.
 * The checks therefore exercise the written format, not this library's own reader. The helpers at
 * the end decode the named-property mapping and the raw property stream directly, for values that
 * POI's message API does not expose.
 */
package com.syterel.pst;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;

import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.datatypes.AttachmentChunks;
import org.apache.poi.hsmf.datatypes.MAPIProperty;
import org.apache.poi.hsmf.datatypes.RecipientChunks;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving as .msg: what is written is read back with Apache POI's HSMF and POIFS.
 */
class SaveTest
{
	@Test
	void savesAMessageThatAnotherReaderReadsBack(@TempDir File dir) throws Exception
	{
		// Node 0x200004 is the "Quarterly report" message, as the lookup by id in PstFileTest
		// shows.
		Item item = PstFileTest.open("sample-high.pst").getItem(0x200004);
		File file = new File(dir, "report.msg");
		item.save(file.getPath());

		MAPIMessage msg = new MAPIMessage(file.getPath());
		assertEquals("Quarterly report", msg.getSubject());
		// The bodies are compared with what the item itself returns, so the saved file must carry
		// the same text and HTML.
		assertEquals(item.getBody(), msg.getTextBody());
		assertEquals(new String(item.getBodyHtml(), StandardCharsets.UTF_8), msg.getHtmlBody());
		assertEquals("Carol White", msg.getDisplayFrom());
		assertEquals("Alice Smith", msg.getDisplayTo());
		assertEquals("Bob Jones", msg.getDisplayCC());

		RecipientChunks[] recipients = msg.getRecipientDetailsChunks();
		assertEquals(2, recipients.length);
		assertEquals("alice@example.com", recipients[0].getRecipientEmailAddress());
		assertEquals("Bob Jones", recipients[1].getRecipientName());
		// Recipient types are written as numbers: 1 for the To recipient and 2 for the Cc
		// recipient.
		assertEquals(1, recipients[0].getProperties().get(MAPIProperty.RECIPIENT_TYPE).get(0).getValue());
		assertEquals(2, recipients[1].getProperties().get(MAPIProperty.RECIPIENT_TYPE).get(0).getValue());

		AttachmentChunks[] attachments = msg.getAttachmentFiles();
		assertEquals(1, attachments.length);
		assertEquals("notes.txt", attachments[0].getAttachLongFileName().getValue());
		assertArrayEquals("hello attachment\n".getBytes(StandardCharsets.US_ASCII), attachments[0].getAttachData().getValue());
	}

	@Test
	void savesEmbeddedMessagesToAStream() throws Exception
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The stream overload writes the same format as the path overload, so POI can read it back
		// from memory.
		PstFileTest.open("sample-ansi.pst").getItem(0x200024).save(stream);

		MAPIMessage msg = new MAPIMessage(new ByteArrayInputStream(stream.toByteArray()));
		assertEquals("Long message", msg.getSubject());
		AttachmentChunks[] attachments = msg.getAttachmentFiles();
		assertEquals(2, attachments.length);
		// Counts the message attachments, so exactly one of the two must come back as an embedded
		// message and the other as plain 9000-byte data.
		int embedded = 0;
		for (AttachmentChunks attachment : attachments)
		{
			if (attachment.getEmbeddedMessage() != null)
			{
				assertEquals("Inner message", attachment.getEmbeddedMessage().getSubject());
				assertEquals("inside", attachment.getEmbeddedMessage().getTextBody());
				embedded++;
			}
			else
			{
				assertEquals(9000, attachment.getAttachData().getValue().length);
			}
		}
		assertEquals(1, embedded);
	}

	@Test
	void writesAppointmentFieldsUnderTheirNamedProperties(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "appointment.msg");
		PstFileTest.open("sample-high.pst").getItem(0x200184).save(file.getPath());

		POIFSFileSystem fs = new POIFSFileSystem(file);
		DirectoryNode root = fs.getRoot();
		// Ids for named properties are assigned when saving. The test therefore looks up the ids
		// for the location and the start time instead of assuming them.
		int location = namedPropertyId(root, 0x8208);
		int start = namedPropertyId(root, 0x820D);
		// The stream name is the property id in hex followed by 001F, the MAPI Unicode string
		// type. The value is UTF-16LE, and NUL characters are stripped before comparing.
		assertEquals("Room 4", new String(read(root, String.format("__substg1.0_%04X001F", location)), StandardCharsets.UTF_16LE).replace("\0", ""));

		ByteBuffer properties = ByteBuffer.wrap(read(root, "__properties_version1.0")).order(ByteOrder.LITTLE_ENDIAN);
		Date startTime = null;
		// Skips the first 32 bytes of the top-level property stream, then steps through 16-byte
		// entries. Each entry holds its tag in the first four bytes and its value from byte 8.
		for (int offset = 32; offset + 16 <= properties.limit(); offset += 16)
		{
			// The tag puts the property id in the high 16 bits and 0x0040, the MAPI time type, in
			// the low 16. For id 0x8005 the tag is 0x80050040.
			if (properties.getInt(offset) == (start << 16 | 0x0040))
			{
				long fileTime = properties.getLong(offset + 8);
				// The value counts 100-nanosecond ticks since 1601. Dividing by 10000 gives
				// milliseconds, and subtracting 11644473600000 moves the origin to 1970, as Date
				// expects.
				startTime = new Date(fileTime / 10000 - 11644473600000L);
			}
		}
		assertEquals(Date.from(Instant.parse("2024-04-10T14:00:00Z")), startTime);
		fs.close();
	}

	@Test
	void overwritesAnExistingFileOnlyWhenAsked(@TempDir File dir) throws Exception
	{
		Item item = PstFileTest.open("sample-ansi.pst").getItem(0x2001C4);
		File file = new File(dir, "note.msg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });

		// Without the overwrite flag, save must throw and leave the existing three bytes as they
		// were.
		assertThrows(IOException.class, () -> item.save(file.getPath()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(file.toPath()));

		item.save(file.getPath(), true);
		assertEquals("Remember milk", new MAPIMessage(file.getPath()).getSubject());
	}

	/**
	 * The property id that __nameid_version1.0 gives to a LID of PSETID_Appointment.
	 */
	static int namedPropertyId(DirectoryNode root, int lid) throws IOException
	{
		// Reads the GUID stream and the entry stream, in which each mapping takes 8 bytes, from
		// the name-id directory.
		DirectoryNode nameId = (DirectoryNode) root.getEntry("__nameid_version1.0");
		byte[] guids = read(nameId, "__substg1.0_00020102");
		ByteBuffer entries = ByteBuffer.wrap(read(nameId, "__substg1.0_00030102")).order(ByteOrder.LITTLE_ENDIAN);
		byte[] appointment = { 0x02, 0x20, 0x06, 0x00, 0, 0, 0, 0, (byte) 0xC0, 0, 0, 0, 0, 0, 0, 0x46 };

		for (int offset = 0; offset + 8 <= entries.limit(); offset += 8)
		{
			// Bytes 4 and 5 hold the GUID index shifted left by one bit, with the kind in the low
			// bit, where 0 means numeric. Indices below 3 do not point into the GUID stream, so
			// index 3 selects its first 16 bytes.
			int guidIndex = (entries.getShort(offset + 4) & 0xFFFF) >> 1;
			boolean numeric = (entries.getShort(offset + 4) & 1) == 0;
			if (numeric && entries.getInt(offset) == lid && guidIndex >= 3 && Arrays.equals(Arrays.copyOfRange(guids, (guidIndex - 3) * 16, (guidIndex - 2) * 16), appointment))
			{
				// Bytes 6 and 7 give the property index, which is added to 0x8000. An index of 5
				// yields id 0x8005.
				return 0x8000 + (entries.getShort(offset + 6) & 0xFFFF);
			}
		}
		// fail throws, so the return below only satisfies Java's rule that every path returns a
		// value.
		fail("no named property for LID " + Integer.toHexString(lid));
		return 0;
	}

	/**
	 * Reads a whole stream of the directory and closes it even when reading fails.
	 */
	static byte[] read(DirectoryNode directory, String name) throws IOException
	{
		try (InputStream in = directory.createDocumentInputStream(name))
		{
			return in.readAllBytes();
		}
	}
}
