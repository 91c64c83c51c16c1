/*
 * A concrete file cache. The single-directory constructor has no reserve directory and passes
 * DependencyModule(1) as the name generator.
 */
package cache.disk;

import naming.DependencyModule;

import java.io.File;

public class DiskCacheBuilder extends AbstractFileCache
{
	public DiskCacheBuilder(File paramFile1,File paramFile2,DependencyModule param2FileNameGenerator)
	{
		super(paramFile1,paramFile2,param2FileNameGenerator);
	}

	public DiskCacheBuilder(File paramFile)
	{
		super(paramFile, null, new DependencyModule(1));
	}
}
