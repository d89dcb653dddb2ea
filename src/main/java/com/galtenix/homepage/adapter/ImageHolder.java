/*
 * Holds a RecyclerView row whose root view is itself an ImageView, cast once in the constructor so
 * binders can reach it directly.
 */
package com.galtenix.homepage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        imageView = (ImageView) view;
    }
}
