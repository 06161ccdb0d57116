/*
 * RandomAccessFile that also carries its PstFile. The table readers get the block B-tree and
 * charset through getPstFile, so setPstFile must run before them.
 */
package com.syterel.pst;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

final class PstFileReader extends RandomAccessFile
{
	private PstFile pstFile;

	PstFileReader(File file, String mode) throws FileNotFoundException
	{
		super(file,mode);
	}

    final PstFile getPstFile() 
    {
        return pstFile;
    }

    final void setPstFile(PstFile ps) 
    {
        pstFile = ps;
    }  
}
