/*
 * Shows a list of subject videos in a recycler view, loaded through the BaseFragment cycle of
 * loadData, doInBackground, then onSuccess or onError. onViewCreated reads the arguments, builds
 * the adapter and layout manager, derives subjectCode from the stored vehicle type and starts the
 * first load. A successful load rebuilds the adapter as a FilterHeader, the videos and a bottom
 * spacer. The header's buttons rewrite the shared subjectCode field and reload, so the fragment's
 * fields hold the filter state used by all inner classes. Tapping a row opens either a web page or
 * the video player.
 */
package com.jk.module.base.module.km23;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.base.R;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.model.BeanVideoShort;
import com.jk.module.library.ui.web.WebActivity;
import com.welrotro.PLRecyclerView;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLGridLayoutManager;
import com.welrotro.recyclerview.PLLinearLayoutManager;
import com.welrotro.recyclerview.SectionItem;

import app.util2.AppUtils;
import app.util2.VehicleType;
import app.util2.ImageLoader;
import app.util2.AppHelper;

import app.api.VideoApi;
import app.api.AppConfig;

import app.prefs.LearnPrefs;

import java.util.ArrayList;

import app.http.ApiException;

public class Km23VideoListFragment extends BaseFragment {
    /**
     * Action codes for requests this fragment handles itself; any other action is passed to the
     * superclass in doInBackground, onError and onSuccess.
     */
    public final int REQUEST_LOAD = 18;
    public final int REQUEST_LOAD_MORE = 19;
    public PLRecyclerView recyclerView;

    public VideoAdapter adapter;

    public VehicleType vehicleType;//车辆类型
    /**
     * Filter sent with each request: "C1" or "C2" for cars, "D" or "E" for motorcycles, empty for
     * other types; set in onViewCreated and rewritten by the header buttons.
     */
    public String subjectCode;
    public int kmType = 2;
    /**
     * 1 selects a linear list; any other value selects a grid with that many columns, and the view
     * holder then gives items card styling.
     */
    public int spanCount = 1;

    /**
     * km must be numeric or Integer.parseInt throws NumberFormatException; spanCount is fixed at
     * 1, so fragments from this factory use the linear layout.
     */
    public static Km23VideoListFragment newInstance(String km) {
        Km23VideoListFragment fragment = new Km23VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("kmType", Integer.parseInt(km));
        bundle.putInt("spanCount", 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object doInBackground(int action, String param1) throws ApiException {
        if (action != REQUEST_LOAD && action != REQUEST_LOAD_MORE) {
            return super.doInBackground(action, param1);
        }
        // Bus and truck lists are never filtered, so the code is cleared before every request; the
        // header also hides its buttons for these types.
        if (vehicleType == VehicleType.bus || vehicleType == VehicleType.truck) {
            subjectCode = "";
        }
        // The first argument is true only for REQUEST_LOAD_MORE, which is what refreshList sends;
        // the vehicle is sent as its enum ordinal plus one, so the first constant is sent as 1.
        return VideoApi.fetchVideoList(action == REQUEST_LOAD_MORE, kmType, vehicleType.ordinal() + 1, 1, 9999, false, subjectCode);
    }

    @Override
    public void onError(int action, int code, Object message) {
        // Load failures only switch the adapter to its error state.
        if (action == REQUEST_LOAD || action == REQUEST_LOAD_MORE) {
            adapter.showError();
            return;
        }
        super.onError(action, code, message);
    }

    @Override
    public void onSuccess(int action, Object response) {
        if (action == REQUEST_LOAD || action == REQUEST_LOAD_MORE) {
            //处理分类数据
            ArrayList<BeanVideoShort> list = (ArrayList<BeanVideoShort>) response;
            // A non-empty result replaces the whole list: the header is added first so it sits at
            // position 0, then the items, then a 96dp footer spacer. A null or empty result shows
            // the empty state instead.
            if (list != null && !list.isEmpty()) {
                adapter.clear();
                adapter.addHeader(new FilterHeader());
                adapter.addAll(list);
                adapter.addFooterSpace(AppUtils.dipToPx(96));
            } else {
                adapter.showEmpty();
            }
        }
        // Reached for every action, including the two handled above.
        super.onSuccess(action, response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments keep the defaults kmType 2 and spanCount 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            kmType = bundle.getInt("kmType", 2);
            spanCount = bundle.getInt("spanCount", 1);
        }

        adapter = new VideoAdapter();

        if (spanCount == 1) {
            recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new PLGridLayoutManager(getActivity(), spanCount));
        }
        recyclerView.setAdapterWithLoading(adapter);
        // Pull-to-refresh goes through refreshList.
        recyclerView.setRefreshListener(this::refreshList);

        // Sets the initial filter so the first request is already narrowed for cars and
        // motorcycles.
        vehicleType = LearnPrefs.getCarTypeEnum();
        if (this.vehicleType == VehicleType.car) {
            subjectCode = "C1";
        } else if (vehicleType == VehicleType.motor) {
            subjectCode = "D";
        } else {
            subjectCode = "";
        }

        loadData(REQUEST_LOAD);
    }

    /**
     * Clears the list first, then requests with REQUEST_LOAD_MORE, so fetchVideoList gets true as
     * its first argument.
     */
    private void refreshList() {
        adapter.clear();
        loadData(REQUEST_LOAD_MORE);
    }

    /**
     * Header row with the sub-type buttons and three icons that open exam web pages.
     */
    public class FilterHeader implements SectionItem {

        public RadioGroup typeGroup;

        public RadioButton typeOneButton;

        public RadioButton typeTwoButton;

        @Override
        public View createView(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.km23_video_list_head, parent, false);

            typeGroup = view.findViewById(R.id.rg_type);
            typeOneButton = view.findViewById(R.id.rb_type_1);
            typeTwoButton = view.findViewById(R.id.rb_type_2);
            view.findViewById(R.id.ic_exam_rule).setOnClickListener(this::onRuleClick);
            view.findViewById(R.id.ic_exam_norm).setOnClickListener(this::onNormClick);
            view.findViewById(R.id.ic_exam_step).setOnClickListener(this::onStepClick);
            return view;
        }

        /**
         * Labels the two buttons for the vehicle type, fills an empty subjectCode with the type's
         * default and checks the button that matches the current code. For motorcycles "D" checks
         * the second button and "E" the first, matching the click handlers below.
         */
        @Override
        public void onBind() {
            if (vehicleType == VehicleType.car) {
                typeOneButton.setText("手动挡");
                typeTwoButton.setText("自动挡");

                if (TextUtils.isEmpty(subjectCode)) {
                    subjectCode = "C1";
                }

                if (TextUtils.equals(subjectCode, "C1")) {
                    typeOneButton.setChecked(true);
                } else if (TextUtils.equals(subjectCode, "C2")) {
                    typeTwoButton.setChecked(true);
                }

                typeGroup.setVisibility(View.VISIBLE);
            } else if (vehicleType == VehicleType.motor) {
                typeOneButton.setText("两轮");
                typeTwoButton.setText("三轮");

                if (TextUtils.isEmpty(subjectCode)) {
                    subjectCode = "D";
                }

                if (TextUtils.equals(subjectCode, "D")) {
                    typeTwoButton.setChecked(true);
                } else if (TextUtils.equals(subjectCode, "E")) {
                    typeOneButton.setChecked(true);
                }

                typeGroup.setVisibility(View.VISIBLE);
            } else {
                typeGroup.setVisibility(View.GONE);
            }

            // Click listeners rather than a RadioGroup change listener, so the handlers read the
            // clicked button's checked state.
            typeOneButton.setOnClickListener(this::onCarTypeChecked);
            typeTwoButton.setOnClickListener(this::onMotorTypeChecked);
        }

        /**
         * Each of these three handlers opens a page whose URL AppHelper builds from kmType and
         * vehicleType.
         */
        private void onRuleClick(View view) {
            WebActivity.openUrl(AppHelper.getExamRuleUrl(kmType, vehicleType));
        }

        private void onNormClick(View view) {
            WebActivity.openUrl(AppHelper.getExamNormUrl(kmType, vehicleType));
        }

        private void onStepClick(View view) {
            WebActivity.openUrl(AppHelper.getExamStepUrl(kmType, vehicleType));
        }

        /**
         * Bound to the first button: sets "C1" for cars or "E" for motorcycles and reloads; other
         * vehicle types do nothing.
         */
        public final void onCarTypeChecked(View view) {
            RadioButton radioButton = (RadioButton) view;
            if (radioButton.isChecked()) {
                if (vehicleType == VehicleType.car) {
                    subjectCode = "C1";
                    loadData(REQUEST_LOAD);
                } else if (vehicleType == VehicleType.motor) {
                    subjectCode = "E";
                    loadData(REQUEST_LOAD);
                }
            }
        }

        /**
         * Bound to the second button: sets "C2" for cars or "D" for motorcycles and reloads.
         */
        public final void onMotorTypeChecked(View view) {
            RadioButton radioButton = (RadioButton) view;
            if (radioButton.isChecked()) {
                if (vehicleType == VehicleType.car) {
                    subjectCode = "C2";
                    loadData(REQUEST_LOAD);
                } else if (vehicleType == VehicleType.motor) {
                    subjectCode = "D";
                    loadData(REQUEST_LOAD);
                }
            }
        }
    }

    public class VideoAdapter extends AbstractAdapter {

        public void bindItem(VideoViewHolder viewHolder, int position) {
            BeanVideoShort bean = (BeanVideoShort) get(position);
            viewHolder.bindData(bean);

            // A duration of 0 marks an item that opens a web page at the OSS path plus jump_type;
            // every other duration, including -1, goes to launchPlayer, which may show the VIP
            // dialog instead.
            viewHolder.layoutView.setOnClickListener(v -> {
                if (bean.getDuration_() == 0) {
                    WebActivity.openUrl(AppConfig.getOSSPath() + bean.getJump_type_());
                } else {
                    Km23VideoPlayActivity.launchPlayer(bean);
                }
            });
        }

        @Override
        public VideoViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(parent);
        }

        @Override
        public void onNewBindViewHolder(AbstractViewHolder viewHolder, int position) {
            bindItem(((VideoViewHolder) viewHolder), position);
        }
    }

    public class VideoViewHolder extends AbstractViewHolder {

        /**
         * Views are looked up once from the item layout when the holder is constructed.
         */
        public final View layoutView = itemView.findViewById(R.id.layout);

        public final ShapeableImageView coverImage = itemView.findViewById(R.id.iv_cover);

        public final AppCompatImageView playIcon = itemView.findViewById(R.id.ic_play);

        public final AppCompatTextView titleText = itemView.findViewById(R.id.tv_title);

        public final AppCompatTextView subtitleText = itemView.findViewById(R.id.tv_title_sub);

        public final AppCompatTextView durationText = itemView.findViewById(R.id.tv_duration);

        public final View vipIcon = itemView.findViewById(R.id.iv_vip);

        public VideoViewHolder(ViewGroup parent) {
            super(parent, R.layout.km23_video_list);

            // Grid mode: 6dp margins on every side, a rounded white background and a hidden
            // divider line.
            if (spanCount != 1) {

                int margin = AppUtils.dipToPx(6);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutView.getLayoutParams();
                params.setMargins(margin, margin, margin, margin);

                layoutView.setBackgroundResource(R.drawable.btn_r6_white);
                itemView.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
            }
        }

        public void bindData(BeanVideoShort bean) {
            titleText.setText(bean.getTitle_());
            subtitleText.setText(bean.getQuestion_title_());

            // Duration 0 hides both the duration text and the play icon; -1 keeps only the icon;
            // any other value shows the formatted duration and the icon.
            if (bean.getDuration_() == 0) {
                durationText.setText("");
                durationText.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            } else if (bean.getDuration_() == -1) {
                durationText.setText("");
                durationText.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                durationText.setText(bean.getDurationString());
                durationText.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
            }

            // An empty cover falls back to the default image, which also serves as the placeholder
            // while a full cover URL loads.
            if (TextUtils.isEmpty(bean.getCover_())) {
                coverImage.setImageResource(R.mipmap.default_img);
            } else {
                ImageLoader.load(coverImage, bean.getFullCoverUrl(), R.mipmap.default_img);
            }

            // free 0 hides the VIP marker; any other value shows it.
            vipIcon.setVisibility(bean.getFree_() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setData(ItemType item) {
            bindData((BeanVideoShort) item);
        }
    }

}
