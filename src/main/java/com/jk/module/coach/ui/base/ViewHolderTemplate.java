/*
 * Plain RecyclerView holder that caches the item view's "photo" ImageView so a binding adapter can
 * fill it without looking it up again.
 */
package com.jk.module.coach.ui.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jk.module.coach.R;

public class ViewHolderTemplate extends RecyclerView.ViewHolder {
    public final ImageView photo;

    public ViewHolderTemplate(@NonNull View itemView) {
        super(itemView);
        photo = itemView.findViewById(R.id.photo);
    }
}
