/*
 * Binds small trees of control views and view-models through ViewBindingManager on an activity.
 * The first test checks that a child control view gets the view-model added under the same key and
 * that its LiveData drives the TextView. It also checks that the child is started and that the
 * page can be looked up by its view id. When the activity is destroyed, the model is cleared and
 * unbound and its observers are removed. The second test checks that binding a new model to the
 * same control view drops the observers of the old one.
 */
package com.velbeno.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.MutableLiveData;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A control-view tree bound to a view-model tree, started on bind and cleared on destroy. */
@RunWith(RobolectricTestRunner.class)
public class ControlViewBindingTest {

  /**
   * onCleared records the call so the destroy step can be checked.
   */
  public static class TitleVM extends BaseViewModel {
    final MutableLiveData<String> title = new MutableLiveData<>();
    boolean cleared;
    @Override protected void onCleared() { cleared = true; }
  }

  public static class PageVM extends BaseViewModel {
  }

  static final class TitleCV extends BaseControlView<TitleVM, TextView> {
    private final TextView view;
    TitleCV(TextView view) { this.view = view; }
    @Override public TextView getRootView2() { return view; }
    @Override public void onBind(TitleVM vm) {
      super.onBind(vm);
      // The observer is tied to getLifecycleOwner(), not to the activity; both tests check it is
      // later removed.
      vm.title.observe(getLifecycleOwner(), view::setText);
    }
  }

  /** Its unset field is found before the title it inherits. */
  public static class LazyTitleVM extends TitleVM {
    MutableLiveData<String> notYetCreated;
  }

  static final class PageCV extends BaseControlView<PageVM, FrameLayout> {
    private final FrameLayout view;
    PageCV(FrameLayout view) { this.view = view; }
    @Override public FrameLayout getRootView2() { return view; }
  }

  @Test
  public void childBoundByIdThenResetOnDestroy() {
    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    FragmentActivity activity = controller.get();
    FrameLayout page = new FrameLayout(activity);
    // Id 100 is the key that manager.getViewBinding(100) looks up below.
    page.setId(100);
    TextView titleView = new TextView(activity);

    PageCV pageCV = new PageCV(page);
    TitleCV titleCV = new TitleCV(titleView);
    // Key 7 on both trees pairs titleCV with titleVM when the page is bound.
    pageCV.addChild(7L, titleCV);
    PageVM pageVM = new PageVM();
    TitleVM titleVM = new TitleVM();
    pageVM.addChild(7L, titleVM);

    ViewBindingManager manager = ViewBindingManager.forLifecycleOwner(activity).bindView(pageCV, pageVM);
    titleVM.title.setValue("hello");

    assertEquals("hello", titleView.getText().toString());
    assertSame(titleVM, titleCV.getViewModel());
    assertTrue(titleCV.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    assertSame(pageCV, manager.getViewBinding(100));

    // The activity goes through pause, stop and destroy in that order, as on a device.
    controller.pause().stop().destroy();

    assertTrue(titleVM.cleared);
    assertNull(titleCV.getViewModel());
    assertFalse(titleVM.title.hasObservers());
    assertEquals(Lifecycle.State.CREATED, titleCV.getLifecycle().getCurrentState());
  }

  @Test
  public void rebindDropsObserversOfModelWithUnsetLiveData() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    TextView titleView = new TextView(activity);
    titleView.setId(101);
    TitleCV titleCV = new TitleCV(titleView);
    LazyTitleVM first = new LazyTitleVM();

    ViewBindingManager.forLifecycleOwner(activity).bindView(titleCV, first);
    assertTrue(first.title.hasObservers());
    // A fresh model is bound to the same control view. The first model's title observer must go,
    // even though LazyTitleVM also holds a LiveData field that stays null.
    ViewBindingManager.forLifecycleOwner(activity).bindView(titleCV, new LazyTitleVM());

    assertFalse(first.title.hasObservers());
  }
}
