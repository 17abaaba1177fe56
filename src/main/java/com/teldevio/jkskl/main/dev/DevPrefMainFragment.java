/*
 * Developer settings screen that loads a preference XML, fills read-only summaries with user,
 * membership, device and static-parameter details, and runs debug actions on click. onCreate
 * attaches a change listener to the server-type list and a click listener to each key named in a
 * string array. onPreferenceClick matches the clicked key against string resources. It then either
 * acts at once (rebuild bundled databases, reset VIP or coach state, clear caches or the stored
 * user id, copy info) or opens a choice dialog. Each dialog is handled by one of the three
 * on...Choice methods, which read an index fixed by the item array built for it.
 */
package com.teldevio.jkskl.main.dev;

import app.api.AppConfig;
import app.user.AppSettings;
import app.user.CacheCleaner;
import app.user.UserSession;

import app.questiondb.LearnRepository;
import app.questiondb.QuestionBankDatabase;
import app.questiondb.QuestionDatabase;
import app.questiondb.EssenceDatabase;
import app.questiondb.ObjectBoxManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.bank.BankCountStore;

import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.coach.ui.entrynotice.ENCreateActivity;
import com.jk.module.db.entity.EntityCourseRecord;
import com.jk.module.db.entity.EntityCourseVoteProgress;
import com.jk.module.db.entity.EntityEssenceMine;
import com.jk.module.db.entity.EntityLearnRecord;
import com.jk.module.library.model.BeanStaticParam;
import com.jk.module.library.ui.web.WebActivity;
import com.teldevio.jkskl.R;
import com.welrotro.pldialog.PLDialogChoice;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLToast;

import java.io.File;

import app.http.TaskCallback;
import app.http.TaskRunner;
import app.http.ApiException;

import app.prefs.AppPrefs;
import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

import app.api.UserAuthApi;
import app.util2.AppUtils;
import app.util2.CacheManager;

import app.learn.LearnType;

/**
 * Acts as its own change and click listener, so both callbacks must branch on the preference they
 * receive.
 */
public class DevPrefMainFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Kept as a field so the user-id click branch can blank its summary after clearing the stored
     * id; it is null when the XML lacks that key.
     */
    public Preference mUserIdPreference;

    /**
     * Left empty because the preferences are added in onCreate with addPreferencesFromResource
     * instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be added before any findPreference lookup below, or every lookup returns
        // null.
        addPreferencesFromResource(R.xml.pref_tz_setting);
        ListPreference serverType = (ListPreference) getPreferenceManager().findPreference("pref_server_type");
        if (serverType != null) {
            // Shows the label of the currently saved entry; onPreferenceChange keeps it in sync
            // afterwards.
            serverType.setSummary(serverType.getEntry());
            serverType.setOnPreferenceChangeListener(this);
        }

        // Click handling is opt-in: only keys listed in this array get the listener, so a new
        // debug item needs an entry here as well as a branch in onPreferenceClick. Keys missing
        // from the XML are skipped.
        for (String key : getResources().getStringArray(R.array.pref_key_array)) {
            Preference pref = getPreferenceManager().findPreference(key);
            if (pref != null) {
                pref.setOnPreferenceClickListener(this);
            }
        }

        mUserIdPreference = getPreferenceManager().findPreference(getString(R.string.pref_user_id));
        if (mUserIdPreference != null) {
            mUserIdPreference.setSummary(AppPrefs.getUserId());
        }

        Preference userInfo = getPreferenceManager().findPreference(getString(R.string.pref_user_info));
        if (userInfo != null) {
            // Builds multi-line text; the user-info branch of onPreferenceClick copies this exact
            // string to the clipboard.
            StringBuilder builder = new StringBuilder();
            builder.append("用户id：").append(AppPrefs.getUserId()).append('\n');
            builder.append("教练id：").append(UserPrefs.getCoachId()).append('\n');
            builder.append("创建时间：").append(UserPrefs.getCreateTime()).append('\n');
            builder.append("会员状态：").append(UserSession.hasValidExpiry()).append("，类型：").append(UserSession.getVipType())
                    .append("，到期时间：").append(UserSession.getExpireText());
            userInfo.setSummary(builder.toString());
        }
        Preference deviceInfo = getPreferenceManager().findPreference(getString(R.string.pref_device_info));
        if (deviceInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("OAID：").append(AppPrefs.getOaid()).append('\n');
            builder.append("AndroidId：").append(AppUtils.getAndroidId()).append('\n');
            builder.append("渠道：").append(AppUtils.getUmengChannel());
            deviceInfo.setSummary(builder.toString());
        }
        Preference staticParam = getPreferenceManager().findPreference(getString(R.string.pref_static_info));
        if (staticParam != null) {
            // The text is whatever toString of the shared static-parameter object returns.
            staticParam.setSummary(BeanStaticParam.get().toString());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only list preferences are accepted; returning true lets the new value be saved, and
        // returning false rejects it for anything else.
        if (preference instanceof ListPreference) {
            ListPreference list = (ListPreference) preference;
            // Maps the new value back to its display label, so the value at position 1 of the
            // entry values shows the entry at position 1.
            list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Each branch compares this key with a string resource; a key that matches none does
        // nothing.
        final String k = preference.getKey();
        if (TextUtils.equals(k, getString(R.string.pref_create_entry_notice))) {
            ENCreateActivity.start(getContext());
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_App_Settings))) {
            // Runs the options request off the main thread with request code 1; both callbacks are
            // empty, so the response is not used.
            TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
                @Override
                public Object doInBackground(int what, String arg) throws ApiException {
                    return UserAuthApi.getOption(AppPrefs.getUserId(), UserSession.hasValidExpiry(), 88, 88);
                }

                @Override
                public void onError(int what, int state, Object message) {

                }

                @Override
                public void onSuccess(int what, Object httpResponse) {

                }
            });
        } else if (TextUtils.equals(k, getString(R.string.pref_api_doc))) {
            WebActivity.openUrl("http://oss.example/html/webapi_demo.html");
        } else if (TextUtils.equals(k, getString(R.string.pref_write_questions))) {
            PLDialogInput input = new PLDialogInput(getActivity());
            input.setTitle("请输入题目id");
            input.setTitleSub("多少id以半角逗号分隔");
            input.setMustInput(true);
            input.setCallback(values -> {
                // The first value is the raw typed text, a comma-separated id list, passed
                // unchanged to the learn screen.
                String textString = (String) values[0];
                LearnActivity.startLearn(LearnType.TYPE_NORMAL, textString);
            });
            input.show();
        } else if (TextUtils.equals(k, getString(R.string.pref_db_rebuild))) {
            // 删除后重新拷贝数据库
            File db = requireActivity().getDatabasePath(QuestionDatabase.dbName);
            // The copy from assets runs only when the file existed and was deleted, so a missing
            // database is not recreated here; the same pattern repeats for the other two
            // databases.
            if (db.exists() && db.delete()) {
                QuestionDatabase.getInstance(getActivity()).copyAssetsToFilesystem();
            }
            File bank = requireActivity().getDatabasePath(QuestionBankDatabase.databaseName);
            if (bank.exists() && bank.delete()) {
                QuestionBankDatabase.getInstance(getActivity()).copyDatabaseFromAssets();
            }
            File essence = requireActivity().getDatabasePath(EssenceDatabase.databaseName);
            if (essence.exists() && essence.delete()) {
                EssenceDatabase.getInstance(getActivity()).copyDatabaseFromAssets();
            }
            PLToast.showSucc(requireContext(), "已重建");
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_have_vip))) {
            // 清空会员信息
            UserSession.saveVipInfo(AppPrefs.getUserId(), "", 0);
            PLToast.show(requireContext(), "已置为非会员状态");
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_agent_state))) {
            // 清空教练ID
            UserPrefs.setCoachId("");
            PLToast.show(requireContext(), "已置为非代理状态");
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_pref))) {
            PLDialogChoice choice = new PLDialogChoice(requireContext());
            // Item order defines the index handled in onPrefsClearChoice: 0 means all, 1 to 6 are
            // the named stores, 7 is learn progress.
            choice.setItems(new String[]{
                    "以下全部",
                    "UserPreferences",
                    "LearnPreferences",
                    "BankPreferences",
                    "GuidePreferences",
                    "DefaultPreferences",
                    "JPushPreferences",
                    "做题进度"
            });
            choice.setOnClickListener(this::onPrefsClearChoice);
            choice.show();
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_cache))) {
            // 清理缓存
            CacheManager.getCache(QuestionDatabase.dbName).clear();
            CacheManager.getLearnCache().clear();
            CacheManager.getDefaultCache().clear();
            PLToast.showSucc(requireContext(), "已清空");
        } else if (TextUtils.equals(k, getString(R.string.pref_user_id))) {
            // Clears the stored id and mirrors it in the summary, so the screen matches without
            // reloading.
            AppPrefs.setUserId("");
            mUserIdPreference.setSummary("");
            PLToast.showSucc(requireContext(), "已清空");
        } else if (TextUtils.equals(k, getString(R.string.pref_clean_data))) {
            // 清空数据
            PLDialogChoice choice = new PLDialogChoice(requireContext());
            choice.setItems(new String[]{
                    "课程的收藏、点赞和投票记录",
                    "投票数据量",
                    "做题记录",
                    "我的笔记"
            });
            choice.setOnClickListener(this::onRecordClearChoice);
            choice.show();
        } else if (TextUtils.equals(k, getString(R.string.pref_test_data))) {
            PLDialogChoice choice = new PLDialogChoice(requireContext());
            choice.setItems(new String[]{
                    "随机写入做题记录200条",
                    "写入笔记"
            });
            choice.setOnClickListener(this::onWriteTestDataChoice);
            choice.show();
        } else if (TextUtils.equals(k, getString(R.string.pref_user_info))) {
            // Copies the summary built in onCreate, so it reflects the values from when the screen
            // was created.
            AppUtils.copyToClipboard((String) preference.getSummary());
            PLToast.showSucc(requireContext(), "已复制");
        }
        // Always false, so the click is reported as not consumed and default preference handling
        // still runs.
        return false;
    }

    /**
     * Handles the store-clearing dialog; which is the tapped item's index in the array built in
     * onPreferenceClick.
     */
    public final void onPrefsClearChoice(DialogInterface dialog, int which) {
        // Negative values are not item positions, so they are ignored.
        if (which < 0) {
            return;
        }
        // Index 0 runs the clears of indices 1 to 5; it does not touch the push store (6) or learn
        // progress (7).
        if (which == 0) {
            // 所有
            UserPrefs.clearAll();
            LearnPrefs.clearAll();
            BankCountStore.clearPreferences();
            CacheCleaner.clearAll();
            AppConfig.clearAll();
        } else if (which == 1) {
            UserPrefs.clearAll();
        } else if (which == 2) {
            LearnPrefs.clearAll();
        } else if (which == 3) {
            BankCountStore.clearPreferences();
        } else if (which == 4) {
            CacheCleaner.clearAll();
        } else if (which == 5) {
            AppConfig.clearAll();
        } else if (which == 6) {
            // The push-store item clears nothing and only shows an alert.
            PLToast.showAlert(requireContext(), "暂时没了");
        } else if (which == 7) {
            // 清空做题进度
            AppSettings.clearLearnProgress();
        }
        // Shown after every non-negative index, including 6.
        PLToast.showSimple(requireContext(), "已清空");
    }

    /**
     * Each index picks one entity class in the object box store, in the order of the item array in
     * onPreferenceClick; an index above 3 only shows the toast.
     */
    public final void onRecordClearChoice(DialogInterface dialog, int which) {
        if (which < 0) {
            return;
        }
        if (which == 0) {
            // 课程的收藏、点赞和投票记录
            ObjectBoxManager.getBoxStore().u(EntityCourseRecord.class).t();
        } else if (which == 1) {
            // 投票数据量
            ObjectBoxManager.getBoxStore().u(EntityCourseVoteProgress.class).t();
        } else if (which == 2) {
            // 做题记录
            ObjectBoxManager.getBoxStore().u(EntityLearnRecord.class).t();
        } else if (which == 3) {
            // 我的笔记
            ObjectBoxManager.getBoxStore().u(EntityEssenceMine.class).t();
        }
        PLToast.showSimple(requireContext(), "已清空");
    }

    /**
     * Index 0 writes 200 random learn records and shows the string the repository returns; index 1
     * seeds notes.
     */
    public final void onWriteTestDataChoice(DialogInterface dialog, int which) {
        if (which < 0) {
            return;
        }
        if (which == 0) {
            // 随机写入做题记录200条
            final String num = LearnRepository.getInstance(requireContext()).assignRandomQuestions(200);
            PLToast.showSimple(requireContext(), num);
        } else if (which == 1) {
            LearnRepository.getInstance(requireContext()).seedEssenceMines();
            PLToast.showSimple(requireContext(), "已生成");
        }
    }
}
