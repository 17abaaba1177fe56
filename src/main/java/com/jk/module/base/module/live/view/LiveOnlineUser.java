/*
 * Header view that shows the live-room viewer count and three round avatars. updateCount,
 * setBaseCountAndHead and shuffleHeads display baseCount plus the given count, floored at 1.
 * setRealUserCount sets the number directly. The heads list feeds the avatars, and each method
 * that changes it then calls refreshHeads, which reloads the first three entries.
 */
package com.jk.module.base.module.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.library.common.view.CircleImageView;

import app.util2.AppUtils;
import app.util2.ImageLoader;

import app.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

import app.prefs.UserPrefs;

public class LiveOnlineUser extends ConstraintLayout {

    public int count;
    public final AppCompatTextView countView;
    public final CircleImageView headImage1;
    public final CircleImageView headImage2;
    public final CircleImageView headImage3;
    /**
     * Avatar URLs in display order. refreshHeads reads indexes 0 to 2, so the list needs at least
     * three entries; the constructor provides them.
     */
    public final List<String> heads;

    /**
     * Offset added to every count passed to updateCount, setBaseCountAndHead and shuffleHeads.
     */
    public int baseCount = 0;

    public LiveOnlineUser(@NonNull Context context) {
        this(context, null);
    }

    public LiveOnlineUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOnlineUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.live_online_user, this);
        countView = findViewById(R.id.tv_online_count);
        headImage1 = findViewById(R.id.image_head1);
        headImage2 = findViewById(R.id.image_head2);
        headImage3 = findViewById(R.id.image_head3);

        heads = new ArrayList<>();
        heads.add(UserPrefs.getAvatar());
        heads.add(AppConfig.getRandomHead());
        heads.add(AppConfig.getRandomHead());
        refreshHeads();
    }

    public void refreshHeads() {
        ImageLoader.load(headImage1, heads.get(0), R.mipmap.ic_default_head_empty);
        ImageLoader.load(headImage2, heads.get(1), R.mipmap.ic_default_head_empty);
        ImageLoader.load(headImage3, heads.get(2), R.mipmap.ic_default_head_empty);
    }

    public void updateCount(int count) {
        this.count = baseCount+count;
        // Example: baseCount 20 and count 3 shows 23; baseCount 0 and count -2 shows 1.
        if (this.count < 1) {
            this.count = 1;
        }
        countView.setText(String.valueOf(this.count));
        // New heads go to the front so they appear in the first slot. The list is not trimmed
        // here, and entries past index 2 are not displayed.
        heads.add(0, AppConfig.getRandomHead());
        refreshHeads();
    }

    public void setBaseCountAndHead(String head, int baseCount, int count){
        this.baseCount = baseCount;
        this.count = baseCount+count;
        if (this.count < 1) {
            this.count = 1;
        }
        countView.setText(String.valueOf(this.count));
        heads.add(0, head);
        refreshHeads();
    }

    public void shuffleHeads(int count) {
        this.count = baseCount+count;
        if (this.count < 1) {
            this.count = 1;
        }
        countView.setText(String.valueOf(this.count));

        // Rotate in a random head roughly one time in three
        int r = AppUtils.randomInt(1, 9);
        if (r % 3 != 0) {
            return;
        }

        heads.add(0, AppConfig.getRandomHead());
        // Removes by index, 1 or 2, so the size returns to what it was before the insert and the
        // new head stays first.
        heads.remove(AppUtils.randomInt(1, 2));

        if (heads.size() < 3) {
            heads.add(AppConfig.getRandomHead());
        }
        refreshHeads();
    }

    public void removeHead(String head){
        // Removes the first equal entry, if any. The refill keeps at least three entries for
        // refreshHeads.
        heads.remove(head);
        if (heads.size() < 3){
            heads.add(AppConfig.getRandomHead());
        }
        refreshHeads();
    }

    public int getCount(){
        return count;
    }

    public void setRealUserCount(int count){
        // Both fields take the value, so later updates add to it. Unlike the other setters, this
        // one does not floor the count at 1.
        this.count = count;
        this.baseCount = count;
        countView.setText(String.valueOf(count));
    }
}
