/*
 * Frees memory held by the framework's static caches of preloaded resources in
 * android.content.res.Resources. clearResources runs three steps in order: drawables, color
 * drawables, then color state lists. Each step finds a private static field by reflection with
 * getField and reads it with get(null). It then either recycles the bitmaps behind cached Drawable
 * states or nulls the cached values. The container type a field holds depends on the API level, so
 * the steps branch on Build.VERSION.SDK_INT. Every step catches both Exception and Error, so a
 * missing field or an unexpected type ends that step quietly.
 */
package com.kwai.chat.components.utils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PreloadResourceClearUtils {
    private static final String TAG = "PreloadResourceClearUtils";

    /**
     * 清除系统预加载drawable & color state list
     */
    public static void clearResources() {
        // Each step also catches its own failures, so one failing step does not stop the later
        // ones.
        try {
            clearPreloadedDrawables();
            clearPreloadedColorDrawables();
            clearPreloadedColorStateLists();
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 清除系统预加载的drawable
     */
    @SuppressLint("NewApi")
    private static void clearPreloadedDrawables() {
        try {
            final Field mPreloadedDrawablesField = getField(Resources.class, "sPreloadedDrawables");
            if (mPreloadedDrawablesField == null) {
                return;
            }

            mPreloadedDrawablesField.setAccessible(true);
            // Up to API 17 the field holds one LongSparseArray; from API 18 it holds an array of
            // them, and each one is passed on separately.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                LongSparseArray<Drawable.ConstantState> currentDrawable = (LongSparseArray<Drawable.ConstantState>) mPreloadedDrawablesField.get(null);

                if (null != currentDrawable) {
                    clearLongSparseArray(currentDrawable);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                LongSparseArray<Drawable.ConstantState>[] currentDrawable = (LongSparseArray<Drawable.ConstantState>[]) mPreloadedDrawablesField.get(null);

                if (null != currentDrawable) {
                    for (int i = 0; i < currentDrawable.length; i++) {
                        clearLongSparseArray(currentDrawable[i]);
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 清除预加载的color drawable
     */
    @SuppressLint("NewApi")
    private static void clearPreloadedColorDrawables() {
        try {
            final Field mPreloadedColorDrawablesField = getField(Resources.class, "sPreloadedColorDrawables");
            if (mPreloadedColorDrawablesField == null) {
                return;
            }
            mPreloadedColorDrawablesField.setAccessible(true);
            // The field is static, so get(null) reads it without a Resources instance.
            LongSparseArray<Drawable.ConstantState> currentColorDrawable = (LongSparseArray<Drawable.ConstantState>) mPreloadedColorDrawablesField.get(null);
            if (currentColorDrawable != null) {
                clearLongSparseArray(currentColorDrawable);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 清除预加载的color_state_list
     */
    @SuppressLint("NewApi")
    private static void clearPreloadedColorStateLists() {
        try {
            Field mPreloadedColorStateListsField = getField(Resources.class, "sPreloadedColorStateLists");

            // Falls back to a second field name when the first one is not declared.
            if (null == mPreloadedColorStateListsField) {
                mPreloadedColorStateListsField = getField(Resources.class, "mPreloadedColorStateLists");
            }
            if (mPreloadedColorStateListsField == null) {
                return;
            }
            mPreloadedColorStateListsField.setAccessible(true);

            // Up to API 15 the cache is a SparseArray; later it is a LongSparseArray, and either
            // way each value is set to null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                SparseArray<ColorStateList> currentColorStateList = (SparseArray<ColorStateList>) mPreloadedColorStateListsField.get(null);

                if (null != currentColorStateList) {
                    clearSparseArray(currentColorStateList);
                }
            } else {
                LongSparseArray<ColorStateList> currentColorStateList = (LongSparseArray<ColorStateList>) mPreloadedColorStateListsField.get(null);

                if (null != currentColorStateList) {
                    clearColorStateListArray(currentColorStateList);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Looks only at fields declared on cls itself, not inherited ones, and returns null for an
     * empty name or when the lookup fails.
     */
    private static Field getField(Class<?> cls, String name) {
        Field f = null;
        if (!TextUtils.isEmpty(name)) {
            try {
                f = cls.getDeclaredField(name);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
        return f;
    }

    private static void clearColorStateListArray(LongSparseArray<ColorStateList> currentColorStateList) {
        // Does nothing on API 15 and below, where the caller passes a SparseArray instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }

        if (null != currentColorStateList) {
            // setValueAt keeps keys and size unchanged, so the loop bound stays valid while the
            // values become null.
            int maxSize = currentColorStateList.size();
            for (int i = 0; i < maxSize; i++) {
                currentColorStateList.setValueAt(i, null);
            }
        }
    }

    private static void clearLongSparseArray(LongSparseArray<Drawable.ConstantState> currentDrawable) {
        // Returns at API 15 and below, and on API 22 for the listed device models, leaving those
        // caches as they are.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            String model = StringUtils.getStringNotNull(Build.MODEL);
            if (model.contains("OPPO R9M") || model.contains("OPPO R9TM")) {
                return;
            }
        }

        if (null != currentDrawable) {
            int maxSize = currentDrawable.size();
            for (int i = 0; i < maxSize; i++) {
                // Entries are not removed; a new Drawable is built from each cached state so the
                // bitmap behind it can be reached and recycled.
                Drawable.ConstantState constantState = currentDrawable.valueAt(i);
                if (null != constantState) {
                    Drawable drawable = constantState.newDrawable();
                    if (null != drawable) {
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            Bitmap bitmap = bitmapDrawable.getBitmap();
                            if (bitmap != null) {
                                bitmap.recycle();
                                // After recycling, the drawable's bitmap reference is cleared
                                // through the reflected setBitmap.
                                setBitmap(bitmapDrawable, null);
                            }
                        } else if (drawable instanceof NinePatchDrawable) {
                            // Nine-patch bitmaps are recycled, but no reference to them is
                            // cleared; on API 19 and below getNinePatchBitmap returns null, so
                            // nothing happens.
                            Bitmap bitmap = getNinePatchBitmap((NinePatchDrawable) drawable);
                            if (null != bitmap) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
        }
    }

    private static Bitmap getNinePatchBitmap(NinePatchDrawable ninePatchDrawable) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return null;
        }

        if (ninePatchDrawable != null) {
            try {
                // Reads the private mNinePatch field of the drawable's runtime class; any
                // reflection failure returns null.
                final Field ninePathField = ninePatchDrawable.getClass().getDeclaredField("mNinePatch");
                if (ninePathField != null) {
                    ninePathField.setAccessible(true);
                    NinePatch patch = (NinePatch) ninePathField.get(ninePatchDrawable);
                    if (patch != null) {
                        return patch.getBitmap();
                    }
                }
            } catch (Exception | Error e) {
            }
        }
        return null;
    }

    private static void setBitmap(BitmapDrawable drawable, Bitmap bitmap) {
        try {
            // The search starts at BitmapDrawable and moves upward; a null result skips the call.
            Method method = PreloadResourceClearUtils.getMethod(BitmapDrawable.class, "setBitmap", new Class[]{Bitmap.class});
            if (null != method) {
                method.setAccessible(true);
                method.invoke(drawable, bitmap);
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Tries the class's declared methods, then its public ones including inherited ones, then
     * recurses into the superclass, and returns null once the chain reaches a class with no
     * superclass.
     */
    private static Method getMethod(Class clz, String name, Class[] params) throws Exception {
        Method method = null;
        try {
            method = clz.getDeclaredMethod(name, params);
        } catch (NoSuchMethodException e) {
            try {
                method = clz.getMethod(name, params);
            } catch (NoSuchMethodException e1) {
                if (null == clz.getSuperclass()) {
                    method = null;
                } else {
                    method = getMethod(clz.getSuperclass(), name, params);
                }
            }
        }
        return method;
    }

    private static void clearSparseArray(SparseArray<?> sparseArray) {
        if (null != sparseArray) {
            // Keys stay in place and only the values become null, so size does not change inside
            // the loop.
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                sparseArray.setValueAt(i, null);
            }
        }
    }
}
