/*
 * A TextSwitcher that shows one line at a time from a list of strings, sliding the new line up
 * from below while the old one slides out upward. The constructor reads text size, padding,
 * durations and colour from XML attributes, then setupView builds the list, the message handler
 * and the two animations, so these pick up the configured values. makeView builds each child
 * TextView from the same fields. setTextList replaces the list and shows its first entry. Message
 * 1001 advances to the next entry and re-posts itself every scrollDuration milliseconds, and
 * message 1002 stops that loop.
 */
package com.jk.module.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jk.module.proxy.R;

import java.util.ArrayList;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public ArrayList<String> textList;
    /**
     * -1 means nothing is shown yet. It is incremented before each display, so the first entry
     * shown is index 0, and it is reduced modulo the list size only when read.
     */
    public int currentIndex = -1;
    /**
     * Delay in milliseconds between two advances of the 1001 loop.
     */
    public int scrollDuration = 3000; //滚动时间
    public int animDuration   = 300;  //动画时间
    /**
     * Filled from a dimension attribute, so it holds pixels; makeView applies it with
     * COMPLEX_UNIT_PX.
     */
    public float textSize = 14;  //字体大小
    public Context context;
    public Handler handler;
    public int padding = 20;
    public int textColor = Color.BLACK;

    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        // getDimension converts the attribute's unit to pixels. An attribute that is absent keeps
        // the field default declared above.
        textSize = a.getDimension(R.styleable.autoScrollHeight_ASHtextSize, textSize);
        padding = (int) a.getDimension(R.styleable.autoScrollHeight_padding, padding);
        scrollDuration = a.getInteger(R.styleable.autoScrollHeight_scrollDuration, scrollDuration);
        animDuration = a.getInteger(R.styleable.autoScrollHeight_animDuration, animDuration);
        textColor = a.getColor(R.styleable.autoScrollHeight_ASHtextColor, textColor);
        a.recycle();

        // Must run after the attributes are read, because the animations and the factory's views
        // copy animDuration, padding, textSize and textColor when they are created.
        setupView();
    }


    public final void setupView() {
        textList = new ArrayList<>();
        // On 1001 with three entries and currentIndex 2, the index becomes 3 and entry 3 % 3 = 0
        // is shown, wrapping to the start. The message re-posts itself even while the list is
        // empty, so the loop keeps running until a 1002 arrives.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        if (textList.size() > 0) {
                            currentIndex ++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        handler.sendEmptyMessageDelayed(1001, scrollDuration);
                        break;
                    case 1002:
                        // Each step re-arms itself only when a 1001 runs, so removing the pending
                        // 1001 ends the loop.
                        handler.removeMessages(1001);
                        break;
                    default:
                        break;
                }
            }
        };

        // ViewSwitcher.setFactory immediately asks makeView for the switcher's two children, so
        // the styling fields must already be set at this point.
        setFactory(this);
        // Absolute pixel offsets: the incoming view starts 300 px below its resting place,
        // whatever the text size.
        Animation in = new TranslateAnimation(0.0f, 0.0f, 300.0f, 0.0f );
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());

        Animation out = new TranslateAnimation(0.0f, 0.0f, 0.0f, -300.0f );
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());

        setInAnimation(in);
        setOutAnimation(out);
    }

    @Override
    public View makeView() {
        final TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setMaxLines(1);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }

    public interface OnItemClickListener {
    }


    /**
     * Copies the entries into the view's own list instead of keeping the caller's list. An empty
     * list leaves currentIndex at -1 and the current text unchanged. This method does not start
     * the 1001 loop.
     */
    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        currentIndex = -1;
        if ( this.textList != null && this.textList.size() > 0 ) {
            currentIndex ++;
            setText(this.textList.get(currentIndex%this.textList.size()));
        }

    }
}
