/*
 * Bottom sheet with one switch that reads and writes the low-message setting kept in SettingStore.
 */
package com.jk.module.base.module.live.dialog;

import app.user.SettingStore;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jk.module.base.R;

public class LiveSettingDialog extends BottomSheetDialog {

    public final SwitchCompat lowMsgSwitch;

    public LiveSettingDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.live_setting_dialog);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        lowMsgSwitch = findViewById(R.id.live_setting_msg_low);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch is set from the stored value before the listener is attached, so this initial
        // setChecked does not write the value back.
        lowMsgSwitch.setChecked(SettingStore.isLowMsgEnabled());
        lowMsgSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SettingStore.setLowMsgEnabled(isChecked));
    }
}
