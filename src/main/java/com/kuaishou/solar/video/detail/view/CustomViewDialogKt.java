package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.kuaishou.solar.video.detail.R;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0 \n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u001a&\u0010\0\u001a\u0004\u0018\u00010\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u001a2\u0010\0\u001a\u0004\u0018\u00010\u00012\b\u0010\u0002\u001a\u0004\u0018\u00010\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\b\u0002\u0010\u0006\u001a\u00020\u00072\n\b\u0002\u0010\b\u001a\u0004\u0018\u00010\t\u00a8\u0006\n", d2 = {"createCustomViewDialog", "Landroid/support/v7/app/AlertDialog;", "context", "Landroid/content/Context;", "view", "Landroid/view/View;", "isCancelableTouchOutside", "", "onCancelListener", "Landroid/content/DialogInterface$OnCancelListener;", "video_detail_release"}, k = 2)
public final class CustomViewDialogKt {
    @Nullable
    private static AlertDialog createCustomViewDialog(Context context, View view) {
        return createCustomViewDialog(context, view, true, null);
    }

    @Nullable
    private static AlertDialog createCustomViewDialog(@Nullable Context context, @Nullable View view, boolean isCancelableTouchOutside) {
        return createCustomViewDialog(context, view, isCancelableTouchOutside, null);
    }

    // Bits of defaultsMask select which arguments take their default values
    @Nullable
    private static AlertDialog createCustomViewDialog(Context context, View view, boolean isCancelableTouchOutside, DialogInterface.OnCancelListener onCancelListener, int defaultsMask) {
        if ((defaultsMask & 4) != 0) {
            isCancelableTouchOutside = true;
        }

        if ((defaultsMask & 8) != 0) {
            onCancelListener = null;
        }

        return createCustomViewDialog(context, view, isCancelableTouchOutside, onCancelListener);
    }

    @Nullable
    public static final AlertDialog createCustomViewDialog(@Nullable Context context, @Nullable View view, boolean isCancelableTouchOutside, @Nullable DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog alertDialog = null;
        if (context != null) {
            AlertDialog dialogFactory = (new AlertDialog.Builder(context, R.style.DialogFactoryStyle)).setView(view).create();
            if (onCancelListener != null) {
                dialogFactory.setOnCancelListener(onCancelListener);
            }

            dialogFactory.setCanceledOnTouchOutside(isCancelableTouchOutside);
            dialogFactory.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog = dialogFactory;
        }

        return alertDialog;
    }
}
