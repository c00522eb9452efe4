package com.kuaishou.solar.userinfo_edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kuaishou.android.solar.AppHost;
import com.kuaishou.solar.account.AccountManager;
import com.kuaishou.solar.api.ApiManager;
import com.kuaishou.solar.arouter.provider.ModuleProvider;
import com.kwai.retrofit.response.ResponseFunction;
import com.velbeno.gifshow.fragment.dialog.BottomOptionFragment;
import com.velbeno.solar.entity.UserProfile;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The profile editor, opened from the app through its module, shows the user's area and opens the
 * area picker on it, and saves an edited self-introduction and gender on the stub server, each in
 * its own field; a new avatar from the camera goes through a content URI that the app's file
 * provider answers, then through the uploader, and is served as the profile's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {
  private static final String PHONE = "13800000002"; // Tao, 1002
  private StubServer server;

  private static <T> T await(Observable<T> observable) {
    return AppHost.await(observable).assertNoErrors().values().get(0);
  }

  @Before
  public void setUp() throws Exception {
    server = StubServer.start();
    server.pointApp();
    AppHost.logIn(server, PHONE);
  }

  @After
  public void tearDown() {
    server.close();
  }

  @Test
  public void editedIntroductionAndGenderAreSaved() throws Exception {
    Activity home = AppHost.follow(AppHost.launch());
    ModuleProvider.getUserInfoEditModule().openUserInfoEditActivity((FragmentActivity) home);
    Activity editor = AppHost.follow(home);
    String nickName = AccountManager.Companion.getInstance().getUser().getNickName();
    // The views are bound once the profile has loaded.
    AppHost.idleUntil(() -> editor.findViewById(R.id.descView).hasOnClickListeners());
    // stubs/data.json: Tao's area code is Shenzhen's; the area picker opens on it
    TextView area = editor.findViewById(R.id.areaTextView);
    AppHost.idleUntil(() -> area.getText().length() > 0);
    assertEquals("广东省  深圳市", area.getText().toString());
    area.performClick();

    editor.findViewById(R.id.descView).performClick();
    Activity desc = AppHost.follow(editor);
    ((EditText) desc.findViewById(R.id.editTextView)).setText("likes rain");
    desc.findViewById(R.id.finishView).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    editor.findViewById(R.id.femaleView).performClick();
    editor.findViewById(R.id.finishView).performClick();
    AppHost.idleUntil(editor::isFinishing);
    assertTrue(editor.isFinishing());

    UserProfile saved = await(ApiManager.INSTANCE.getApiService()
        .getUserProfile(AccountManager.Companion.getInstance().getUserId())
        .map(new ResponseFunction<>())).getUser();
    assertEquals("likes rain", saved.getDescription());
    assertEquals("F", saved.getGender());
    assertEquals(nickName, saved.getNickName());
  }

  @Test
  public void cameraAvatarIsUploadedAndServed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    Activity home = AppHost.follow(AppHost.launch());
    String before = avatarUrl();
    ModuleProvider.getUserInfoEditModule().openUserInfoEditActivity((FragmentActivity) home);
    Activity editor = AppHost.follow(home);
    AppHost.idleUntil(() -> editor.findViewById(R.id.descView).hasOnClickListeners());

    // Past the activities started for a result before this one (the editor itself).
    while (shadowOf(editor).getNextStartedActivityForResult() != null) {
      continue;
    }
    editor.findViewById(R.id.changeAvatarView).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment options = (DialogFragment) ((FragmentActivity) editor).getSupportFragmentManager()
        .findFragmentByTag(BottomOptionFragment.class.getName());
    ((ViewGroup) ((ViewGroup) options.getDialog().findViewById(android.R.id.content)).getChildAt(0))
        .getChildAt(0).performClick();
    // The camera writes its photo, then the crop writes its picture, each answering the editor.
    File folder = app.getExternalFilesDir("avatar");
    writeJpeg(new File(folder, "camera.jpg"), Color.RED);
    Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // the camera app is handed a content URI of the app's file provider, which answers for it
    Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    try (Cursor file = editor.getContentResolver().query(output, null, null, null, null)) {
      assertTrue(file.moveToFirst());
      assertEquals("camera.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    }
    shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
    AppHost.idleUntil(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
    Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
    byte[] cropped = writeJpeg(new File(folder, "crop.jpeg"), Color.BLUE);
    shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);

    // the user's avatar before this one is a served file too: wait for the uploaded one
    AppHost.idleUntil(() -> !avatarUrl().equals(before));
    String avatar = avatarUrl();
    assertTrue(avatar.contains("/files/avatar/"));
    try (InputStream in = new URL(avatar).openStream()) {
      assertArrayEquals(cropped, IOUtils.toByteArray(in));
    }
  }

  private static String avatarUrl() {
    String userId = AccountManager.Companion.getInstance().getUserId();
    return String.valueOf(await(ApiManager.INSTANCE.getApiService().getUserProfile(userId)
        .map(new ResponseFunction<>())).getUser().headUrl());
  }

  private static byte[] writeJpeg(File file, int color) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return Files.readAllBytes(file.toPath());
  }
}
