/*
 * setImageRes must be called for the guide to show a picture. The click listener sits on the root
 * layout, and the window is sized MATCH_PARENT both ways, so a tap anywhere closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jk.module.library.R;

/**
 * Full-screen guide picture over a dimmed page; a tap anywhere closes it.
 */
public class LearnGuideDialog extends Dialog {
    private final ImageView imageView;

    public LearnGuideDialog(Context context) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.appdlg_learn_guide);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = findViewById(R.id.img_guide);
        findViewById(R.id.layout_main).setOnClickListener(v -> dismiss());
    }

    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
    }
}
