/*
 * Shows the membership service grid inflated from a layout. Eight items are highlighted once in
 * the constructor. The ten tier-dependent items are kept in fields so applyLevel can switch their
 * highlight per tier. The refund item gets a title chosen by build flavour and a click handler.
 * That handler opens the refund intro page only when the item's option text is non-empty.
 * Inflation must happen before any of the lookups.
 */
package com.jk.module.base.module.member.view;

import app.navigation.PageRoute;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jk.module.base.R;
import com.jk.module.base.module.main.CommLayoutActivityBase;
import com.jk.module.library.model.EnumFlavor;

public class ViewMemberService extends LinearLayout {

    public final ViewMemberServiceItem itemLrtt;
    public final ViewMemberServiceItem itemKqmj;
    public final ViewMemberServiceItem itemNtgk;
    public final ViewMemberServiceItem itemFzks;
    public final ViewMemberServiceItem itemKcms;
    public final ViewMemberServiceItem itemMfjy;
    public final ViewMemberServiceItem itemZskf;
    public final ViewMemberServiceItem itemLrbg;
    public final ViewMemberServiceItem itemYjsy;
    public final ViewMemberServiceItem itemXfjf;

    public ViewMemberService(Context context) {
        this(context, null);
    }

    public ViewMemberService(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewMemberService(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inflated children are added to this view, so findViewById below can find every
        // service item.
        inflate(context, R.layout.member_view_service, this);

        ((ViewMemberServiceItem) findViewById(R.id.service_item_jjtk)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_dtjq)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_jxyc)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_kqcc)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_bxxt)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_noad)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_slcs)).setHighlighted(true);
        ((ViewMemberServiceItem) findViewById(R.id.service_item_spjj)).setHighlighted(true);

        itemLrtt = findViewById(R.id.service_item_lrtt);
        itemKqmj = findViewById(R.id.service_item_kqmj);
        itemNtgk = findViewById(R.id.service_item_ntgk);
        itemFzks = findViewById(R.id.service_item_fzks);
        itemKcms = findViewById(R.id.service_item_kcms);
        itemMfjy = findViewById(R.id.service_item_mfjy);
        itemZskf = findViewById(R.id.service_item_zskf);
        itemLrbg = findViewById(R.id.service_item_lrbg);
        itemYjsy = findViewById(R.id.service_item_yjsy);
        itemXfjf = findViewById(R.id.service_item_xfjf);

        // The listener reads itemLrbg's option text, so this field must already be assigned here.
        itemLrbg.setOnClickListener(this::onRefundClicked);
        // Huawei builds show a compensation wording; other flavours show a refund wording.
        itemLrbg.setTitle(EnumFlavor.isHuawei() ? "不过补偿" : "不过包退");

    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a refund item without option text ignores
     * clicks.
     */
    public final void onRefundClicked(View v) {
        CharSequence title = itemLrbg.getTvOption().getText();
        if (!TextUtils.isEmpty(title)) {
            CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, "办理退款", "refund_no_vip");
        }
    }

    // Sets which of the tier-dependent services are highlighted for levels 1 to 3
    public void applyLevel(int level) {
        // Level 1 turns all ten off. Level 2 turns seven on and leaves itemMfjy, itemYjsy and
        // itemXfjf off. Level 3 turns all ten on. Any other value, such as 0 or 4, changes nothing
        // and keeps the previous states.
        if (level == 1) {
            itemKqmj.setHighlighted(false);
            itemLrtt.setHighlighted(false);
            itemNtgk.setHighlighted(false);
            itemFzks.setHighlighted(false);
            itemKcms.setHighlighted(false);
            itemMfjy.setHighlighted(false);
            itemLrbg.setHighlighted(false);
            itemZskf.setHighlighted(false);
            itemYjsy.setHighlighted(false);
            itemXfjf.setHighlighted(false);
        } else if (level == 2) {
            itemKqmj.setHighlighted(true);
            itemLrtt.setHighlighted(true);
            itemNtgk.setHighlighted(true);
            itemFzks.setHighlighted(true);
            itemKcms.setHighlighted(true);
            itemMfjy.setHighlighted(false);
            itemLrbg.setHighlighted(true);
            itemZskf.setHighlighted(true);
            itemYjsy.setHighlighted(false);
            itemXfjf.setHighlighted(false);
        } else if (level == 3) {
            itemKqmj.setHighlighted(true);
            itemLrtt.setHighlighted(true);
            itemNtgk.setHighlighted(true);
            itemFzks.setHighlighted(true);
            itemKcms.setHighlighted(true);
            itemMfjy.setHighlighted(true);
            itemZskf.setHighlighted(true);
            itemLrbg.setHighlighted(true);
            itemYjsy.setHighlighted(true);
            itemXfjf.setHighlighted(true);
        }
    }

}
