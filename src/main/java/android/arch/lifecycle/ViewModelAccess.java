package android.arch.lifecycle;

/**
 * Calls a ViewModel's protected onCleared() for owners that clear view models themselves. Lives
 * in the library's package for that access only.
 */
public final class ViewModelAccess {

  private ViewModelAccess() {
  }

  public static void clear(ViewModel viewModel) {
    viewModel.onCleared();
  }
}
