/*
 * Sets up the smallest working pieces of the list framework: a String item view model, a list view
 * model that builds children from its id-to-data map, a TextView item control view and a
 * RecyclerView list control view. Before each test a RecyclerView in a resumed activity is bound
 * to a fresh model; tests change the model and read back the rows that are laid out. shown()
 * drains the main looper and lays the list out at a fixed size, because rows exist only after
 * layout.
 */
package com.kwai.app.controlviews.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.mvvm.BaseControlView;
import com.velbeno.mvvm.SimpleItemViewModel;
import com.velbeno.mvvm.ViewBindingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list control view bound to its list view model shows one bound item control view per
 * item and follows the model's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ListControlView2Test {

  static final class NameVM extends SimpleItemViewModel<String> {
    NameVM(String item) {
      super(item);
    }
  }

  static final class NamesVM extends ListControlViewModel2<NameVM, String> {
    @Override
    public NameVM buildChildVM(long id) {
      // Looks up the item for the child's id, so each child view model shows the item its id maps
      // to.
      return new NameVM(getId2DataMap().get(id));
    }
  }

  static final class NameCV extends BaseControlView<NameVM, TextView> {
    private final TextView text;

    NameCV(TextView text) {
      this.text = text;
    }

    @Override
    public TextView getRootView2() {
      return text;
    }

    @Override
    public void onBind(NameVM vm) {
      // super.onBind runs before the text is set, keeping the base class's bind work first.
      super.onBind(vm);
      text.setText(vm.item);
    }
  }

  static final class NamesCV extends ListControlView2<String, NameVM, NameCV, NamesVM> {
    private final RecyclerView list;

    NamesCV(RecyclerView list) {
      this.list = list;
    }

    @Override
    public RecyclerView getRecyclerView() {
      return list;
    }

    @Override
    public NameCV onCreateItemControlView(ViewGroup parent, int viewType) {
      // viewType is ignored: every row is a new bare TextView, which is why shown() can cast each
      // child to TextView.
      return new NameCV(new TextView(parent.getContext()));
    }

    @Override
    public View getRootView2() {
      // The RecyclerView is the root as well as the list.
      return list;
    }
  }

  /**
   * Measures at exactly 480x800 and lays out, then joins the texts with spaces; only attached
   * children are read, so with many items this is the visible window, not the whole list.
   */
  private static String shown(RecyclerView list) {
    shadowOf(Looper.getMainLooper()).idle();
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 800);
    StringBuilder texts = new StringBuilder();
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.append(((TextView) list.getChildAt(i)).getText()).append(' ');
    }
    return texts.toString().trim();
  }

  private RecyclerView list;
  private NamesVM model;

  @Before
  public void bindAListToItsModel() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    list = new RecyclerView(activity);
    list.setId(View.generateViewId());
    list.setLayoutManager(new LinearLayoutManager(activity));
    activity.setContentView(list);
    model = new NamesVM();
    // The binding follows the activity's lifecycle, which is already resumed.
    ViewBindingManager.forLifecycleOwner(activity).bindView(new NamesCV(list), model);
  }

  @Test
  public void itemsAreShownAndFollowTheModel() {
    model.addItemsAndNotify(Arrays.asList("a", "b"));
    // Two adds in one call show in order: "a b".
    assertEquals("a b", shown(list));

    model.removeItemAndNotify("a");
    model.addItemAndNotify("c");
    // Removing "a" then adding "c" appends at the end: "b c".
    assertEquals("b c", shown(list));
  }

  @Test
  public void anItemAddedAtTheTopScrollsTheListBackToIt() {
    List<String> names = new ArrayList<>();
    // Sixty rows put position 50 beyond the first screen, so the scroll moves the list away from
    // the top.
    for (int i = 0; i < 60; i++) {
      names.add("n" + i);
    }
    model.addItemsAndNotify(names);
    shown(list);
    list.scrollToPosition(50);
    shown(list);

    // A copy is edited and set as a whole new list, with "top" at index 0; the first shown row
    // being "top" means the list scrolled back to it.
    List<String> withTop = model.getItemListCopy();
    withTop.add(0, "top");
    model.getDataSource().setValue(withTop);
    assertEquals("top", shown(list).split(" ")[0]);
  }
}
