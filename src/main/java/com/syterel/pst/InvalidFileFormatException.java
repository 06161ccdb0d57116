/*
 * IOException raised when a file fails format checks, as PstFile.open does on a wrong signature.
 */
package com.syterel.pst;

import java.io.IOException;

public class InvalidFileFormatException extends IOException
{
	private static final long serialVersionUID = 1L;

	public InvalidFileFormatException(String description)
	{
		super(description);
	}
	
	public InvalidFileFormatException (String description, Throwable cause)
	{
		super(description, cause);
	}
}
