package com.bralerix.plugin.state;

import android.content.Context;

public class StickerReadyState {

    // The keyboard comes up the same way in every flavour.
    public static void startKeyboard(Context context) {
        EmojiReadyState.startKeyboard(context);
    }
}
