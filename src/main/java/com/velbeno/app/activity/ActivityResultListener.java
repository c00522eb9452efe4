/*
 * Callback contract BaseActivity invokes for each result reaching its onActivityResult.
 */
package com.velbeno.app.activity;

import android.content.Intent;

/**
 * 监听 Activity.onActivityResult 回调
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent resultIntent);
}
