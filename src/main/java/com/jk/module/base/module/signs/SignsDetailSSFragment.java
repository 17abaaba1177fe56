/*
 * Shows an HTML snippet passed through newInstance in a WebView. The snippet is wrapped in html
 * tags and loaded with the signs_jjss asset folder as its base URL, so relative references in it
 * resolve to files in that folder.
 */
package com.jk.module.base.module.signs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;

public class SignsDetailSSFragment extends BaseFragment {
    /**
     * The content is stored under the Intent.EXTRA_TEXT key in the arguments bundle, so it
     * survives fragment recreation.
     */
    public static SignsDetailSSFragment newInstance(String content) {
        SignsDetailSSFragment fragment = new SignsDetailSSFragment();
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TEXT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signs_detail_ss_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // If the arguments or the text are missing, content stays empty and the page becomes
        // "<html></html>".
        String content = "";
        if (arguments != null) {
            content = arguments.getString(Intent.EXTRA_TEXT, "");
        }

        ((WebView) view.findViewById(R.id.content)).loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", "<html>" + content + "</html>", "text/html", "utf-8", null);
    }
}
