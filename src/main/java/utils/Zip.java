package utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts zip archives.
 */
public class Zip {

	/**
	 * Extracts every entry of zip under destDir, folders included, then deletes the zip when
	 * deleteZip is set.
	 */
	public static void decompress(File zip, File destDir, boolean deleteZip) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File f = new File(destDir, entry.getName());
			if (entry.isDirectory()) {
				f.mkdirs();
				continue;
			}
			f.getParentFile().mkdirs();
			InputStream in = zipFile.getInputStream(entry);
			OutputStream out = new FileOutputStream(f);
			in.transferTo(out);
			out.close();
			in.close();
		}
		zipFile.close();
		if (deleteZip)
			zip.delete();
	}
}
