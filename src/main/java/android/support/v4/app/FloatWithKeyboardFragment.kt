/*
 * Hosts subclass content in a dialog window pinned to the bottom that resizes for the soft
 * keyboard. onCreateView wraps the content from onCreateContentView in a FrameLayout. onStart sets
 * up the window, focuses the view from getEditor and asks the input method to show the keyboard.
 * When the arguments set cancelWhileKeyboardHidden, it also installs a layout listener. That
 * listener and the keyboardShown flag are shared with onStop, which removes the listener and
 * resets the flag, so each start begins with the keyboard counted as hidden. Arguments must be
 * attached through Arguments.build() before the fragment is shown, or mArgs is null and nothing is
 * watched.
 */
package android.support.v4.app

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import java.io.Serializable

/**
 * A dialog fragment that floats its content above the soft keyboard, which it opens on the
 * editor; with cancelWhileKeyboardHidden it closes once the keyboard is hidden again.
 */
abstract class FloatWithKeyboardFragment : DialogFragment() {

    /**
     * Serializable so the whole object travels in the arguments Bundle; fields added by a subclass
     * travel with it.
     */
    open class Arguments : Serializable {
        var cancelWhileKeyboardHidden = false

        /**
         * this@Arguments is the Arguments object itself, not the Bundle that apply makes the
         * receiver.
         */
        fun build(): Bundle = Bundle().apply { putSerializable(KEY_ARGS, this@Arguments) }
    }

    /**
     * Read back from the arguments on each access; null when the fragment has no arguments or
     * nothing is stored under KEY_ARGS.
     */
    protected val mArgs: Arguments?
        get() = arguments?.getSerializable(KEY_ARGS) as Arguments?

    private var keyboardShown = false
    /**
     * Kept so onStop can remove the same listener that watchKeyboard added.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View

    /** The view that takes the keyboard focus. */
    open fun getEditor(): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = FrameLayout(inflater.context)
        root.addView(onCreateContentView(inflater, root, savedInstanceState))
        return root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog window exists. Full width with wrapped height at the
        // bottom lets ADJUST_RESIZE lift the content above the keyboard.
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
        getEditor()?.let { editor ->
            editor.requestFocus()
            val imm = editor.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(editor, 0)
        }
        if (mArgs?.cancelWhileKeyboardHidden == true) {
            watchKeyboard()
        }
    }

    override fun onStop() {
        val decor = dialog?.window?.decorView
        // Removing the listener here stops a stopped dialog from reacting to layout passes, and
        // stops the next onStart from adding a second listener.
        layoutListener?.let { decor?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        keyboardShown = false
        super.onStop()
    }

    /** The keyboard counts as shown while it covers more than a quarter of the screen. */
    private fun watchKeyboard() {
        val decor = dialog?.window?.decorView ?: return
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            decor.getWindowVisibleDisplayFrame(visible)
            val screenHeight = decor.rootView.height
            // For a 2000 px screen whose visible frame ends at 1200, the covered height is 800,
            // and 800 > 500, so the keyboard counts as shown. With the frame ending at 1900, 100
            // is not, so it counts as hidden.
            val shown = screenHeight - visible.bottom > screenHeight / 4
            // Only a change from shown to hidden dismisses, so layouts before the keyboard first
            // appears leave the dialog open. State loss is allowed because this can run after the
            // host saved its state.
            if (keyboardShown && !shown) {
                dismissAllowingStateLoss()
            }
            keyboardShown = shown
        }
        layoutListener = listener
        decor.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    companion object {
        private const val KEY_ARGS = "float_with_keyboard_args"
    }
}
