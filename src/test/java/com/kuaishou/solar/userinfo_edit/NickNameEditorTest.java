package com.kuaishou.solar.userinfo_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.chenzhongapp.android.solar.R;
import com.kuaishou.android.solar.AppHost;
import com.kwai.app.rx.utils.RxBus;
import com.velbeno.solar.event.EditUserNickNameEvent;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nickname editor (as the profile editor starts it) hands the edited name back as an
 * event and refuses an empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class NickNameEditorTest {

  private static Activity open(String nickname) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditNickNameActivity.class)
        .putExtra("nickname", nickname);
    return AppHost.start(intent);
  }

  @Test
  public void editedNameGoesBackToTheEditor() throws Exception {
    TestObserver<EditUserNickNameEvent> events =
        RxBus.INSTANCE.toObservable(EditUserNickNameEvent.class).test();
    // RxBus joins the bus on its own thread: give it that moment.
    Thread.sleep(300);
    Activity editor = open("old name");
    EditText text = editor.findViewById(R.id.editTextView);
    assertEquals("old name", text.getText().toString());

    text.setText("  new name ");
    editor.findViewById(R.id.finishView).performClick();
    // Bus events reach their subscribers on the main thread.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, events.valueCount());
    assertEquals("new name", events.values().get(0).getNickName());
    assertTrue(editor.isFinishing());
  }

  @Test
  public void emptyNameIsRefused() throws Exception {
    TestObserver<EditUserNickNameEvent> events =
        RxBus.INSTANCE.toObservable(EditUserNickNameEvent.class).test();
    // RxBus joins the bus on its own thread: give it that moment.
    Thread.sleep(300);
    Activity editor = open("old name");
    ((EditText) editor.findViewById(R.id.editTextView)).setText("   ");
    editor.findViewById(R.id.finishView).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, events.valueCount());
    assertFalse(editor.isFinishing());
  }
}
