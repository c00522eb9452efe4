/*
 * Extracts a ZIP archive into a target directory, reading one entry at a time from a single
 * ZipInputStream. Entries whose canonical destination falls outside the app files directory are
 * skipped, and directory entries become directories. File entries are created along with their
 * parent directories and overwritten with the entry bytes. Any I/O error propagates to the caller
 * after the stream is closed.
 */
package com.kwai.yoda.hybrid;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.util.YodaLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipUtil {

    private static final String TAG = "ZipUtil";

    static void unzipFile(String filePath, String unzipFilePath) throws Exception {
        final ZipInputStream inZip = new ZipInputStream(new FileInputStream(filePath));
        try {
        ZipEntry zipEntry;
        while ((zipEntry = inZip.getNextEntry()) != null) {
            String sEntry = zipEntry.getName();
            File caFile = new File(unzipFilePath, sEntry);
            String canonicalPath = caFile.getCanonicalPath();
            // Entries such as "../../x" that resolve outside the files directory are skipped
            // rather than failing the extraction.
            if(!canonicalPath.startsWith(Azeroth.get().getContext().getFilesDir().getCanonicalPath())){
               continue;
            }
            if (zipEntry.isDirectory()) {// directory entry: create the sub dir.
                // Drops the trailing separator of the directory name, e.g. "res/" becomes "res".
                sEntry = sEntry.substring(0, sEntry.length() - 1);
                File childDir = new File(unzipFilePath + File.separator + sEntry);
                childDir.mkdirs();
                continue;
            } else {
                YodaLog.error(TAG, unzipFilePath + File.separator + sEntry);
                File destinationFile = new File(unzipFilePath + File.separator + sEntry);
                if (!destinationFile.exists()) {
                    YodaLog.error(TAG, "Create the file:" + unzipFilePath + File.separator + sEntry);
                    File destinationParentFile = destinationFile.getParentFile();
                    destinationParentFile.mkdirs();
                    destinationFile.createNewFile();
                }
                final FileOutputStream out = new FileOutputStream(destinationFile);
                try {
                int readLen;
                final byte[] bytes = new byte[1024];
                // read returns -1 at the end of the current entry, not the archive, so this copies
                // exactly one entry before getNextEntry advances.
                while ((readLen = inZip.read(bytes)) != -1) {
                    out.write(bytes, 0, readLen);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

}
