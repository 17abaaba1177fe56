/*
 * Shows a paged list of articles fetched 20 at a time through the base activity's request cycle:
 * requestData leads to doInBackground, and the result goes to onSuccess or onError, all keyed by
 * request code 18. The `page` field is shared state between these callbacks and the refresh and
 * load-more listeners. It is reset to 1 on creation and on pull-to-refresh, and it only advances
 * after a full page arrives. Results for page 1 replace the list or show an empty or error state.
 * Later pages append items or mark the list as finished.
 */
package com.jk.module.coach.ui.article;

import app.coach.api.ArticleApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.coach.R;
import com.jk.module.coach.http.response.ArticleListResponse;
import com.jk.module.coach.model.BeanArticle;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.prefs.AppPrefs;

import java.util.ArrayList;

import app.http.ApiException;
import app.http.ErrorMessages;

/**
 * 驾考资讯
 */
public class ARListActivity extends BaseActivity {
  /**
   * Starts from the application context rather than from an activity, so FLAG_ACTIVITY_NEW_TASK is
   * required for startActivity to succeed.
   */
  public static void start() {
    Intent intent = new Intent(BaseApp.getAppContext(), ARListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    BaseApp.getAppContext().startActivity(intent);
  }

  public AdapterArticleList adapter;
  /**
   * The 1-based number of the next page to request; it stays unchanged when a short or failed page
   * arrives.
   */
  public int page = 1;
  public final int requestCode = 18;

  @Override
  public Object doInBackground(int requestCode, String tag) throws ApiException {
    // Only this screen's request code is served here; other codes fall through to the base class.
    if (requestCode == this.requestCode) {
      return ArticleApi.queryArticles(page, 20);
    }
    return super.doInBackground(requestCode, tag);
  }

  @Override
  public void onError(int requestCode, int exception, Object error) {
    if (requestCode == this.requestCode) {
      // A failure on the first page replaces the list with an error view. On later pages only the
      // load-more footer fails, so the items already shown remain.
      if (page == 1) {
        adapter.showError(ErrorMessages.getErrorMessage(exception, error));
      } else {
        adapter.loadMoreFailed();
      }
      return;
    }
    super.onError(requestCode, exception, error);
  }

  @Override
  public void onSuccess(int requestCode, Object data) {
    if (requestCode == this.requestCode) {
      ArticleListResponse response = (ArticleListResponse) data;
      if (response.isSucc()) {
        ArrayList<BeanArticle> list = response.getData();
        if (page == 1) {
          // An empty first page shows the empty state and returns, skipping both clear and the
          // super.onSuccess call below.
          if (list == null || list.size() == 0) {
            adapter.showEmpty();
            return;
          }
          adapter.clear();
        }
        if (list != null) adapter.addAll(list);
        // A short page ends paging. For example, 13 items show "no more" and page stays put, while
        // 20 items move page from 1 to 2 for the next load-more.
        if (list == null || list.size() < 20) {
          adapter.showNoMore();
        } else {
          page++;
        }
      } else {
        if (page == 1) adapter.showError(response.getErrInfo());
        else {
          // On a failed response for a later page, a partial data list is still treated as the end
          // of the list rather than as an error.
          if (response.getData() != null && response.getData().size() < 20) {
            adapter.showNoMore();
          } else {
            adapter.loadMoreFailed();
          }
        }
      }
    }
    super.onSuccess(requestCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cert_activity_history);
    getWindow().setStatusBarColor(0);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    ViewActionBar mViewActionBar = findViewById(R.id.mViewActionBar);
    ((ConstraintLayout.LayoutParams) mViewActionBar.getLayoutParams()).topMargin = AppPrefs.getStatusBarHeight();
    mViewActionBar.setTitle("驾考资讯");

    PLRecyclerView recycler = findViewById(R.id.recycler);
    adapter = new AdapterArticleList();
    recycler.setLayoutManager(new PLLinearLayoutManager(this));
    recycler.setAdapterWithLoading(adapter);
    recycler.setRefreshListener(() -> {
      page = 1;
      requestData(requestCode);
    });
    recycler.setLoadMoreListener(() -> {
      // Load-more only fires once page has advanced past 1, that is, after a full first page
      // succeeded.
      if (page > 1) {
        requestData(requestCode);
      }
    });
    page = 1;
    requestData(requestCode);
  }
}
