import com.syterel.pst.Folder;
import com.syterel.pst.Item;
import com.syterel.pst.PstFile;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Prints the folder tree of the PST file given as the first argument, with each folder's item
 * count and each item's class and subject. When a second argument names a folder, every item is
 * also saved there as a .msg file.
 */
public class PstExample
{
	/**
	 * Prints the folder tree of args[0]; with a second argument, each item is also saved as a .msg
	 * file in that folder.
	 */
	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			System.err.println("usage: PstExample file.pst [output-folder]");
			// Exits before any file is opened, since there is no file name to open.
			System.exit(1);
		}

		File output = null;

		if (args.length > 1)
		{
			output = new File(args[1]);
			// Creates the folder and any missing parents; a folder that already exists is left as
			// it is.
			output.mkdirs();
		}

		PstFile pst = new PstFile(args[0]);

		try
		{
			print(pst.getMailboxRoot(), "", output);
		}
		finally
		{
			// The file is closed even when printing or saving throws.
			pst.close();
		}
	}

	private static void print(Folder folder, String indent, File output) throws IOException
	{
		List<Item> items = folder.getItems();

		System.out.println(indent + folder.getDisplayName() + " (" + items.size() + " items)");

		for (Item item : items)
		{
			System.out.println(indent + "  - " + item.getClass().getSimpleName() + " [" + item.getMessageClass() + "] " + item.getSubject());

			if (output != null)
			{
				// Passing true replaces a file of the same name, so running again into the same
				// folder does not stop at the first item.
				item.save(new File(output, item.getId() + ".msg").getPath(), true);
			}
		}

		for (Folder subFolder : folder.getFolders())
		{
			// Depth first: a folder's own items print before its subfolders, each level two spaces
			// deeper.
			print(subFolder, indent + "  ", output);
		}
	}
}
