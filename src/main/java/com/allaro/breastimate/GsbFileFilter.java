/*
 * Filename filter that accepts non-directory entries whose name contains ".gsb" anywhere, not only
 * as the ending.
 */
package com.allaro.breastimate;

import java.io.File;
import java.io.FilenameFilter;

final class GsbFileFilter implements FilenameFilter
{
	final Gallery1	gallery;
	
	GsbFileFilter(Gallery1 gallery)
	{
		this.gallery = gallery;
	}
	
	public final boolean accept(File dir, String filename)
	{
		File ff = new File(dir, filename);
		
		// For example, "a.gsb.bak" passes, but a directory named "x.gsb" is rejected.
		if (filename.contains(".gsb"))
		{
			if (ff.isDirectory())
				return false;
			else
				return true;
		}
		else
			return false;
	}
}
