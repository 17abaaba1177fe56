/*
 * Shows a full-screen preview of one promotional poster: the template image loaded by Glide, a
 * user overlay sized to the screen, and a spread view given the poster and the list of posters
 * that carry text. launch packs the poster bean and the text list into the intent as serializable
 * extras, and onCreate reads them back under the same keys. ensurePermissions creates a
 * PermissionHelper and either answers at once or requests the permission. Both result overrides
 * forward to that helper only once it exists.
 */
package com.teldevio.jkskl.proxy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.jk.module.library.BaseApp;
import com.jk.module.proxy.model.BeanPoster;
import com.teldevio.jkskl.R;
import com.teldevio.jkskl.proxy.view.ViewPosterUser;
import com.teldevio.jkskl.proxy.view.ViewSpread;

import app.util2.AppUtils;
import app.util2.PermissionHelper;

import java.util.ArrayList;

public class ActivityPosterPreview extends AppCompatActivity {

    public PermissionHelper permissionHelper;
    public AppCompatImageView posterImage;

    private void closePreview(View v) {
        finish();
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added: Android
     * requires it when an activity is started outside an activity context.
     */
    public static void launch(BeanPoster posterBean, ArrayList posterDataTxt) {
        String serialParamKey = "BeanPoster";
        Intent intent = new Intent(BaseApp.getAppContext(), ActivityPosterPreview.class);
        intent.putExtra(serialParamKey, posterBean);
        intent.putExtra("posterDataTxt", posterDataTxt);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * Each call replaces the helper, so only the latest callback, registered under id 0, receives
     * results. A permission already granted calls back synchronously with true.
     */
    public void ensurePermissions(PermissionHelper.PermissionItem p,
                                  PermissionHelper.ResultCallback callback) {
        permissionHelper = new PermissionHelper(this);
        permissionHelper.setCallback(0, callback);

        if (permissionHelper.hasPermission(p)) {
            callback.onResult(0, true);
        } else {
            permissionHelper.requestPermission(p);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (permissionHelper != null) {
            permissionHelper.onActivityResult(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     String[] permissions,
                                                     int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_pre);
        findViewById(R.id.closeBtn).setOnClickListener(this::closePreview);
        posterImage = findViewById(R.id.template);

        ViewPosterUser posterUser = findViewById(R.id.posterUser);
        ViewSpread spreadView = findViewById(R.id.spreadView);

        spreadView.setActivity(this); // 设置上下文


        String serialParamKey = "BeanPoster";
        // Both extras must have been supplied by launch under these keys; item is dereferenced
        // below without a null check.
        BeanPoster item = (BeanPoster) getIntent().getSerializableExtra(serialParamKey);
        ArrayList posterDataTxt = (ArrayList) getIntent().getSerializableExtra("posterDataTxt");
        // A poster with non-empty template text is appended to the passed text list, so the
        // previewed poster is among the texts the spread view offers.
        if (!TextUtils.isEmpty(item.getTemplateTxt())) {
            posterDataTxt.add(item);
        }
        spreadView.setPosterDataTxt(posterDataTxt);
        spreadView.setFullTemplateUrl(item.getTemplateUrlFull());
        spreadView.setRecommendText(item);


        // The poster width is the screen width minus 32dp, and the overlay margin scales it by
        // 20/600. Example: a 1080px screen at 3x density gives 1080 - 96 = 984, and margin int(984
        // * 20 / 600) = 32px.
        int px = AppUtils.dipToPx(32);
        double width = getResources().getDisplayMetrics().widthPixels - px;
        int margin = (int)(width * 20 / 600);

        Glide.with(posterImage.getContext())
                .load(item.getTemplateUrlFull())
                .into(posterImage);

        // The overlay is inset by margin on the left, right and bottom, and sized to width before
        // updateContent lays out its content.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) posterUser.getLayoutParams();
        lp.setMargins(margin, 0, margin, margin);
        posterUser.setViewSize(width);
        posterUser.setTextSize(2);
        posterUser.updateContent();
    }
}
