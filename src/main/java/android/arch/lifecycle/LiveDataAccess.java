package android.arch.lifecycle;

/**
 * Reads LiveData's package-private version counter (it grows by one on each setValue), for the
 * app's LiveData subclasses. Lives in the library's package for that access only.
 */
public final class LiveDataAccess {

  private LiveDataAccess() {
  }

  public static int getVersion(LiveData<?> liveData) {
    return liveData.getVersion();
  }
}
