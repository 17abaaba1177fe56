/*
 * Lets the user pick a vehicle type, a subject code and a study city, either on first launch (mode
 * 0) or when changing vehicle (mode 1). onCreate shows the stored choices by checking radio
 * buttons whose listeners are already attached. Each check writes the preference at once,
 * refreshes the question-count line and posts bus event 102 or 103. The city comes from a location
 * lookup sent as request locateCityCode, or from bus event 101 sent by the city picker. On
 * confirm, mode 0 opens the main screen, while mode 1 syncs the question bank only if the vehicle
 * type changed from the one read at startup.
 */
package com.jk.module.base.module.main;

import app.http.ApiException;
import app.bank.BankCountStore;
import app.bank.sync.QuestionBankSync;
import app.bank.sync.RemoteApi;
import app.bank.update.QuestionBankDialog;
import app.prefs.LearnPrefs;
import app.user.AppSettings;
import app.util2.AppHelper;
import app.util2.BusEvent;
import app.util2.TimeUtils;
import app.util2.VehicleType;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.jk.module.base.R;
import com.jk.module.base.module.pickercity.ActivityPickerCity;
import com.jk.module.base.module.pickercity.http.GetBaiduCityResponse;
import com.jk.module.base.module.pickercity.http.OssAction;
import com.jk.module.db.model.BeanBankCount;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.pldialog.PLDialogLoadTxt;

import java.util.ArrayList;

/**
 * APP主分类选择与更新
 */
public class InitPickActivity extends BaseActivity {
    /**
     * Request code of the location lookup; doInBackground, onSuccess and onError each pick it out
     * by this value.
     */
    public final int locateCityCode = 18;
    /**
     * "0": 首次安装启动显示，"1": 点击更换车型显示
     */
    public int showType;
    /**
     * 车型选项
     */
    public VehicleType vehicleType;
    /**
     * 城市
     */
    public String city;

    /**
     * Shows the date-stamped bank label written by updateTipText.
     */
    public AppCompatTextView updateTipView;
    /**
     * Shows the question-count line written by loadBankCountInto, or nothing for subjects 2 and 3.
     */
    public AppCompatTextView countTipView;
    public AppCompatButton cityButton;

    private void onConfirmClick(View v) {
        // 确定已选择，跳往主界面
        if (TextUtils.isEmpty(LearnPrefs.getLearnCity())) {
            if (!TextUtils.isEmpty(city)) {
                AppSettings.setCity(city);
                RemoteApi.getInstance().saveCity(city);
            }
        }
        if (showType == 0) {
            // 首次进入
            startActivity(AppHelper.getMainIntent());
            finish();
        } else {
            // 切换车型
            if (vehicleType != LearnPrefs.getCarTypeEnum()) {
                syncQuestionBank();
            } else {
                finish();
            }
        }
    }

    public static void start(int showType) {
        Intent intent = new Intent();
        intent.setClass(BaseApp.getAppContext(), InitPickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("showType", showType);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * Reached only in mode 0 because onCreate wires it only then. It enters the main screen with
     * whatever preferences are currently saved.
     */
    private void onCloseClick(View v) {
        // 直接启动 - 取消，跳转至上次学习的车型
        startActivity(AppHelper.getMainIntent());
        finish();
    }

    /**
     * Any unknown id falls back to car. The preference is saved immediately, not on confirm. Event
     * 102 carries the vehicle and the counts, which are null when the stored subject is 2 or 3.
     */
    public final void onVehicleChecked(RadioGroup group, int checkedId) {
        // 修改车型
        VehicleType v;
        if (checkedId == R.id.init_choose_car) {
            v = VehicleType.car;
        } else if (checkedId == R.id.init_choose_bus) {
            v = VehicleType.bus;
        } else if (checkedId == R.id.init_choose_truck) {
            v = VehicleType.truck;
        } else if (checkedId == R.id.init_choose_moto) {
            v = VehicleType.motor;
        } else {
            v = VehicleType.car;
        }
        LearnPrefs.setCarType(v);
        updateTipText(v);
        // 刷新题数
        BeanBankCount c = loadBankCount(v, LearnPrefs.getKmType(), LearnPrefs.getLearnCity());
        BusEvent.postExtra(102, v, c);
    }

    /**
     * Subject codes are 1, 2, 3, 4 and 12, and an unknown id falls back to 1. Code 12 loads counts
     * with a null city, while the others use the stored study city. Event 103 carries the old
     * code, the new code and the counts.
     */
    public final void onKmChecked(RadioGroup group, int checkedId) {
        int oldKm = LearnPrefs.getKmType();
        VehicleType v = LearnPrefs.getCarTypeEnum();
        if (checkedId == R.id.init_choose_mf) {
            LearnPrefs.setKmType(12);
            BeanBankCount c = loadBankCount(v, 12, null);
            BusEvent.postFull(103, oldKm, 12, c);
        } else if (checkedId == R.id.init_choose_km2) {
            LearnPrefs.setKmType(2);
            BeanBankCount c = loadBankCount(v, 2, LearnPrefs.getLearnCity());
            BusEvent.postFull(103, oldKm, 2, c);
        } else if (checkedId == R.id.init_choose_km3) {
            LearnPrefs.setKmType(3);
            BeanBankCount c = loadBankCount(v, 3, LearnPrefs.getLearnCity());
            BusEvent.postFull(103, oldKm, 3, c);
        } else if (checkedId == R.id.init_choose_km4) {
            LearnPrefs.setKmType(4);
            BeanBankCount c = loadBankCount(v, 4, LearnPrefs.getLearnCity());
            BusEvent.postFull(103, oldKm, 4, c);
        } else {
            LearnPrefs.setKmType(1);
            BeanBankCount c = loadBankCount(v, 1, LearnPrefs.getLearnCity());
            BusEvent.postFull(103, oldKm, 1, c);
        }
    }

    public final void updateTipText(VehicleType v) {
        // For example, on a day formatted as "03月05日" the car label produces "已更新至03月05日交管指定题库("
        // followed by the label and ")".
        String tips = "已更新至" + TimeUtils.formatNow("MM月dd日") +
                "交管指定题库(" + v.getLabel() + ")";
        updateTipView.setText(tips);
    }

    public final BeanBankCount loadBankCount(VehicleType type, int km, String city) {
        return loadBankCountInto(type, km, city, null);
    }

    /**
     * Subjects 2 and 3 clear the count line and return null without touching the store. A non-null
     * existing value, as passed from event 101, is reused instead of reloading. Code 12 shows the
     * full-score count; every other code shows both the subject one and subject four totals.
     */
    public final BeanBankCount loadBankCountInto(VehicleType type, int km, String city, BeanBankCount existing) {
        if (km == 2 || km == 3) {
            countTipView.setText("");
            return null;
        }
        BeanBankCount c = existing != null ? existing : BankCountStore.loadBankCounts(type, city);
        if (km == 12) {
            countTipView.setText("满分学习 共" + c.getMfCount() + "题");
        } else {
            countTipView.setText("科目一共" + c.getKm1Count() + "题，科目四共" + c.getKm4Count() + "题");
        }
        return c;
    }

    @Override
    public Object doInBackground(int requestCode, String requestMsg) throws ApiException {
        // Only the location request is handled here; every other code goes to the base class.
        if (requestCode == locateCityCode) {
            return OssAction.getLocateCity(null);
        }
        return super.doInBackground(requestCode, requestMsg);
    }

    @Override
    public void onError(int requestCode, int error, Object requestMsg) {
        // A failed lookup is dropped silently: the city button keeps "请选择" and city stays null.
        if (requestCode == locateCityCode) {
            return;
        }
        super.onError(requestCode, error, requestMsg);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == locateCityCode) {
            GetBaiduCityResponse res = (GetBaiduCityResponse) result;
            String bdName = res.getCity();
            if (!TextUtils.isEmpty(bdName)) {
                // Every "市" in the name is removed, so "杭州市" becomes "杭州". In mode 1 the city is
                // saved at once if none is stored, while mode 0 waits for onConfirmClick.
                city = bdName.replace("市", "");
                cityButton.setText(city);
                if (showType == 1) {
                    // 非首次进入
                    if (TextUtils.isEmpty(LearnPrefs.getLearnCity())) {
                        if (!TextUtils.isEmpty(city)) {
                            AppSettings.setCity(city);
                            RemoteApi.getInstance().saveCity(city);
                        }
                    }
                }
            }
        }
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BeanStaticParam.isEnableKm23 selects between two layouts; both must contain every view
        // id looked up below.
        setContentView(BeanStaticParam.isEnableKm23() ?
                R.layout.pickinit_activity2 :
                R.layout.pickinit_activity);
        getWindow().setStatusBarColor(Color.WHITE);
        // A missing extra means mode 0, the first-launch flow.
        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 0) {
            // showType: 0，首次安装，显示关闭按钮
            ViewActionBar mViewActionBar = findViewById(R.id.mViewActionBar);
            mViewActionBar.setOnBackListener(this::onCloseClick);
            mViewActionBar.setBackIconRes(R.drawable.ic_close_grey);
        }

        vehicleType = LearnPrefs.getCarTypeEnum();
        int km = LearnPrefs.getKmType();

        updateTipView = findViewById(R.id.tvTips1);
        countTipView = findViewById(R.id.tvTips2);
        updateTipText(VehicleType.car);
        // Fills the count line for the stored vehicle and subject before the radio buttons are
        // restored.
        loadBankCount(this.vehicleType, km, LearnPrefs.getLearnCity());

        cityButton = findViewById(R.id.mPickCity);
        // The picker's result comes back as bus event 101, handled in onMessageEventPosting.
        cityButton.setOnClickListener(v -> ActivityPickerCity.launch());
        String learnCity = LearnPrefs.getLearnCity();
        if (TextUtils.isEmpty(learnCity)) {
            cityButton.setText("请选择");
            // The location lookup runs only when no study city is stored.
            requestData(locateCityCode);
        } else {
            cityButton.setText(learnCity);
        }

        // 完成
        findViewById(R.id.btn_fixed).setOnClickListener(this::onConfirmClick);
        // 车型
        ((RadioGroup) findViewById(R.id.init_choose_type)).setOnCheckedChangeListener(this::onVehicleChecked);
        // 科目
        if (showType == 1 && BaseApp.isKmPickerHidden()) {
            // Hiding the subject picker in mode 1 keeps its listener attached, so restoring the
            // checked subject below still runs onKmChecked.
            findViewById(R.id.mPickKmTitle).setVisibility(View.GONE);
            findViewById(R.id.init_choose_km).setVisibility(View.GONE);
        }
        ((RadioGroup) findViewById(R.id.init_choose_km)).setOnCheckedChangeListener(this::onKmChecked);
        // 回显选项
        if (vehicleType == VehicleType.bus) {
            ((RadioButton) findViewById(R.id.init_choose_bus)).setChecked(true);
        } else if (vehicleType == VehicleType.truck) {
            ((RadioButton) findViewById(R.id.init_choose_truck)).setChecked(true);
        } else if (vehicleType == VehicleType.motor) {
            ((RadioButton) findViewById(R.id.init_choose_moto)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.init_choose_car)).setChecked(true);
        }
        // These checks come after the listeners are attached. Checking a button that is not
        // already checked therefore runs the handler, which rewrites the preference and posts
        // event 103 during onCreate.
        if (km == 12) {
            ((RadioButton) findViewById(R.id.init_choose_mf)).setChecked(true);
        } else if (km == 4) {
            ((RadioButton) findViewById(R.id.init_choose_km4)).setChecked(true);
        } else if (km == 3) {
            ((RadioButton) findViewById(R.id.init_choose_km3)).setChecked(true);
        } else if (km == 2) {
            ((RadioButton) findViewById(R.id.init_choose_km2)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.init_choose_km1)).setChecked(true);
        }
    }

    @Override
    public void onMessageEventPosting(BusEvent event) {
        super.onMessageEventPosting(event);
        // Event 101 carries the city as data and its counts as extra. The counts are passed on so
        // loadBankCountInto does not reload them, and the city is sent to the remote API.
        if (event.getCode() == 101) {
            String city = (String) event.getData();
            BeanBankCount c = (BeanBankCount) event.getExtra();
            loadBankCountInto(LearnPrefs.getCarTypeEnum(), LearnPrefs.getKmType(), city, c);
            cityButton.setText(city);
            RemoteApi.getInstance().saveCity(city);
        }
    }

    /**
     * 从远程同步题库，成功后弹框等待确认，再关闭页面
     */
    public final void syncQuestionBank() {
        // Shows a non-cancelable loading dialog, then installs this listener on the shared sync
        // instance, replacing any earlier one. Fetched counts lead to an update dialog that closes
        // the page when dismissed; an error or no new questions closes the page at once.
        PLDialogLoadTxt.show(context, "请稍候...", false);
        QuestionBankSync sync = QuestionBankSync.getInstance();
        sync.setListener(new QuestionBankSync.SyncListener() {
            @Override
            public void onCountFetched(String majorType, ArrayList data) {
                // Dialog creation is posted to the UI thread so it works whichever thread delivers
                // the callback.
                PLDialogLoadTxt.dismiss(context);
                // 同步成功：显示更新详情
                runOnUiThread(() -> showUpdateDialog(majorType, data));
            }

            @Override
            public void onCountError(int code, String message) {
                PLDialogLoadTxt.dismiss(context);
                finish();
            }

            @Override
            public void onNoNewQuestions() {
                PLDialogLoadTxt.dismiss(context);
                finish();
            }

            private void showUpdateDialog(String majorType, ArrayList data) {
                QuestionBankDialog dialog = new QuestionBankDialog(context, majorType);
                dialog.showUpdateInfo(data);
                dialog.setListener(this::onDialogDismissed);
                dialog.show();
            }

            // The page finishes whether or not force is set.
            private void onDialogDismissed(boolean force) {
                finish();
            }
        });
        sync.start(true);
    }
}
