/*
 * Checks how the list view model manages child view models: built on first request from an item's
 * id, reused for that id, cleared and dropped when the item is removed, and not handed back after
 * the item is added again.
 */
package com.kwai.app.controlviews.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velbeno.mvvm.SimpleItemViewModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list view model keeps one child view model per item, built on demand, and drops
 * (clears) the child of an item that leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListControlViewModel2Test {

  /**
   * cleared is set after super.onCleared, so the test sees whether the list cleared the child.
   */
  static final class ItemVM extends SimpleItemViewModel<String> {
    boolean cleared;

    ItemVM(String item) {
      super(item);
    }

    @Override
    public void onCleared() {
      super.onCleared();
      cleared = true;
    }
  }

  static final class NamesVM extends ListControlViewModel2<ItemVM, String> {
    @Override
    public ItemVM buildChildVM(long id) {
      return new ItemVM(getId2DataMap().get(id));
    }
  }

  @Test
  public void childViewModelsFollowTheItems() {
    NamesVM list = new NamesVM();
    list.addItemsAndNotify(Arrays.asList("a", "b"));
    assertEquals(2, list.getItemCount());

    long idA = list.getItemIdByPosition(0);
    ItemVM a = list.getChildOrCreate(idA);
    assertEquals("a", a.item);
    // A second request for the same id returns the same instance rather than building another.
    assertSame(a, list.getChildOrCreate(idA));
    assertEquals("b", ((ItemVM) list.getChildOrCreate(list.getItemIdByPosition(1))).item);

    list.removeItemAndNotify("a");
    assertEquals(Arrays.asList("b"), list.getDataSource().getValue());
    assertTrue(a.cleared);
    assertNull(list.getChild(idA));
    // After removal one item is left, so position 1 is out of range and gives -1.
    assertEquals(-1L, list.getItemIdByPosition(1));

    list.addItemAndNotify("a");
    // Re-adding "a" does not bring back the cleared child; a new object is returned for idA.
    assertNotSame(a, list.getChildOrCreate(idA));
  }
}
