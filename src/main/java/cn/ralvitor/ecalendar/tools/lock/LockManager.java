package cn.ralvitor.ecalendar.tools.lock;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's gesture lock: the SHA-1 of the pattern (one byte per cell, row * 3 + column) is kept
 * in gesture.key in the app's files directory; an empty or missing file means no lock.
 */
public class LockManager {

    static File gestureFile;
    static final AtomicBoolean patternSet = new AtomicBoolean(false);

    public LockManager(Context context) {
        gestureFile = new File(context.getFilesDir(), "gesture.key");
        patternSet.set(gestureFile.length() > 0);
    }

    public boolean isPatternSet() {
        return patternSet.get();
    }

    public void savePattern(List<PatternCell> pattern) {
        write(pattern == null ? new byte[0] : hash(pattern));
        patternSet.set(gestureFile.length() > 0);
    }

    public void clearPattern() {
        savePattern(null);
    }

    public boolean checkPattern(List<PatternCell> pattern) {
        try {
            RandomAccessFile file = new RandomAccessFile(gestureFile, "r");
            byte[] stored = new byte[(int) file.length()];
            file.readFully(stored);
            file.close();
            return stored.length > 0 && Arrays.equals(stored, hash(pattern));
        } catch (IOException e) {
            return false;
        }
    }

    /** "0124" style: one digit (row * 3 + column) per cell. */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static List<PatternCell> stringToPattern(String string) {
        List<PatternCell> pattern = new ArrayList<PatternCell>();
        for (int i = 0; i < string.length(); i++) {
            int index = string.charAt(i) - '0';
            pattern.add(PatternCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    private static byte[] hash(List<PatternCell> pattern) {
        byte[] bytes = new byte[pattern.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (pattern.get(i).getRow() * 3 + pattern.get(i).getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (Exception e) {
            return bytes;
        }
    }

    private static void write(byte[] bytes) {
        try {
            FileOutputStream out = new FileOutputStream(gestureFile);
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
