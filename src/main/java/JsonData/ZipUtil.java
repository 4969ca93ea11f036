/*
 * Copies each existing file into one zip through an 8 KB buffer and skips missing files. The
 * archive is closed in the finally block even when a copy throws.
 */
package JsonData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files into one zip, each entry under its plain file name.
 */
public class ZipUtil {

	public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buf = new byte[8192];
			for (File f : files) {
				if (!f.exists())
					continue;
				// Only the base name is used, so two files with the same name in different folders
				// clash, and ZipOutputStream rejects the second with a ZipException.
				zip.putNextEntry(new ZipEntry(f.getName()));
				FileInputStream in = new FileInputStream(f);
				for (int n; (n = in.read(buf)) > 0;)
					zip.write(buf, 0, n);
				in.close();
				zip.closeEntry();
			}
		} finally {
			zip.close();
		}
	}
}
