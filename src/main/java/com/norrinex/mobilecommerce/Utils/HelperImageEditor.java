package com.norrinex.mobilecommerce.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Darkens a header image off the main thread, so that the white title over it stays readable, then
 * sets it on the view.
 */
public class HelperImageEditor extends AsyncTask<Void, Void, Bitmap> {

    private static final int SHADE = Color.argb(90, 0, 0, 0);

    private final Activity context;
    private final ImageView imageView;
    private final Bitmap bitmap;

    public HelperImageEditor(Activity context, ImageView imageView, Bitmap bitmap) {
        this.context = context;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(edited).drawColor(SHADE);
        return edited;
    }

    @Override
    protected void onPostExecute(Bitmap edited) {
        if (!context.isFinishing()) {
            imageView.setImageBitmap(edited);
        }
    }
}
