// A stand-in for an outside logging library (app.log.Logger); called members only.
// Messages go to android.util.Log.
package app.log;

public final class Logger {
  private Logger() {
  }

  public static void log(String format, Object... args) {
    android.util.Log.d("Logger", String.format(format, args));
  }
}
