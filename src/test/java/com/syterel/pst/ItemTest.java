/*
 * Checks item reading on both sample files. Each parameterised test runs once per file and finds
 * its items by subject, so expected values are written once and must hold for both layouts. The
 * only value that differs per file is a named property's raw bytes, whose charset the test picks
 * by file name.
 */
package com.syterel.pst;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Items, their recipients, attachments, named properties, RTF bodies and raw tables on both
 * fixtures, so each one also runs through both encryptions and both layouts.
 */
class ItemTest
{
	/**
	 * Searches depth-first and returns the first match. A folder's own items are checked before
	 * any subfolder, and subfolders are visited in the order getFolders returns them. Returns null
	 * when no item in the whole subtree has the subject. Because the expected subject is the
	 * receiver of equals, an item with a null subject is skipped instead of causing a failure.
	 */
	static Item find(Folder folder, String subject) throws Exception
	{
		for (Item item : folder.getItems())
		{
			if (subject.equals(item.getSubject()))
			{
				return item;
			}
		}
		for (Folder subFolder : folder.getFolders())
		{
			Item item = find(subFolder, subject);
			if (item != null)
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Opens the file anew on each call and starts at the mailbox root, so items outside that
	 * folder are not found.
	 */
	static Item find(String file, String subject) throws Exception
	{
		PstFile pst = PstFileTest.open(file);
		return find(pst.getMailboxRoot(), subject);
	}

	/**
	 * Parses an ISO-8601 instant such as 2024-03-05T09:29:00Z, so expected times are fixed in UTC
	 * whatever the default time zone is.
	 */
	static Date date(String iso)
	{
		return Date.from(Instant.parse(iso));
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void readsTheMessageProperties(String file) throws Exception
	{
		Item item = find(file, "Quarterly report");
		assertEquals("IPM.Note", item.getMessageClass());
		assertEquals("Hi Alice,\r\n\r\nthe quarterly report is attached.\r\nNumbers look good.\r\n\r\nCarol\r\n", item.getBody());
		// The HTML body is returned as bytes and decoded here as UTF-8, the charset its own meta
		// tag declares.
		assertEquals("<html><head><meta charset=\"utf-8\"><title>Quarterly report</title></head>\r\n<body><p>Hi Alice,</p><p>the quarterly report is attached.</p><p>Carol</p></body></html>\r\n", new String(item.getBodyHtml(), StandardCharsets.UTF_8));
		assertEquals("Carol White", item.getSenderName());
		assertEquals("carol@example.com", item.getSenderEmailAddress());
		assertEquals("SMTP", item.getSenderAddressType());
		assertEquals("Carol White", item.getSentRepresentingName());
		assertEquals("carol@example.com", item.getSentRepresentingEmailAddress());
		assertEquals("Alice Smith", item.getDisplayTo());
		assertEquals("Bob Jones", item.getDisplayCc());
		assertEquals(date("2024-03-05T09:29:00Z"), item.getClientSubmitTime());
		assertEquals(date("2024-03-05T09:30:00Z"), item.getMessageDeliveryTime());
		assertEquals(date("2024-03-01T08:00:00Z"), item.getCreationTime());
		assertEquals(date("2024-03-01T08:05:00Z"), item.getLastModificationTime());
		assertEquals(Importance.HIGH, item.getImportance());
		assertEquals(Sensitivity.CONFIDENTIAL, item.getSensitivity());
		// Checking the size as well as containsAll pins the flag set to exactly these two flags,
		// with nothing extra.
		assertEquals(2, item.getMessageFlags().size());
		assertTrue(item.getMessageFlags().containsAll(Arrays.asList(MessageFlag.READ, MessageFlag.HAS_ATTACHMENT)));
		assertEquals("<q1@example.com>", item.getInternetMessageId());
		assertEquals(65001, item.getInternetCodePage());
		assertTrue(item.hasAttachment());
		assertTrue(item.getTransportMessageHeaders().startsWith("Received: from mail.example.com by mx.example.com;"));

		Item reply = find(file, "RE: Budget");
		// The full subject "RE: Budget" splits into the prefix "RE: " and the normalized subject
		// "Budget".
		assertEquals("RE: ", reply.getSubjectPrefix());
		assertEquals("Budget", reply.getNormalizedSubject());
		// This lookup compares against an accented subject. It returns non-null only if the file's
		// strings decode to the same characters in both layouts.
		assertNotNull(find(file, "Café menu"));
		// A 9000-character body checks that the full text is returned and not only its first part.
		assertEquals(9000, find(file, "Long message").getBody().length());
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void readsOneRecipientPerRowInOrder(String file) throws Exception
	{
		List<Recipient> recipients = find(file, "Quarterly report").getRecipients();
		// Order matters: index 0 must be the To recipient and index 1 the Cc recipient.
		assertEquals(2, recipients.size());

		Recipient alice = recipients.get(0);
		assertEquals("Alice Smith", alice.getDisplayName());
		assertEquals("alice@example.com", alice.getEmailAddress());
		assertEquals("alice@example.com", alice.getSmtpAddress());
		assertEquals("SMTP", alice.getAddressType());
		assertEquals(RecipientType.TO, alice.getRecipientType());
		assertEquals(ObjectType.MAIL_USER, alice.getObjectType());
		assertFalse(alice.getResponsibility());
		assertTrue(alice.getSendRichInfo());

		Recipient bob = recipients.get(1);
		assertEquals("Bob Jones", bob.getDisplayName());
		assertEquals("bob@example.com", bob.getEmailAddress());
		assertEquals(RecipientType.CC, bob.getRecipientType());
		assertFalse(bob.getSendRichInfo());
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void readsAttachmentsAndTheEmbeddedMessage(String file) throws Exception
	{
		Attachment notes = find(file, "Quarterly report").getAttachments().get(0);
		// The data is the 17 ASCII bytes of "hello attachment\n", which matches the size of 17
		// checked below.
		assertArrayEquals("hello attachment\n".getBytes(StandardCharsets.US_ASCII), notes.getData());
		assertEquals("notes.txt", notes.getFileName());
		assertEquals("notes.txt", notes.getLongFileName());
		assertEquals(".txt", notes.getExtension());
		assertEquals("text/plain", notes.getMimeTag());
		assertEquals(AttachmentMethod.ATTACH_BY_VALUE, notes.getMethod());
		assertEquals(17, notes.getSize());
		assertEquals(-1, notes.getRenderingPosition());
		assertNull(notes.getEmbeddedItem());

		Item outer = find(file, "Long message");
		assertFalse(outer.isEmbedded());
		List<Attachment> attachments = outer.getAttachments();
		assertEquals(2, attachments.size());
		// Attachments are picked by file name and by method rather than by index, so the test does
		// not depend on their order.
		Attachment data = attachments.stream().filter(a -> "data.bin".equals(a.getFileName())).findFirst().get();
		assertEquals(9000, data.getData().length);
		// The SHA-256 digest compares all 9000 bytes against known content in a single assertion.
		assertEquals("a38c5e4fdb575501f0f3c0411a293a26fe690d901f315e6c49f2cf1f5acd24ae", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data.getData())));

		Attachment inner = attachments.stream().filter(a -> a.getMethod() == AttachmentMethod.EMBEDDED_MESSAGE).findFirst().get();
		assertEquals("Inner message", inner.getDisplayName());
		Item embedded = inner.getEmbeddedItem();
		assertEquals("Inner message", embedded.getSubject());
		assertEquals("inside", embedded.getBody());
		// isEmbedded separates an item reached through an attachment from a top-level item, like
		// the outer message checked above.
		assertTrue(embedded.isEmbedded());
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void readsNamedProperties(String file) throws Exception
	{
		Item message = find(file, "Quarterly report");
		// Both accessors return the same two values, in the same order.
		assertEquals(Arrays.asList("Finance", "Q3"), message.getKeywords());
		assertEquals(Arrays.asList("Finance", "Q3"), message.getCategories());

		Contact contact = (Contact) find(file, "John Doe");
		assertEquals("John", contact.getGivenName());
		assertEquals("Doe", contact.getSurname());
		assertEquals("Example Corp", contact.getCompanyName());
		assertEquals("+1 555 0199", contact.getCellularPhone());
		assertEquals(date("1980-07-14T00:00:00Z"), contact.getBirthday());
		assertEquals(Arrays.asList("Ann", "Ben"), contact.getChildrenNames());
		assertEquals("Doe, John", contact.getFileAs());
		assertEquals("john@example.com", contact.getEmail1Address());
		assertEquals("SMTP", contact.getEmail1Type());
		assertEquals("John Doe (john@example.com)", contact.getEmail1DisplayAs());
		assertEquals("1 Main St\r\nSpringfield", contact.getBusinessAddress());
		assertEquals(SelectedMailingAddress.BUSINESS, contact.getSelectedMailingAddress());

		Appointment appointment = (Appointment) find(file, "Design review");
		assertEquals(date("2024-04-10T14:00:00Z"), appointment.getStartTime());
		assertEquals(date("2024-04-10T15:30:00Z"), appointment.getEndTime());
		assertEquals("Room 4", appointment.getLocation());
		assertEquals(BusyStatus.BUSY, appointment.getBusyStatus());
		// A duration of 90 equals the minutes between the 14:00 start and the 15:30 end.
		assertEquals(90, appointment.getDuration());
		assertEquals(ResponseStatus.ORGANIZED, appointment.getResponseStatus());
		assertTrue(appointment.isReminderSet());
		assertEquals(15, appointment.getReminderMinutesBeforeStart());
		assertEquals(Arrays.asList("Example Corp", "Partner Ltd"), appointment.getCompanies());

		// numeric named properties reach the extended properties with their set and stored value
		ExtendedProperty location = appointment.getExtendedProperties().stream().filter(p -> p.getTag() instanceof ExtendedPropertyId && ((ExtendedPropertyId) p.getTag()).getId() == 0x8208).findFirst().get();
		// The property's set must equal this 16-byte GUID byte for byte. The value is the stored
		// bytes, not a decoded string.
		assertArrayEquals(new byte[] { 0x02, 0x20, 0x06, 0x00, 0, 0, 0, 0, (byte) 0xC0, 0, 0, 0, 0, 0, 0, 0x46 }, location.getTag().getGuid());
		// The test decodes the raw value itself: windows-1252 for the ANSI file and UTF-16LE for
		// the other. Both must give "Room 4".
		String charset = file.equals("sample-ansi.pst") ? "windows-1252" : "UTF-16LE";
		assertEquals("Room 4", new String(location.getValue(), charset));

		Task task = (Task) find(file, "Write summary");
		assertEquals(TaskStatus.IN_PROGRESS, task.getStatus());
		// Percent complete is a fraction, so 0.5 means half done. The exact double comparison only
		// holds because 0.5 is exactly representable.
		assertEquals(0.5, task.getPercentComplete());
		assertEquals(date("2024-05-03T00:00:00Z"), task.getDueDate());
		assertEquals("Carol White", task.getOwner());
		assertEquals(60, task.getActualWork());
		assertEquals(120, task.getTotalWork());

		Note note = (Note) find(file, "Remember milk");
		assertEquals(NoteColor.YELLOW, note.getColor());
		assertEquals(200, note.getWidth());
		assertEquals(166, note.getHeight());

		Journal journal = (Journal) find(file, "Phone call");
		assertEquals("Phone call", journal.getType());
		assertEquals(date("2024-06-01T10:00:00Z"), journal.getStartTime());
		assertEquals(20, journal.getDuration());
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void decompressesTheRtfBodyAndReadsRawTables(String file) throws Exception
	{
		Item item = find(file, "Quarterly report");
		// The compressed RTF is returned as its 84 stored bytes, while getBodyRtf returns the
		// decompressed text.
		assertEquals(84, item.getRtfCompressed().length);
		assertEquals("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl{\\f0\\fswiss Arial;}}\r\n\\par \\pard\\plain\\f0\\fs20 Quarterly numbers are ready.\\par }", new String(item.getBodyRtf(), StandardCharsets.US_ASCII));

		Table table = item.getTable();
		// The raw table is queried by property tag. Each entry is read through the accessor
		// matching its type: string, integer, boolean, date or binary.
		assertEquals("Quarterly report", table.getEntry(MapiPropertyTag.PR_SUBJECT).getStringValue());
		assertEquals(2, table.getEntry(MapiPropertyTag.PR_IMPORTANCE).getIntegerValue());
		assertTrue(table.getEntry(MapiPropertyTag.PR_HASATTACH).getBooleanValue());
		assertEquals(date("2024-03-05T09:29:00Z"), table.getEntry(MapiPropertyTag.PR_CLIENT_SUBMIT_TIME).getDateTimeValue());
		assertEquals(164, table.getEntry(MapiPropertyTag.PR_HTML).getBinaryValue().length);
		// A tag the item does not carry, such as a birthday on a message, gives null rather than
		// an empty entry.
		assertNull(table.getEntry(MapiPropertyTag.PR_BIRTHDAY));

		// a table context keeps its 8-byte time cells in the row
		TableEntryList row = PstFileTest.open(file).getItem(0x806E).getTable().getEntriesArray().get(0);
		// Each row of a table context is a TableEntryList looked up by tag, just like an item's
		// own table.
		assertEquals("Quarterly report", row.get(MapiPropertyTag.PR_SUBJECT).getStringValue());
		assertEquals(date("2024-03-01T08:00:00Z"), row.get(MapiPropertyTag.PR_CREATION_TIME).getDateTimeValue());
	}
}
