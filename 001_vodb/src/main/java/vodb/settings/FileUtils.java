package vodb.settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * The working directory (credentials, the Derby database, temporary result tables) and the
 * temporary VOTable files in it.
 */
public class FileUtils {

    /** Temporary tables are named by the time they were made: digits, then .xml */
    private static final String TEMPORARY_FILE_PATTERN = "[0-9][0-9_]*\\.xml";

    /**
     * The per-user working directory, ~/.vodb, made if missing.
     */
    public static String getWorkingDirPath() {
        File dir = new File(System.getProperty("user.home"), ".vodb");
        // The result of mkdirs is not checked: a directory that already exists is fine.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * A new, empty temporary VOTable file in the working directory.
     *
     * @param index told apart in the file name, e.g. the number of a result
     */
    public static String getTemporaryXMLFilePath(int index) throws IOException {
        // The prefix is time_index_; createTempFile adds its own unique part and the .xml suffix,
        // so two calls in one millisecond still get different files.
        return File.createTempFile(System.currentTimeMillis() + "_" + index + "_", ".xml",
                new File(getWorkingDirPath())).getPath();
    }

    /**
     * Deletes the temporary VOTable files that earlier runs left in the working directory.
     */
    public static void deleteOldVOTableFiles() {
        File[] files = new File(getWorkingDirPath()).listFiles();
        // listFiles gives null when the directory cannot be listed.
        if (files == null) return;
        for (File file : files) {
            // Only names matching the pattern are deleted, and a failed delete is not reported.
            if (file.getName().matches(TEMPORARY_FILE_PATTERN)) file.delete();
        }
    }

    /**
     * Deletes one of the program's own files in the working directory, such as a result table;
     * a null or non-file URL, or a file elsewhere (a table another application sent), is left.
     */
    public static void deleteThisFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol())) return;
        try {
            File file = new File(url.toURI());
            // Both sides are made absolute, so only files directly in the working directory are
            // deleted, not those in its subfolders.
            if (new File(getWorkingDirPath()).getAbsoluteFile().equals(file.getAbsoluteFile().getParentFile())) {
                file.delete();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the table format from the start of the file.
     *
     * @return 1 for VOTable, 0 for FITS, -1 if unknown or unreadable
     */
    public static int getFileType(URL url) {
        byte[] head = new byte[1024];
        int n = 0;
        try (InputStream in = url.openStream()) {
            int read;
            while (n < head.length && (read = in.read(head, n, head.length - n)) > 0) n += read;
        } catch (IOException e) {
            // An unreadable URL gives -1, the same as an unknown format.
            return -1;
        }
        // Only the bytes actually read are decoded, so a short file is not padded with zeros.
        String start = new String(head, 0, n);
        // A FITS header starts with SIMPLE at the first byte. A VOTable tag can follow an XML
        // prolog, so it is searched anywhere in the head.
        if (start.startsWith("SIMPLE  =")) return 0;
        if (start.contains("<VOTABLE")) return 1;
        return -1;
    }
}
