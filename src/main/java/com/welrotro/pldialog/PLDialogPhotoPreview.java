package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (a url or a file path) over the whole screen; a tap closes it.
 */
public class PLDialogPhotoPreview extends Dialog {

    public PLDialogPhotoPreview(Context context, String path) {
        super(context, R.style.PLAppDialog_Full);
        setContentView(R.layout.pl_dialog_photo_preview);
        ImageView photoView = findViewById(R.id.mPhotoView);
        Glide.with(context).load(path).placeholder(R.drawable.pld_photo_placeholder).into(photoView);
        photoView.setOnClickListener(v -> dismiss());
    }
}
