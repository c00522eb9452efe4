/*
 * Only on API levels 15 through 23, clears fields of the system InputMethodManager that still
 * point at a View from the given context, so that context's views can be released. The three field
 * names are looked up by reflection one at a time. Any failure is logged under the
 * "log_control_utils" switch and does not stop the loop.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.kwai.chat.components.mylogger.LogLevelControlManager;
import com.kwai.chat.components.mylogger.MyLog;

import java.lang.reflect.Field;

public class InputMethodManagerMemoryLeakFixUtils {
    /**
     * 解决InputMethodManager引起的内存泄露
     */
    public static void fixInputMethodManagerLeak(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return;
        }

        if (context == null) {
            return;
        }

        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        // These are private field names read by reflection; where a name is absent,
        // getDeclaredField throws and that name is only logged.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};

        String param;
        Field f;
        Object fieldValue;
        for (int i = 0; i < arr.length; i++) {
            param = arr[i];
            try {
                f = inputMethodManager.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                fieldValue = f.get(inputMethodManager);
                if (fieldValue != null && fieldValue instanceof View) {
                    // A field is nulled only when its View's context is the very same object as
                    // the argument; a View from another context ends the loop, leaving the later
                    // fields untouched.
                    if (((View) fieldValue).getContext() == context) {
                        f.set(inputMethodManager, null);
                    } else {
                        break;
                    }
                }

            } catch (Throwable t) {
                if (LogLevelControlManager.enableErrorLog("log_control_utils")){
                    MyLog.e("InputMethodManagerMemoryLeakFixUtils", " fixInputMethodManagerLeak fail ", t);
                }
            }
        }
    }

}
