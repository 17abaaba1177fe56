/*
 * Lets the user pick a city from a scrolling list, a letter index, a search box or a located-city
 * row. On creation, loadCities fills cities with three header rows followed by cities from a
 * string resource, sorted by pinyin initial. CityAdapter then records where each index section
 * starts in letterPositions, which LetterListener uses to jump. A background locate request moves
 * locateState from 1 to 2 or 3 and redraws the header row. Choosing a city that differs from the
 * stored learn city saves it and shows CityDialog; dismissing it posts bus event 101 and closes
 * the screen.
 */
package com.jk.module.base.module.pickercity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.prefs.LearnPrefs;
import app.user.AppSettings;
import app.util2.AppUtils;
import app.util2.BusEvent;

import com.jk.module.base.R;
import com.jk.module.base.module.pickercity.http.GetBaiduCityResponse;
import com.jk.module.db.model.BeanBankCount;
import com.jk.module.base.module.pickercity.http.OssAction;
import com.jk.module.library.BaseApp;
import com.jk.module.library.common.view.BaseActivity;
import com.jk.module.library.common.view.ClearWriteEditText;

import app.http.ApiException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ActivityPickerCity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Request id that routes the locate call through doInBackground, onSuccess and onError; every
     * other id goes to the base class.
     */
    private final int locateRequestCode = 18;

    /**
     * Tablets open ActivityPickerCityDialog and phones open this class. FLAG_ACTIVITY_NEW_TASK is
     * needed because the start comes from the application context, not from an activity.
     */
    public static void launch() {
        Intent intent = new Intent();

        if (AppUtils.isTablet()) {
            intent.setClass(BaseApp.getAppContext(), ActivityPickerCityDialog.class);
        } else {
            intent.setClass(BaseApp.getAppContext(), ActivityPickerCity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    private void loadCities() {
        // The three placeholder rows must stay at positions 0 to 2: the adapter draws them as
        // special view types and onCityClick ignores them. Their pinyin values "0", "1" and "2"
        // map to the header labels in getIndexLetter.
        cities.add(new CityItem("定位", "", "0"));
        cities.add(new CityItem("热门", "", "1"));
        cities.add(new CityItem("全部", "", "2"));

        //加载资源中的城市数据
        List<CityItem> tempCities = new ArrayList<>();
        String[] chinaCities = this.getResources().getStringArray(R.array.picker_cities);
        for (String temp : chinaCities) {
            // Only non-empty resource entries containing a comma are passed to CityItem's string
            // constructor; all other entries are dropped.
            if (!TextUtils.isEmpty(temp) && temp.contains(",")) {
                CityItem item = new CityItem(temp);
                tempCities.add(item);
            }
        }

        //sort
        Comparator comparator = (lhs, rhs) -> {
            CityItem left = (CityItem) lhs;
            String a = left.getPinyin().substring(0, 1);
            CityItem right = (CityItem) rhs;
            String b = right.getPinyin().substring(0, 1);
            int flag = a.compareTo(b);
            return (flag == 0) ? a.compareTo(b) : flag;
        };
        tempCities.sort(comparator);

        cities.addAll(tempCities);
    }

    /**
     * Returns the section key for a pinyin: its trimmed first letter upper-cased, one of the
     * header labels for the placeholder codes, or "#" for anything else. For example " shanghai"
     * gives "S", "0" gives the locate label, and "9x" gives "#".
     */
    private String getIndexLetter(String pinyin) {
        if (pinyin == null) return "#";
        if (pinyin.trim().isEmpty()) return "#";
        char regromation = pinyin.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(regromation + "").matches()) {
            return ((regromation + "")).toUpperCase();
        } else {
            // These equality checks use the untrimmed string, unlike the letter test above.
            if (pinyin.equals("0")) return "定位";
            if (pinyin.equals("1")) return "热门";
            if (pinyin.equals("2")) return "全部";

            return "#";
        }
    }

    /**
     * Handles a touch on the letter index by jumping the list to the start of that section and
     * showing the letter in the overlay.
     */
    private class LetterListener implements LetterView.OnLetterChangedListener {
        @Override
        public void onLetterChanged(String letter) {
            // Clearing the flag stops onScroll from overwriting the overlay with the first visible
            // row while setSelection moves the list.
            scrolling = false;

            if (letterPositions == null || !letterPositions.containsKey(letter) || letterPositions.get(letter) == null) {
                return;
            }

            Integer position = (Integer) letterPositions.get(letter);
            if (position != null) {
                cityList.setSelection(position);

                overlayView.setText(letter);
                overlayView.setVisibility(View.VISIBLE);
                // Removing the pending hide task first restarts the one-second timer on each
                // letter change, so the overlay stays up while the finger moves.
                handler.removeCallbacks(scrollHideTask);
                handler.postDelayed(scrollHideTask, 1000);
            }
        }
    }

    /**
     * List adapter for cities. Positions 0 to 2 are header rows and every later position is a city
     * row with an optional section letter.
     */
    private class CityAdapter extends BaseAdapter {
        private final List items;
        private final LayoutInflater inflater;
        /**
         * getItemViewType caps the type at 4. Positions 0, 1 and 2 get their own header layouts,
         * position 3 alone has type 3, and positions 4 and above share type 4. Types 3 and 4 both
         * draw as city rows.
         */
        private final int ViewTypeCount = 5;

        private CityAdapter(List items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            // Replaces the activity's map with the first position of each section key. For
            // example, items [locate, hot, all, Anqing, Anshan, Beijing] produce {locate:0, hot:1,
            // all:2, A:3, B:5}. Position 0 is always recorded because its placeholder tag " "
            // never equals a real key.
            letterPositions = new HashMap();

            for (int pos = 0; pos < items.size(); ++pos) {
                String orderTag = " ";

                if (pos - 1 >= 0) {
                    orderTag = getIndexLetter(((CityItem) items.get(pos - 1)).getPinyin());
                }

                String selfTag = getIndexLetter(((CityItem) items.get(pos)).getPinyin());
                if (!orderTag.equals(selfTag)) {
                    String tag = getIndexLetter(((CityItem) items.get(pos)).getPinyin());
                    letterPositions.put(tag, pos);
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return ViewTypeCount;
        }

        @Override
        public int getItemViewType(int position) {
            return Math.min(position, ViewTypeCount - 1);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            int viewType = getItemViewType(position);

            // Header rows ignore convertView and are inflated on every call, so
            // notifyDataSetChanged after a locateState change always redraws them with the current
            // state.
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.pickercity_loc_city, parent, false);
                TextView locateHint = (TextView) convertView.findViewById(R.id.locateHint);
                TextView lngCity = (TextView) convertView.findViewById(R.id.lng_city);
                ProgressBar pbLocate = (ProgressBar) convertView.findViewById(R.id.pbLocate);

                View bgView = convertView.findViewById(R.id.bg_view);
                bgView.setOnClickListener((v) -> {
                    onLocateClick(lngCity, v);
                });

                if (locateState == 1) { //当前正在定位
                    locateHint.setText("正在定位");
                    lngCity.setVisibility(View.GONE);
                    pbLocate.setVisibility(View.VISIBLE);
                    lngCity.setText("");
                } else if (locateState == 2) { //定位成功
                    locateHint.setText("当前定位城市");
                    lngCity.setVisibility(View.VISIBLE);
                    lngCity.setText(locatedCity);
                    pbLocate.setVisibility(View.GONE);
                } else if (locateState == 3) { //定位失败
                    locateHint.setText("未定位到城市，请选择");
                    lngCity.setVisibility(View.VISIBLE);
                    lngCity.setText("重新获取");
                    pbLocate.setVisibility(View.GONE);
                }

                return convertView;
            } else if (viewType == 1) {
                convertView = inflater.inflate(R.layout.pickercity_hot_city, parent, false);
                GridView gridview_hot = (GridView) convertView.findViewById(R.id.mFullGridView_hot);
                // A fresh HotCityAdapter is built each time the hot row is drawn.
                final HotCityAdapter hotCityAdapter = new HotCityAdapter(context);

                gridview_hot.setOnItemClickListener((parent2, view, position2, id) -> {
                    onHotCityClick(hotCityAdapter, parent2, view, position2, id);
                });
                gridview_hot.setAdapter(hotCityAdapter);

                return convertView;
            } else if (viewType == 2) {
                return inflater.inflate(R.layout.pickercity_all_city, parent, false);
            } else {
                ViewHolder holder = null;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pickercity_all_city_item, parent, false);
                    holder = new ViewHolder();
                    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Only positions 3 and up reach this branch, so position - 1 is always valid. A
                // row whose key differs from the previous row's key starts a section: it shows the
                // letter, or a blank for "#", and gets the top background.
                if (position >= 1) {
                    holder.name.setText(((CityItem) this.items.get(position)).getName());
                    String currentStr = getIndexLetter(((CityItem) this.items.get(position)).getPinyin());
                    String previewStr = getIndexLetter(((CityItem) this.items.get(position - 1)).getPinyin());

                    if (!previewStr.equals(currentStr)) {
                        holder.alpha.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("#", currentStr)) {
                            holder.alpha.setText("");
                        } else {
                            holder.alpha.setText(currentStr);
                        }

                        holder.name.setBackgroundResource(R.drawable.btn_r4_stroke_white_top);
                    } else {
                        holder.alpha.setText("");
                        holder.alpha.setVisibility(View.GONE);

                        // Inside a section, a row followed by a same-key row gets the middle
                        // background; the last row of a section or of the whole list gets the
                        // bottom background.
                        if (position < items.size() - 1) {
                            if (TextUtils.equals(currentStr, getIndexLetter(((CityItem) this.items.get(position + 1)).getPinyin()))) {
                                holder.name.setBackgroundResource(R.drawable.btn_r4_stroke_white_middle);
                            } else {
                                holder.name.setBackgroundResource(R.drawable.btn_r4_stroke_white_bottom);
                            }
                        } else {
                            holder.name.setBackgroundResource(R.drawable.btn_r4_stroke_white_bottom);
                        }
                    }
                }

                return convertView;
            }
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }

        /**
         * In state 2, selects the displayed city text. In state 3, resets to state 1 and redraws
         * to show the progress bar before reissuing the locate request. In state 1 a click does
         * nothing.
         */
        private void onLocateClick(TextView lngCity, View v) {
            if (locateState == 2) {
                String cityName = lngCity.getText().toString();
                selectCity(cityName);
            } else if (locateState == 3) {
                locateState = 1;
                locatedCity = "";
                adapter.notifyDataSetChanged();
                requestData(locateRequestCode);
            }
        }

        private void onHotCityClick(HotCityAdapter hotCityAdapter, AdapterView<?> parent, View view, int position, long id) {
            String name = hotCityAdapter.getItem(position).getName();
            selectCity(name);
        }

    }

    /**
     * Hides the letter overlay unless the activity is finishing; it is posted with a one-second
     * delay from two places.
     */
    private class ScrollHideTask implements Runnable {

        @Override
        public void run() {
            if (!isFinishing()) overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Raw list shared by CityAdapter, onCityClick and onScroll. Its indexes equal list positions
     * because setCityAdapter passes this same list.
     */
    private final ArrayList cities = new ArrayList();
    /**
     * Backing list of SearchAdapter, cleared and refilled on every non-empty search text.
     */
    private final ArrayList searchResults = new ArrayList();
    private SearchAdapter searchAdapter;

    private void filterCities(String text) {
        // Skips the three header rows. The match is a case-sensitive substring test on name or
        // pinyin, and results are appended, so the caller must clear searchResults first.
        for (Object object : cities.subList(3, cities.size())) {
            CityItem city = (CityItem) object;
            if (city.getName().contains(text) || city.getPinyin().contains(text)) {
                searchResults.add(city);
            }
        }
    }

    private void onCityClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 2 handle their own clicks through their inner views, so only real city rows
        // select here.
        if (position >= 3) {
            String name = ((CityItem) cities.get(position)).getName();
            selectCity(name);
        }
    }

    private void onSearchResultClick(AdapterView<?> parent, View view, int position, long id) {
        String name = ((CityItem) this.searchResults.get(position)).getName();
        selectCity(name);
    }

    /**
     * Posts bus event 101 carrying the chosen name and the dialog's bank count, then closes the
     * picker.
     */
    private void onDialogDismiss(String name, CityDialog cityDialog, DialogInterface dialog) {
        BeanBankCount cfcArea = cityDialog.getBankCount();
        BusEvent.postExtra(101, name, cfcArea);
        finish();
    }

    /**
     * 选择一个城市
     */
    private void selectCity(String name) {
        //无更改
        if (TextUtils.equals(LearnPrefs.getLearnCity(), name)) {
            // Picking the city already stored as the learn city closes the screen without saving
            // or showing the dialog.
            finish();
            return;
        }

        // The city is saved before the dialog opens, so it stays saved even though the screen only
        // closes when the dialog is dismissed.
        AppSettings.setCity(name);
        final CityDialog cityDialog = new CityDialog(this);
        cityDialog.setCity(name);
        cityDialog.setOnDismissListener(dialog -> {
            onDialogDismiss(name, cityDialog, dialog);
        });
        cityDialog.show();
    }

    private LetterView letterView;
    private ListView cityList;
    private ListView searchResultList;
    private TextView overlayView;
    private TextView noResultView;
    private HashMap letterPositions;
    private Handler handler;
    private ScrollHideTask scrollHideTask;
    private BaseAdapter adapter;
    /**
     * Starts at 1, so the header row shows the progress bar until the locate request returns.
     */
    private int locateState = 1; //1:定位中，2:成功，3:失败
    private String locatedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pickercity_activity);

        // The dialog variant sizes its window to the screen height minus 72dp and a width of
        // 480dp, on a rounded white background. Phones get a white status bar instead.
        if (this instanceof ActivityPickerCityDialog) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = getResources().getDisplayMetrics().heightPixels - AppUtils.dipToPx(72);
            params.width = AppUtils.dipToPx(480);
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawableResource(R.drawable.bg_r6_white);
        } else {
            getWindow().setStatusBarColor(Color.WHITE);
        }

        cityList = findViewById(R.id.list_view);
        searchResultList = findViewById(R.id.search_result);
        noResultView = findViewById(R.id.tv_no_result);
        overlayView = findViewById(R.id.tv_overlay);
        letterView = findViewById(R.id.MyLetterListView01);
        ClearWriteEditText editText = findViewById(R.id.pickercity_edit_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the full list and letter index and hides both search views.
                if (TextUtils.isEmpty(s)) {
                    letterView.setVisibility(View.VISIBLE);
                    cityList.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                } else {
                    // Cleared before filtering because filterCities only appends.
                    searchResults.clear();
                    letterView.setVisibility(View.GONE);
                    cityList.setVisibility(View.GONE);
                    filterCities(s.toString());
                    if (searchResults.isEmpty()) {
                        noResultView.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                    } else {
                        noResultView.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The letter listener, map, handler and hide task are created before any list interaction
        // can use them.
        letterView.setOnTouchingLetterChangedListener(this.new LetterListener());
        letterPositions = new HashMap();
        handler = new Handler();
        scrollHideTask = this.new ScrollHideTask();
        cityList.setOnItemClickListener((parent, view, position, id) -> onCityClick(parent, view, position, id));

        locateState = 1;

        cityList.setAdapter(adapter);

        cityList.setOnScrollListener(this);

        searchAdapter = new SearchAdapter(this, searchResults);
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener((parent, view, position, id) -> onSearchResultClick(parent, view, position, id));

        // loadCities must run before setCityAdapter, because the CityAdapter constructor builds
        // letterPositions from the list contents at that moment.
        loadCities();
        setCityAdapter(cities);

        // Starts the locate request; its result arrives in onSuccess or onError and updates the
        // header row.
        requestData(locateRequestCode);
    }

    private boolean scrolling = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only scrolls driven by the user, flagged by onScrollStateChanged, update the overlay;
        // jumps from the letter index leave it alone.
        if (!scrolling) {
            return;
        }

        String name;
        // Header rows show their own label, and city rows show their upper-cased pinyin initial.
        // For example, a first visible row with pinyin "guangzhou" shows "G".
        if (firstVisibleItem < 3) {
            name = ((CityItem) cities.get(firstVisibleItem)).getName();
        } else {
            name = ((CityItem) cities.get(firstVisibleItem)).getPinyin();
            name = name.substring(0, 1).toUpperCase();
        }
        overlayView.setText(name);
        overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // States 1 and 2 are touch scrolling and fling, and 0 is idle. On idle, the overlay is
        // hidden one second later, and any earlier pending hide is cancelled first.
        if (scrollState == 1 || scrollState == 2) {
            scrolling = true;
        } else if (scrollState == 0) {
            scrolling = false;
            handler.removeCallbacks(scrollHideTask);
            handler.postDelayed(scrollHideTask, 1000);
        }
    }

    /**
     * Builds a new adapter, which also rebuilds letterPositions, and keeps it in adapter so the
     * locate callbacks can redraw the header row.
     */
    private void setCityAdapter(List list) {
        CityAdapter cityAdapter = this.new CityAdapter(list);
        adapter = cityAdapter;
        this.cityList.setAdapter(cityAdapter);
    }

    @Override
    public Object doInBackground(int actionId, String action) throws ApiException {
        if (actionId == locateRequestCode) {
            // Runs on the background path of the base class; only the locate request is handled
            // here.
            return OssAction.getLocateCity(null);
        }

        return super.doInBackground(actionId, action);
    }

    @Override
    public void onError(int actionId, int apiCode, Object message) {
        if (actionId == locateRequestCode) {
            // Any locate failure switches the header row to the retry prompt.
            locateState = 3;
            locatedCity = "";
            adapter.notifyDataSetChanged();
        } else {
            super.onError(actionId, apiCode, message);
        }
    }

    @Override
    public void onSuccess(int actionId, Object data) {
        if (actionId == locateRequestCode) {
            String city = ((GetBaiduCityResponse) data).getCity();

            // An empty city name is treated like a failure.
            if (TextUtils.isEmpty(city)) {
                locateState = 3;
                locatedCity = "";
                adapter.notifyDataSetChanged();
            } else {
                locateState = 2;
                // Every "市" character in the name is removed, so "北京市" is shown and selected as
                // "北京".
                locatedCity = city.replace("市", "");
                adapter.notifyDataSetChanged();
            }
        }

        // The base class is notified for every request id, including the locate request.
        super.onSuccess(actionId, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
