package com.bridato.syncdrive.android.model.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the given files into one zip, and each entry is named by its bare file name.
 */
public class ZipArchiver {

	/**
	 * An entry name that repeats makes putNextEntry throw ZipException, so two files with the same
	 * name in different folders fail. With no files, the result is an empty archive.
	 */
	public void zipFiles(File zipFile, File... files) throws IOException {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			for (File file : files) {
				ZipEntry entry = new ZipEntry(file.getName());
				FileInputStream in = null;
				try {
					// The entry is opened before the source file, so a missing source still leaves
					// an entry that the finally block closes.
					out.putNextEntry(entry);
					in = new FileInputStream(file);
					byte[] buffer = new byte[4096];
					int count;
					while (-1 != (count = in.read(buffer))) {
						out.write(buffer, 0, count);
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception ignore) {
						// nothing to be done
					}
					// This runs even after a read error, but an exception from closeEntry can hide
					// the first error.
					out.closeEntry();
				}
			}
			out.flush();
			out.close();
		} finally {
			try {
				if (out != null) {
					// Errors on close are swallowed here; this close only has work to do after an
					// earlier error, which is the one reported.
					out.close();
				}
			} catch (Exception ignore) {
				// nothing to be done
			}
		}
	}
}
