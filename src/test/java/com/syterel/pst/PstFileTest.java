/*
 * Checks opening and navigating a PST. The tests cover each layout's size and encryption,
 * rejection of a non-PST file, the message store, the folder tree, lookups by node id and by entry
 * id, and how a folder's items are typed and paged. The open and entryId helpers are also used by
 * the item and save tests, which reach all their data through them.
 */
package com.syterel.pst;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The file, the store, the folders and lookups by id on both fixtures: ANSI with compressible encryption
 * and Unicode with high encryption.
 */
class PstFileTest
{
	/**
	 * The store's 16-byte record key as read back in readsTheMessageStore. entryId places it
	 * inside every entry id the tests build.
	 */
	static final byte[] RECORD_KEY = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

	/**
	 * Loads the named file from the test classpath and opens it with windows-1252 as the charset.
	 * The caller must close the returned file.
	 */
	static PstFile open(String name) throws Exception
	{
		return new PstFile(new File(PstFileTest.class.getResource("/" + name).toURI()).getPath(), "windows-1252");
	}

	/**
	 * Builds a 24-byte entry id. Bytes 0 to 3 stay zero, the record key fills bytes 4 to 19, and
	 * the low 32 bits of the id go little-endian into bytes 20 to 23. For id 0x8062, bytes 20 to
	 * 23 are 0x62, 0x80, 0x00, 0x00.
	 */
	static byte[] entryId(byte[] recordKey, long id)
	{
		byte[] entryId = new byte[24];
		System.arraycopy(recordKey, 0, entryId, 4, 16);
		for (int i = 0; i < 4; i++)
		{
			entryId[20 + i] = (byte) (id >> (8 * i));
		}
		return entryId;
	}

	@Test
	void opensEachLayoutWithItsSizeAndEncryption() throws Exception
	{
		// The ANSI file is opened through the File constructor with no charset, so both
		// constructors are exercised.
		PstFile ansi = new PstFile(new File(getClass().getResource("/sample-ansi.pst").toURI()));
		assertFalse(ansi.is64Bit());
		assertEquals(60864, ansi.getSize());
		assertEquals(EncryptionType.COMPRESSIBLE, ansi.getEncryptionType());
		ansi.close();

		PstFile unicode = open("sample-high.pst");
		assertTrue(unicode.is64Bit());
		assertEquals(75904, unicode.getSize());
		assertEquals(EncryptionType.HIGH, unicode.getEncryptionType());
		unicode.close();
	}

	@Test
	void rejectsAFileThatIsNotAPst(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "not.pst");
		// A 1024-byte file of zeros must fail in the constructor itself, not later on first use.
		Files.write(file.toPath(), new byte[1024]);
		assertThrows(InvalidFileFormatException.class, () -> new PstFile(file));
	}

	@Test
	void readsTheMessageStore() throws Exception
	{
		PstFile ansi = open("sample-ansi.pst");
		assertEquals("Sample Store", ansi.getMessageStore().getDisplayName());
		assertArrayEquals(RECORD_KEY, ansi.getMessageStore().getRecordKey());
		assertEquals(0x1A2B3C4DL, ansi.getMessageStore().getPasswordCheckSum());
		ansi.close();

		PstFile unicode = open("sample-high.pst");
		assertEquals("Sample Store", unicode.getMessageStore().getDisplayName());
		assertEquals(0, unicode.getMessageStore().getPasswordCheckSum());
		unicode.close();
	}

	@ParameterizedTest
	@ValueSource(strings = { "sample-ansi.pst", "sample-high.pst" })
	void walksTheFolderTree(String name, @TempDir File dir) throws Exception
	{
		PstFile pst = open(name);

		// getRoot has a single child folder, while getMailboxRoot returns the folder with id
		// 0x8022.
		List<Folder> top = pst.getRoot().getFolders();
		assertEquals(1, top.size());
		assertEquals("Top of Personal Folders", top.get(0).getDisplayName());

		Folder mailbox = pst.getMailboxRoot();
		assertEquals(0x8022, mailbox.getId());
		List<String> names = new ArrayList<String>();
		for (Folder folder : mailbox.getFolders())
		{
			names.add(folder.getDisplayName());
		}
		// Names are sorted before comparing, so the test does not rely on the order getFolders
		// returns.
		names.sort(null);
		assertEquals(Arrays.asList("Calendar", "Contacts", "Inbox", "Journal", "Notes", "Tasks"), names);

		List<Folder> all = mailbox.getFolders(true);
		// The recursive call adds Archive, which sits under Inbox, to the six direct children,
		// giving 7.
		assertEquals(7, all.size());

		Folder inbox = mailbox.getFolder("Inbox");
		assertTrue(all.stream().anyMatch(f -> "Archive".equals(f.getDisplayName()) && f.getParentId() == 0x8062));
		assertEquals(0x8062, inbox.getId());
		assertEquals(0x8022, inbox.getParentId());
		assertEquals(9, inbox.getItemCount());
		assertEquals(1, inbox.getUnreadItemCount());
		assertTrue(inbox.hasSubFolders());
		assertEquals("IPF.Note", inbox.getContainerClass());
		// The child count, 10, differs from the item count, 9. Paging items by index therefore
		// runs up to the child count, as listsTheItemsOfAFolderTypedByClassAndByRange does.
		assertEquals(10, inbox.getChildrenCount());
		assertArrayEquals(entryId(RECORD_KEY, 0x8062), inbox.getEntryId());
		assertEquals(9, inbox.getTable().getEntry(MapiPropertyTag.PR_CONTENT_COUNT).getIntegerValue());
		assertEquals("Archive", inbox.getFolder("Archive").getDisplayName());
		// getFolder looks only at direct children: Archive is found from Inbox but not from the
		// mailbox root.
		assertNull(mailbox.getFolder("Archive"));
		pst.close();

		// a file without the mailbox root node opens with no mailbox root
		byte[] bytes = Files.readAllBytes(new File(getClass().getResource("/" + name).toURI()).toPath());
		// The distance from a node's id to its parent id is 12 bytes in the 32-bit layout and 24
		// bytes in the 64-bit one.
		int parentOffset = name.contains("ansi") ? 12 : 24;
		for (int i = 0; i + parentOffset + 4 <= bytes.length; i++)
		{
			// Matches only where the little-endian id 0x8022 is followed, at that distance, by the
			// value 0x122, so unrelated copies of the same bytes stay untouched. Setting the
			// second byte to 0x7F turns the id into 0x7F22.
			if (bytes[i] == 0x22 && bytes[i + 1] == (byte) 0x80 && bytes[i + 2] == 0 && bytes[i + parentOffset] == 0x22 && bytes[i + parentOffset + 1] == 0x01 && bytes[i + parentOffset + 2] == 0)
			{
				bytes[i + 1] = 0x7F;
			}
		}
		File noMailbox = new File(dir, name);
		Files.write(noMailbox.toPath(), bytes);
		PstFile withoutMailbox = new PstFile(noMailbox.getPath(), "windows-1252");
		// The store still loads, so a missing mailbox root shows up as null rather than as an
		// exception.
		assertNull(withoutMailbox.getMailboxRoot());
		assertEquals("Sample Store", withoutMailbox.getMessageStore().getDisplayName());
		withoutMailbox.close();
	}

	@Test
	void findsFoldersAndItemsByIdAndEntryId() throws Exception
	{
		PstFile pst = open("sample-high.pst");

		assertEquals("Inbox", pst.getFolder(0x8062).getDisplayName());
		assertEquals("Inbox", pst.getFolder(entryId(RECORD_KEY, 0x8062)).getDisplayName());
		assertEquals("Quarterly report", pst.getItem(0x200004).getSubject());
		assertEquals("Quarterly report", pst.getItem(entryId(RECORD_KEY, 0x200004)).getSubject());
		assertArrayEquals(entryId(RECORD_KEY, 0x200004), pst.getItem(0x200004).getEntryId());

		// Lookups by id check the node's kind. A message id passed to getFolder, or a folder id
		// passed to getItem, gives null, as does an id with no node.
		assertNull(pst.getFolder(0x200004));
		assertNull(pst.getItem(0x8062));
		assertNull(pst.getItem(0x999999));
		assertNull(pst.getFolder(entryId(RECORD_KEY, 0x999999)));

		// An entry id whose record key is not this store's is refused with
		// IllegalArgumentException rather than answered with null. So is any entry id that is not
		// exactly 24 bytes long, as the 20- and 25-byte cases show.
		byte[] otherStore = entryId(new byte[16], 0x8062);
		assertThrows(IllegalArgumentException.class, () -> pst.getFolder(otherStore));
		assertThrows(IllegalArgumentException.class, () -> pst.getItem(otherStore));
		assertThrows(IllegalArgumentException.class, () -> pst.getFolder(new byte[20]));
		assertThrows(IllegalArgumentException.class, () -> pst.getItem(new byte[25]));
		pst.close();
	}

	@Test
	void listsTheItemsOfAFolderTypedByClassAndByRange() throws Exception
	{
		PstFile pst = open("sample-ansi.pst");
		Folder inbox = pst.getFolder(0x8062);

		Map<String, Class<?>> types = new HashMap<String, Class<?>>();
		List<Long> ids = new ArrayList<Long>();
		for (Item item : inbox.getItems())
		{
			types.put(item.getSubject(), item.getClass());
			ids.add(item.getId());
		}
		// The nine subjects are distinct, so every inbox item gets its own map entry and its class
		// can be checked by subject.
		assertEquals(9, types.size());
		assertEquals(Message.class, types.get("Quarterly report"));
		assertEquals(ReportMessage.class, types.get("Delivery failed"));
		assertEquals(Post.class, types.get("Team post"));
		assertEquals(Document.class, types.get("Spec document"));
		assertEquals(CalendarMessage.class, types.get("Planning meeting"));
		assertEquals(TaskRequest.class, types.get("Please review"));

		// indices count child nodes, so the items before and from an index make up the whole list
		for (int start = 0; start <= 10; start++)
		{
			// For each split point, the two calls concatenated must give the same ids in the same
			// order as getItems(). The last split point is 10, the inbox's child count.
			List<Long> split = new ArrayList<Long>();
			for (Item item : inbox.getItems(0, start))
			{
				split.add(item.getId());
			}
			for (Item item : inbox.getItems(start))
			{
				split.add(item.getId());
			}
			assertEquals(ids, split);
		}

		Folder mailbox = pst.getMailboxRoot();
		// A contact and a distribution list share the Contacts folder, yet each gets its own
		// class.
		assertEquals(Contact.class, mailbox.getFolder("Contacts").getItems().stream().filter(i -> "John Doe".equals(i.getSubject())).findFirst().get().getClass());
		assertEquals(DistributionList.class, mailbox.getFolder("Contacts").getItems().stream().filter(i -> "Team".equals(i.getSubject())).findFirst().get().getClass());
		assertEquals(Appointment.class, mailbox.getFolder("Calendar").getItems().get(0).getClass());
		assertEquals(Task.class, mailbox.getFolder("Tasks").getItems().get(0).getClass());
		assertEquals(Note.class, mailbox.getFolder("Notes").getItems().get(0).getClass());
		assertEquals(Journal.class, mailbox.getFolder("Journal").getItems().get(0).getClass());
		pst.close();
	}
}
