/*
 * Reads the post-edit version reported by the native library and compares it with the constant 3.
 * Only when they match does it go on to compare that version with the caller's required version,
 * and the supplied hash string with a fixed one. Neither method returns a value.
 */
package org.wysaid.nativePort;

public class LibCgeAARDistribution {
    public static final int POST_EDIT_VERSION = 3;

    public static void checkVersionAndLoadLibcge(String loader_libcge_sha1)
    {
        // Uses POST_EDIT_VERSION as the required version, so the version comparison always agrees
        // when the native version is 3.
        checkVersionAndLoadLibcge(loader_libcge_sha1, POST_EDIT_VERSION);
    }

    public static void checkVersionAndLoadLibcge(String loader_libcge_sha1, int cgeVersionForPostEdit)
    {
        int version = CGENativeLibrary.cgeGetVersionForPostEdit();
        // Any native version other than the constant skips both of the following checks.
        if (version == POST_EDIT_VERSION) {
            if (version != cgeVersionForPostEdit) {
                new StringBuilder("Invalid post edit version, current ").append(version).append(", required ")
                        .append(cgeVersionForPostEdit);
            } else if (!loader_libcge_sha1.equals("122cc868ecd902758e2e6723af33ba35f3ba7256")) {
                //Libcge does not match what loader uses.
            }
        }
    }
}
