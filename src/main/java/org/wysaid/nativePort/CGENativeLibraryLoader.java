/*
 * Loads the CGE native library when the class is first initialized and then calls its native
 * onload hook; any failure, including a missing library, is caught and printed, so class
 * initialization still succeeds.
 */
package org.wysaid.nativePort;

public class CGENativeLibraryLoader {

    static {
        load();
    }

    public static void load() {
        try {
            System.loadLibrary("CGE");
            onload();
        } catch (Throwable e) {
            System.err.println(new StringBuilder("not all libs of CGE are loaded! : ").append(e.getMessage()));
        }
    }

    private static native void onload();

    public static native void setClassLoader(ClassLoader loader);
}
