/*
 * Forces the soft keyboard to show through the system input method service, and the sound and
 * sticker ready states call this same method.
 */
package com.bralerix.plugin.state;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class EmojiReadyState {

    public static void startKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
