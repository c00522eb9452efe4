/*
 * Shows options as a vertical column of centered text rows in a dialog pinned to the bottom of the
 * window. Builder collects the options and one click listener and copies them into a new fragment.
 * show finds the hosting FragmentActivity and adds the fragment under it. onCreateDialog turns
 * each option into a row whose click reports the option id and then dismisses the dialog.
 */
package com.velbeno.gifshow.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of options shown at the bottom of the screen; a tap passes the option's id (its string
 * resource id) to the listener and closes the list.
 */
public class BottomOptionFragment extends DialogFragment {

  public interface OnOptionClickListener {
    void onOptionClick(int optionId);
  }

  public interface OnOptionItemClickListener {
    void onItemClicked(int id);
  }

  public static class Option {
    final int mId;
    final CharSequence mText;

    public Option(int id) {
      this(id, null);
    }

    public Option(int id, CharSequence text) {
      mId = id;
      mText = text;
    }
  }

  public static class OptionItem extends Option {
    public OptionItem(int id) {
      super(id);
    }
  }

  public static class Builder {
    private final List<Option> mOptions = new ArrayList<>();
    private OnOptionClickListener mListener;

    public Builder addOption(Option option) {
      mOptions.add(option);
      return this;
    }

    public Builder setOnOptionClickListener(OnOptionClickListener listener) {
      mListener = listener;
      return this;
    }

    public Builder setOnOptionItemClickListener(final OnOptionItemClickListener listener) {
      // Adapts the item listener to OnOptionClickListener. Setting either listener replaces the
      // other, and null clears it.
      mListener = listener == null ? null : listener::onItemClicked;
      return this;
    }

    public BottomOptionFragment build() {
      BottomOptionFragment fragment = new BottomOptionFragment();
      // A copy, so options added to the builder later do not change a fragment that is already
      // built.
      fragment.mOptions = new ArrayList<>(mOptions);
      fragment.mListener = mListener;
      return fragment;
    }
  }

  private List<Option> mOptions = new ArrayList<>();
  private OnOptionClickListener mListener;

  public void show(Context context) {
    // A view's context may wrap the activity (a themed sheet): the activity is under the wrappers.
    while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    // A context with no FragmentActivity under its wrappers shows nothing.
    if (context instanceof FragmentActivity) {
      show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getName());
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    LinearLayout list = new LinearLayout(getActivity());
    list.setOrientation(LinearLayout.VERTICAL);
    for (final Option option : mOptions) {
      TextView item = new TextView(getActivity());
      item.setGravity(Gravity.CENTER);
      // Rows are at least 50 dp tall; at density 3 that is 150 px.
      item.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
      // Text given in the Option wins. Otherwise mId is shown as a string resource, so Option(id)
      // needs id to be one.
      if (option.mText != null) {
        item.setText(option.mText);
      } else {
        item.setText(option.mId);
      }
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            mListener.onOptionClick(option.mId);
          }
          // Allowing state loss means a click after onSaveInstanceState still closes the dialog
          // without throwing.
          dismissAllowingStateLoss();
        }
      });
      list.addView(item);
    }
    dialog.setContentView(list);
    if (dialog.getWindow() != null) {
      dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
    return dialog;
  }
}
