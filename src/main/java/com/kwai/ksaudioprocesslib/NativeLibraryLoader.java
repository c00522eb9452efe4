/*
 * Holds a replaceable, process-wide strategy for loading native libraries by name, which defaults
 * to System.loadLibrary. loadLibrary delegates to whichever loader is current, and volatile makes
 * a swap by setLoader or resetLoader visible across threads.
 */
package com.kwai.ksaudioprocesslib;

public final class NativeLibraryLoader {
    private static volatile NativeLibraryLoader.LibraryLoader loader = new NativeLibraryLoader.SystemLibraryLoader();

    /**
     * After this call, loadLibrary silently loads nothing until setLoader installs another loader.
     */
    private static void resetLoader() {
        loader = new NativeLibraryLoader.LibraryLoader() {
            @Override
            public final void loadLibrary(String libraryName) {
            }
        };
    }

    private static void setLoader(NativeLibraryLoader.LibraryLoader newLoader) {
        loader = newLoader;
    }

    private static void loadLibrary(String libraryName) {
        loader.loadLibrary(libraryName);
    }

    public interface LibraryLoader {
        void loadLibrary(String libraryName);
    }

    public static final class SystemLibraryLoader implements NativeLibraryLoader.LibraryLoader {
        public SystemLibraryLoader() {
        }

        @Override
        public final void loadLibrary(String libraryName) {
            System.loadLibrary(libraryName);
        }
    }
}
