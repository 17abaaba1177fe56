/*
 * Shows a paged list of the certificates already issued for one certificate type. The list can
 * switch between a two-column grid adapter and a list adapter. Each request starts with
 * requestData and a request code, and doInBackground, onSuccess and onError all branch on that
 * same code. Both the history and delete results go to whichever adapter viewMode selects. The
 * page field is shared by first load, pull-to-refresh, load-more and the mode toggle. Deletes come
 * from the list adapter's listener, which stores the target in fields before it fires the delete
 * request.
 */
package com.jk.module.coach.ui.base;

import app.coach.api.CertificateApi;

import certificate.CertificateSaver;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.coach.R;
import com.jk.module.coach.http.response.CertHistoryResponse;
import com.jk.module.coach.model.BeanCertificateHis;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.http.response.BaseResponse;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.pldialog.PLToast;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.util2.AppUtils;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.ErrorMessages;

import app.prefs.AppPrefs;

/**
 * 历史证书
 */
public class CertHistoryActivity extends BaseActivity {
    public ViewActionBar actionBar;
    public PLRecyclerView recyclerView;
    public AdapterHistoryType0 adapterType0;
    public AdapterHistoryType1 adapterType1;
    /**
     * Size string from the launching intent, passed unchanged to each adapter that is created so
     * it can size template images.
     */
    public String templatePixel;
    /**
     * Read from the intent with 1 as the default; it picks the title and is sent with every
     * history query.
     */
    public int certType; //1:通知,2:毕业证,3:奖状
    /**
     * Together with selectedPosition, this holds one pending delete: onDelete sets both,
     * doInBackground reads the id and onSuccess reads the position.
     */
    public String selectedTemplate;
    public int selectedPosition;
    /**
     * These two codes are how the three request callbacks tell the history query from the delete.
     */
    public final int historyRequestCode = 0x12;
    public final int deleteRequestCode = 0x1C;

    /**
     * Number of the next page to ask for; it is reset to 1 on refresh and mode switch, and
     * advanced only after a full page arrives.
     */
    public int page = 1; //当前页码
    public int viewMode = 0;//0:网格,1:列表


    /**
     * Starts from the application context rather than an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void launch(int certType, String templatePixel) {
        Intent intent = new Intent(BaseApp.getAppContext(), CertHistoryActivity.class);
        intent.putExtra("certType", certType);
        intent.putExtra("templatePixel", templatePixel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    @Override
    public Object doInBackground(int requestCode, String method) throws ApiException {
        // Any other code falls through to the base class.
        if (requestCode == historyRequestCode)
            return CertificateApi.queryCertHistory(certType, page);
        else if (requestCode == deleteRequestCode)
            return CertificateApi.deleteCertificate(selectedTemplate);
        return super.doInBackground(requestCode, method);
    }

    @Override
    public void onError(int requestCode, int errCode, Object errInfo) {
        // A failed history request shows its message inside the adapter that is currently
        // attached, so the error replaces the list content.
        if (requestCode == historyRequestCode) {
            if (viewMode == 0)
                adapterType0.showError(ErrorMessages.getErrorMessage(errCode, errInfo));
            else
                adapterType1.showError(ErrorMessages.getErrorMessage(errCode, errInfo));
        } else
            super.onError(requestCode, errCode, errInfo);
    }

    @Override
    public void onSuccess(int requestCode, Object model) {
        if (requestCode == historyRequestCode) {
            CertHistoryResponse res = (CertHistoryResponse) model;
            if (res.isSucc()) {
                ArrayList<BeanCertificateHis> datas = res.getData();
                // On page 1 an empty result shows the title-based empty text, for example
                // "还没有已发奖状哦~". The return also skips super.onSuccess below.
                if (page == 1) {
                    if (datas == null || datas.size() == 0) {
                        if (viewMode == 0)
                            adapterType0.showEmpty("还没有" + actionBar.getTitle() + "哦~");
                        else
                            adapterType1.showEmpty("还没有" + actionBar.getTitle() + "哦~");
                        return;
                    }
                    // Clearing only on page 1 means a refresh replaces the rows, while later pages
                    // append to them.
                    if (viewMode == 0)
                        adapterType0.clear();
                    else
                        adapterType1.clear();

                }
                if (viewMode == 0)
                    adapterType0.addAll(datas);
                else
                    adapterType1.addAll(datas);
                // The page size is 10. For example, 10 rows move page from 1 to 2 so load-more can
                // continue, while 7 rows show "no more" and leave page unchanged.
                if (datas == null || datas.size() < 10)
                    if (viewMode == 0)
                        adapterType0.showNoMore();
                    else
                        adapterType1.showNoMore();
                else page++;
            } else {
                if (page == 1) {
                    if (viewMode == 0)
                        adapterType0.showError(res.getErrInfo());
                    else
                        adapterType1.showError(res.getErrInfo());
                } else {
                    // On a failed later page, returned data with fewer than 10 rows is treated as
                    // the end of the list; otherwise the load-more is marked as failed so it can
                    // be retried.
                    if (res.getData() != null && res.getData().size() < 10)
                        if (viewMode == 0)
                            adapterType0.showNoMore();
                        else
                            adapterType1.showNoMore();
                    else if (viewMode == 0)
                        adapterType0.loadMoreFailed();
                    else
                        adapterType1.loadMoreFailed();
                }
            }
        } else if (requestCode == deleteRequestCode) {
            // Closes the loading dialog that onDelete opened, whatever the outcome.
            PLDialogLoadTxt.dismiss(context);
            BaseResponse resp = (BaseResponse) model;
            if (resp.isSucc()) {
                // Deletes only reach the list adapter, because only AdapterHistoryType1 is given
                // adapterListener. When the last row is removed, the empty state replaces the
                // list.
                adapterType1.remove(selectedPosition);
                if (adapterType1.getDataSize() == 0) {
                    adapterType1.showEmpty();
                }
            } else {
                PLToast.showErr(context, resp.getErrInfo());
            }
        }
        // Reached by every path except the empty-first-page return above.
        super.onSuccess(requestCode, model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_activity_history);
        // With a transparent status bar and a fullscreen layout, content draws under the status
        // bar. The action bar's top margin is then set to the status bar height so it sits below
        // it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        actionBar = findViewById(R.id.mViewActionBar);
        ((ConstraintLayout.LayoutParams) actionBar.getLayoutParams()).topMargin = AppPrefs.getStatusBarHeight();
        // The action bar's text button is reused as the grid/list toggle, and its icon shows the
        // current mode.
        actionBar.getBtnOptText().setVisibility(View.VISIBLE);
        actionBar.getBtnOptText().setBackgroundResource(R.drawable.list_selector_r6_trans);
        actionBar.getBtnOptText().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_menu_list1, 0, 0, 0);
        // Each switch builds a new adapter, so rows already loaded are dropped and paging restarts
        // at page 1. The list layout uses no padding, and the grid uses 8dp on the sides.
        actionBar.setOnOptTxtListener(v -> {
            if (viewMode == 0) {//切换模式
                viewMode = 1;
                actionBar.getBtnOptText().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_menu_list2, 0, 0, 0);
                adapterType1 = new AdapterHistoryType1(context, templatePixel, adapterListener);
                recyclerView.setPadding(0, 0, 0, 0);
                recyclerView.setLayoutManager(new PLLinearLayoutManager(this));
                recyclerView.setAdapterWithLoading(adapterType1);
            } else {
                viewMode = 0;
                actionBar.getBtnOptText().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_menu_list1, 0, 0, 0);
                adapterType0 = new AdapterHistoryType0(context, templatePixel);
                recyclerView.setPadding(AppUtils.dipToPx(8), 0, AppUtils.dipToPx(8), 0);
                recyclerView.setLayoutManager(new PLGridLayoutManager(this, 2));
                recyclerView.setAdapterWithLoading(adapterType0);
            }
            page = 1;
            requestData(historyRequestCode);
        });

        // These extras are read after the toggle listener is set. That listener only runs on a
        // click, by which point both values are filled.
        templatePixel = getIntent().getStringExtra("templatePixel");
        certType = getIntent().getIntExtra("certType", 1);
        // Any other certType leaves the title unset, which would also feed the empty-state text.
        if (certType == 1)
            actionBar.setTitle("已发通知书");
        else if (certType == 2)
            actionBar.setTitle("已发毕业证");
        else if (certType == 3)
            actionBar.setTitle("已发奖状");

        recyclerView = findViewById(R.id.recycler);
        // viewMode is still 0 here, so the first screen is always the grid.
        if (viewMode == 1) {
            adapterType1 = new AdapterHistoryType1(context, templatePixel, adapterListener);
            recyclerView.setLayoutManager(new PLLinearLayoutManager(this));
            recyclerView.setAdapterWithLoading(adapterType1);
        } else {
            adapterType0 = new AdapterHistoryType0(context, templatePixel);
            recyclerView.setLayoutManager(new PLGridLayoutManager(this, 2));
            recyclerView.setAdapterWithLoading(adapterType0);
        }
        recyclerView.setRefreshListener(() -> {
            page = 1;
            requestData(historyRequestCode);
        });
        // Load-more only fires once page is above 1, which happens only after a full page of 10
        // has arrived. Before that, scrolling to the end does not trigger a duplicate request.
        recyclerView.setLoadMoreListener(() -> {
            if (page > 1) requestData(historyRequestCode);
        });
        page = 1;
        requestData(historyRequestCode);
    }

    /**
     * onDelete opens the loading dialog, records the id and position, then fires the delete.
     * onShare always exports through exportGraduation, whatever certType is.
     */
    public final AdapterHistoryType1.HistoryActionListener adapterListener = new AdapterHistoryType1.HistoryActionListener() {

        @Override
        public void onDelete(String id, int position) {
            PLDialogLoadTxt.show(context);
            selectedTemplate = id;
            selectedPosition = position;
            requestData(deleteRequestCode);
        }

        @Override
        public void onShare(BeanCertificateHis item) {
            CertificateSaver.getInstance(context).exportGraduation(item);
        }
    };

}
