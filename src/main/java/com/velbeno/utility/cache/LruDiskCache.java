/*
 * Keeps a bounded set of files in one directory, one file per key, and records each change in an
 * append-only journal so the state survives restarts. open() replays the journal into lruEntries,
 * an access-ordered map. get() and edit() append READ and DIRTY lines, and completeEdit() renames
 * key.tmp over the key's file and appends CLEAN or REMOVE. trimToSize() evicts from the map's head
 * while the byte total exceeds maxSize. rebuildJournal() rewrites the journal once redundant lines
 * pile up. Methods touching the map, size or journal lock the cache.
 */
package com.velbeno.utility.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A size-bounded disk cache of one file per key, kept in a directory with a journal. A key's file
 * is named after the key; an edit writes "key.tmp" and is renamed on commit. The least recently
 * used entries are dropped once the files exceed the max size. CacheManager drives the edits
 * (completeEdit, hasErrors, committed), so those parts are open to it.
 */
public final class LruDiskCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * The journal's first two lines must equal MAGIC and VERSION; otherwise readJournal rejects
     * the file and open() starts afresh.
     */
    private static final String MAGIC = "velbeno.LruDiskCache";
    private static final String VERSION = "1";
    /**
     * The journal records are "CLEAN key length" for a committed value, "DIRTY key" when an edit
     * opens, "REMOVE key" when a value is dropped, and "READ key" for an access. READ only matters
     * for recency order on replay.
     */
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keys become file names, so they are limited to 1 to 120 letters, digits, underscores, dots
     * and hyphens.
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-zA-Z0-9_.\\-]{1,120}");

    private final File directory;
    public final File journalFile;
    /**
     * This is the byte limit on the sum of clean file lengths; size tracks that sum.
     */
    private long maxSize;
    private long size;
    private Writer journalWriter;
    /**
     * Counts journal lines that no longer describe current state. At 2000 or more, and at least
     * the entry count, the journal is rewritten.
     */
    private int redundantOpCount;
    /**
     * The access-order flag makes each get or put move the key to the tail, so iteration runs from
     * least to most recently used. trimToSize relies on this order.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private LruDiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.maxSize = maxSize;
    }

    /** Opens the cache in the directory, reading its journal; a broken journal starts it afresh. */
    public static LruDiskCache open(File directory, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        directory.mkdirs();
        LruDiskCache cache = new LruDiskCache(directory, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.journalWriter = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), UTF_8));
                return cache;
            } catch (IOException e) {
                cache.lruEntries.clear();
                cache.size = 0;
            }
        }
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(journalFile), UTF_8));
        try {
            if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            int lines = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lines++;
            }
            // Every line beyond one per surviving key is redundant. Example: 10 lines replayed
            // into 3 entries gives redundantOpCount 7.
            redundantOpCount = lines - lruEntries.size();
        } finally {
            reader.close();
        }
        // Entries left dirty by a crash are dropped with their files.
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            // Besides edits left open, this loop also drops entries that never got a CLEAN, such
            // as a key seen only in READ lines. Only the entries that survive count toward size.
            if (entry.currentEditor != null || !entry.readable) {
                entry.currentEditor = null;
                entry.getCleanFile().delete();
                entry.getDirtyFile().delete();
                i.remove();
            } else {
                size += entry.length;
            }
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        if (REMOVE.equals(parts[0])) {
            lruEntries.remove(key);
            return;
        }
        // Looking the key up moves it to the map's tail, so replaying READ lines restores the
        // recency order.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(directory, key);
            lruEntries.put(key, entry);
        }
        // CLEAN must carry exactly one length. It marks the value readable and ends any edit
        // opened by an earlier DIRTY.
        if (CLEAN.equals(parts[0]) && parts.length == 3) {
            entry.readable = true;
            entry.currentEditor = null;
            try {
                entry.length = Long.parseLong(parts[2]);
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + line);
            }
        } else if (DIRTY.equals(parts[0])) {
            // A placeholder editor marks the key as mid-edit. If no CLEAN or REMOVE follows,
            // readJournal drops the entry.
            entry.currentEditor = new Editor(this, entry);
        } else if (!READ.equals(parts[0])) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        // The compact journal goes to journal.tmp and is renamed over the real one only once
        // complete, so a failure mid-write leaves the old journal intact.
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), UTF_8));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n");
            for (Entry entry : lruEntries.values()) {
                // Keys under edit are written as DIRTY, so if the process dies the next open
                // discards them.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + ' ' + entry.length + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot rename " + tmp);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), UTF_8));
        redundantOpCount = 0;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    /** Sets the bound and drops least recently used entries until the cache fits in it. */
    public synchronized void setMaxSize(long maxSize) {
        // Lowering the bound evicts right away. An I/O failure while evicting is printed rather
        // than thrown, and the new bound stays set.
        this.maxSize = maxSize;
        try {
            trimToSize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized long size() {
        return size;
    }

    public synchronized boolean isClosed() {
        return journalWriter == null;
    }

    public static boolean isValidKey(String key) {
        // "journal" and any name ending in .tmp are barred because they would clash with the
        // journal files and with the tmp files of edits. "journal.tmp" is caught by the suffix
        // check.
        return key != null && KEY_PATTERN.matcher(key).matches()
                && !key.equals(JOURNAL_FILE) && !key.endsWith(".tmp");
    }

    private void checkKey(String key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException("keys must match " + KEY_PATTERN.pattern() + ": \"" + key + "\"");
        }
    }

    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /** The readable entry of the key, or null. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        File file = entry.getCleanFile();
        InputStream in;
        // If the clean file has vanished from disk, the key is reported missing instead of
        // throwing.
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Each READ line counts as redundant. The snapshot holds the open stream, which the caller
        // must close.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        rebuildIfNeeded();
        return new Snapshot(key, new InputStream[]{in}, new File[]{file});
    }

    /** An editor of the key, or null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        // A new key gets an unreadable entry at once, so a second edit of the same key sees
        // currentEditor and gets null.
        if (entry == null) {
            entry = new Entry(directory, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        Editor editor = new Editor(this, entry);
        entry.currentEditor = editor;
        // DIRTY is flushed before the editor is returned. If the process dies mid-edit, the next
        // open then discards the half-written tmp file.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        return editor;
    }

    /** Ends an edit: on success the written file becomes the key's value, else it is dropped. */
    public static void completeEdit(LruDiskCache owner, Editor editor, boolean success) throws IOException {
        synchronized (owner) {
            Entry entry = editor.entry;
            // Only the editor registered on the entry may finish it, so completing the same editor
            // twice throws.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            File dirty = entry.getDirtyFile();
            // A successful edit that never opened an output stream has no tmp file and is treated
            // as failed.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile();
                clean.delete();
                // The old clean file is already deleted at this point. A failed rename therefore
                // removes the key from the map, the size and the journal, old value included.
                if (!dirty.renameTo(clean)) {
                    dirty.delete();
                    owner.size -= entry.length;
                    entry.currentEditor = null;
                    owner.redundantOpCount++;
                    owner.lruEntries.remove(entry.key);
                    owner.journalWriter.write(REMOVE + ' ' + entry.key + '\n');
                    owner.journalWriter.flush();
                    throw new IOException("cannot rename " + dirty);
                }
                long oldLength = entry.length;
                entry.length = clean.length();
                // Example: size 1000, an old length of 100 and a new file of 250 bytes give 1000 -
                // 100 + 250 = 1150.
                owner.size = owner.size - oldLength + entry.length;
            } else {
                dirty.delete();
                success = false;
            }
            entry.currentEditor = null;
            owner.redundantOpCount++;
            // A failed edit keeps the previous value if the entry was readable and records CLEAN
            // with the unchanged length. An entry that never had a value is removed instead.
            if (entry.readable || success) {
                entry.readable = true;
                owner.journalWriter.write(CLEAN + ' ' + entry.key + ' ' + entry.length + '\n');
            } else {
                owner.lruEntries.remove(entry.key);
                owner.journalWriter.write(REMOVE + ' ' + entry.key + '\n');
            }
            owner.journalWriter.flush();
            // A commit may push size past maxSize, so eviction runs before the journal is checked
            // for rewriting.
            owner.trimToSize();
            owner.rebuildIfNeeded();
        }
    }

    /** Drops the key's value; false when there is none or it is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        checkKey(key);
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        File file = entry.getCleanFile();
        // A clean file already missing is not an error. One that exists but cannot be deleted
        // throws before size or the journal change.
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        size -= entry.length;
        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);
        rebuildIfNeeded();
        return true;
    }

    /** Drops every value that is not being edited. */
    public synchronized void clear() throws IOException {
        checkNotClosed();
        // The keys are copied first because remove() alters lruEntries inside the loop.
        for (String key : new ArrayList<>(lruEntries.keySet())) {
            remove(key);
        }
        flush();
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
        journalWriter.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // Open edits are aborted through completeEdit with failure while the writer is still open.
        // Entries are copied first because aborting can remove them from the map.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                completeEdit(this, entry.currentEditor, false);
            }
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Closes the cache and deletes the files it holds and its journal. With safe set, a failure
     * on the way is swallowed.
     */
    public void delete(boolean safe) throws IOException {
        try {
            List<String> keys;
            synchronized (this) {
                // Keys are copied under the lock before close(). Every key known at that moment
                // has its clean and tmp files deleted afterwards, including entries that close()
                // removed while aborting edits.
                keys = new ArrayList<>(lruEntries.keySet());
            }
            close();
            for (String key : keys) {
                new File(directory, key).delete();
                new File(directory, key + ".tmp").delete();
            }
            journalFile.delete();
            new File(directory, JOURNAL_FILE_TMP).delete();
        } catch (IOException e) {
            if (!safe) {
                throw e;
            }
        }
    }

    private void trimToSize() throws IOException {
        // The scan starts at the least recently used entry and skips entries under edit or not
        // readable. If only such entries remain, trimming stops with size still above the bound.
        while (size > maxSize) {
            String eldest = null;
            for (Map.Entry<String, Entry> e : lruEntries.entrySet()) {
                if (e.getValue().readable && e.getValue().currentEditor == null) {
                    eldest = e.getKey();
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            remove(eldest);
        }
    }

    private void rebuildIfNeeded() throws IOException {
        // A rewrite needs at least 2000 redundant lines and no fewer than the live entries.
        // Example: 2000 with 500 entries triggers a rewrite; 2500 with 3000 entries does not.
        if (redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size()) {
            rebuildJournal();
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are decoded only after the whole stream is read, so a multi-byte character
            // split across reads still decodes correctly.
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /** A readable value: its open stream and its file. */
    public static final class Snapshot implements Closeable {
        public final String key;
        public final InputStream[] streams;
        public final File[] files;

        Snapshot(String key, InputStream[] streams, File[] files) {
            this.key = key;
            this.streams = streams;
            this.files = files;
        }

        @Override
        public void close() {
            // Close failures are swallowed so that every stream gets a close attempt.
            for (InputStream in : streams) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** An open edit of one key; a write error sets hasErrors instead of throwing. */
    public static final class Editor {
        public final LruDiskCache owner;
        public final Entry entry;
        public boolean hasErrors;
        public boolean committed;

        Editor(LruDiskCache owner, Entry entry) {
            this.owner = owner;
            this.entry = entry;
        }

        public OutputStream newOutputStream() throws IOException {
            synchronized (owner) {
                // An editor whose edit was already completed can no longer open a stream.
                if (entry.currentEditor != this) {
                    throw new IllegalStateException();
                }
                // Opening the stream truncates any earlier tmp file of the key, so each call
                // starts the value over.
                return new FilterOutputStream(new FileOutputStream(entry.getDirtyFile())) {
                    @Override
                    public void write(int b) {
                        try {
                            out.write(b);
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        try {
                            out.write(b, off, len);
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void flush() {
                        try {
                            out.flush();
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }

                    @Override
                    public void close() {
                        try {
                            out.close();
                        } catch (IOException e) {
                            hasErrors = true;
                        }
                    }
                };
            }
        }
    }

    public static final class Entry {
        final String key;
        long length;
        /**
         * True once a CLEAN has been recorded for the key, and it stays true through a later
         * failed edit.
         */
        boolean readable;
        /**
         * Non-null while an edit is open. The editor held here is the only one completeEdit
         * accepts.
         */
        Editor currentEditor;

        private final File directory;

        Entry(File directory, String key) {
            this.directory = directory;
            this.key = key;
        }

        public static String getKey(Entry entry) {
            return entry.key;
        }

        File getCleanFile() {
            return new File(directory, key);
        }

        File getDirtyFile() {
            return new File(directory, key + ".tmp");
        }
    }
}
