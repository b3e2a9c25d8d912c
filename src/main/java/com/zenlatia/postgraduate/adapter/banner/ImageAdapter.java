/*
 * Wraps a single ImageView as a RecyclerView holder's whole item view and keeps a typed reference
 * to it for binding.
 */
package com.zenlatia.postgraduate.adapter.banner;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageAdapter {

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }
}
