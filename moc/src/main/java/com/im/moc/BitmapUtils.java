package com.im.moc;

import android.content.Context;

/**
 * Image helper held by the list adapter.
 */
public class BitmapUtils {

    public BitmapUtils(Context context) {
    }
}
