package com.galtenix.bmpedit.edit.data;

import android.graphics.Bitmap;

/**
 * The edited image handed from one editor to the next (sticky EventBus event).
 */
public class EditBmpDataFinish {
    private final Bitmap bitmap;

    public EditBmpDataFinish(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
