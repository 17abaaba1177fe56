/*
 * Bottom sheet that fills one row per string passed to setItems. Each row's click handler reads
 * the listener when tapped, so setOnClickListener may come before or after setItems. A row tap
 * reports its index and then dismisses the sheet; the cancel button only closes it.
 */
package com.welrotro.pldialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet with a list of choices and a cancel button. Tapping a choice calls the listener
 * with its index and closes the sheet; cancel only closes it.
 */
public class PLDialogChoice extends Dialog {
    private final View bgView;
    private final LinearLayout itemsLayout;
    private DialogInterface.OnClickListener listener;

    public PLDialogChoice(Context context) {
        super(context, R.style.PLAppDialog_TransBg_PushInOut);
        setContentView(R.layout.pl_dialog_choice);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the full width set above, this anchors the sheet to the bottom of the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        bgView = findViewById(R.id.bg);
        itemsLayout = findViewById(R.id.layout_content);
        // Uses cancel, which runs any OnCancelListener before dismissing. Item taps use dismiss,
        // so a cancel listener fires only for this button.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> cancel());
    }

    public void setItems(String[] items) {
        // Clears old rows first, so calling setItems again replaces the list instead of adding to
        // it.
        itemsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.length; i++) {
            TextView itemView = (TextView) inflater.inflate(R.layout.pl_dialog_choice_item, itemsLayout, false);
            itemView.setText(items[i]);
            // Copied into a final local for the lambda. For items {"A","B"}, tapping "B" reports
            // index 1.
            final int index = i;
            itemView.setOnClickListener(v -> {
                // The dialog itself is passed as the DialogInterface. The listener is optional:
                // without one, a tap just closes the sheet.
                if (listener != null) listener.onClick(this, index);
                dismiss();
            });
            itemsLayout.addView(itemView);
        }
    }

    /**
     * Rounds the sheet's corners by the given radius in pixels.
     */
    public void setBgRounded(int radius) {
        // A new drawable replaces whatever background the bg view had, so the corners and fill
        // colour both come from here.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getContext().getResources().getColor(R.color.pld_default_bg, null));
        bg.setCornerRadius(radius);
        bgView.setBackground(bg);
    }

    /**
     * Listener for item taps, not a View click listener; it receives the item's index as its
     * second argument.
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
