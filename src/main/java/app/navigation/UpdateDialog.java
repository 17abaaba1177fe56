/*
 * Dialog that presents a BeanVersion update and carries it out through a single button. The
 * constructor picks the mode: background APK download when onlyInnerUpdate is true or no market
 * intent is available, otherwise opening the app market. It also renders the file size and change
 * notes into a scrollable TextView. Both the close button and the update button dismiss the
 * dialog.
 */
package app.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jk.module.base.R;
import com.jk.module.library.model.BeanVersion;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;
import app.util2.ApkDownloader;
import app.util2.SpannableTextKit;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, BeanVersion version, boolean onlyInnerUpdate) {
        super(context, R.style.PLAppDialog_TransBg);
        setContentView(R.layout.dialog_update_app);
        TextView tvContent = findViewById(R.id.tv_content);
        // Scrolling lets long change notes fit; below, every full-width "；" in the content gets a
        // newline after it, so "a；b" shows as two lines.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.finish_close).setOnClickListener(this::dismissOnClick);
        Intent mintent = null;
        AppCompatButton btnToUpdate = findViewById(R.id.btn_fixed);
        if (onlyInnerUpdate) {
            btnToUpdate.setText("后台更新");
        } else {
            mintent = AppUtils.getMarketIntent();
            if (mintent != null) {
                btnToUpdate.setText("去应用市场一键更新");
            } else {
                btnToUpdate.setText("后台更新");
                // Without a market intent, fall back to background download so the click never
                // starts a null intent.
                onlyInnerUpdate = true;
            }
        }
        // Lambdas need effectively final values, and onlyInnerUpdate may be reassigned above, so
        // the decided mode and intent are copied here.
        boolean finalOnlyInnerUpdate = onlyInnerUpdate;
        Intent finalMintent = mintent;
        btnToUpdate.setOnClickListener(v -> onUpdateClick(finalOnlyInnerUpdate, context, version, finalMintent, v));

        //内容文字
        SpannableTextKit.newBuilder("软件大小：")
                .setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
                .bold()
                .appendText(AppUtils.formatFileSize(version.getFile_size_()))
                .appendText("\n更新内容：")
                .setColor(getContext().getResources().getColor(R.color.colorPrimary, null))
                .bold()
                .appendText("\n")
                .appendText(version.getContent_().replace("；", "；\n"))
                .applyTo(tvContent);
    }

    public final void dismissOnClick(View v) {
        dismiss();
    }

    /**
     * Receives the mode and intent fixed in the constructor; the View argument is unused.
     */
    public final void onUpdateClick(boolean onlyInnerUpdate, Context context, BeanVersion version, Intent mintent, View v) {
        if (onlyInnerUpdate) {
            //开始下载
            ApkDownloader downloader = new ApkDownloader(context);
            // Downloads from the version's file path; the toast only tells the user the download
            // runs in the background.
            downloader.setUrl(version.getFile_path_());
            downloader.startDownload();
            PLToast.show(getContext(), "后台下载中");
        } else {
            //去应用市场
            context.startActivity(mintent);
        }
        // Runs after either branch, so the dialog closes whether the download starts or the market
        // opens.
        dismiss();
    }
}
