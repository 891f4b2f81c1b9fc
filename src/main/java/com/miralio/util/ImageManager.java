package com.miralio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads images with Picasso.
 */
public class ImageManager {

    /**
     * Sets the layout's background from the image at the URL once it has loaded. The target is
     * kept in the layout's tag, since Picasso holds targets only weakly.
     */
    public static void downloadImageWithPicasso(Context context, String url, final ViewGroup layout) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Picasso delivers Target callbacks on the main thread, so the view can be changed
                // here.
                layout.setBackground(new BitmapDrawable(layout.getResources(), bitmap));
            }

            // On failure the layout keeps its current background.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Overwrites any earlier tag set on the layout.
        layout.setTag(target);
        Picasso.with(context).load(url).into(target);
    }
}
