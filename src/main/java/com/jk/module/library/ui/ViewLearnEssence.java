/*
 * An abstract list panel of user comments under a learning item. The host supplies the rows
 * through setEssenceData, and submit, edit, like, unlike, delete and lock actions are passed out
 * through the abstract callbacks. Each row is drawn by the inner adapter, which reads the outer
 * view's mode and nightMode on every bind. setEssenceData has to run before addComment, setMode or
 * setNightMode, because those three call the adapter, which is null until then. Typed text is
 * stored with "<br/>" in place of newlines, and that is turned back into newlines when it is shown
 * for editing.
 */
package com.jk.module.library.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.jk.module.library.R;
import com.jk.module.library.common.view.FullListView;
import com.jk.module.library.common.view.like.LikeButton;
import com.jk.module.library.model.BeanCommentEssence;
import com.welrotro.pldialog.PLDialogInput;

import app.util2.ImageLoader;

import com.jk.module.library.common.view.like.LikeListener;

import java.util.ArrayList;

import app.prefs.LearnPrefs;
import app.prefs.UserPrefs;

public abstract class ViewLearnEssence extends RelativeLayout {
    /**
     * Text size mode passed to LearnPrefs.computeTextSize when rows are bound. The adapter is
     * refreshed on change so visible rows pick it up.
     */
    public int mode;
    public boolean nightMode;

    /**
     * Read only by show2. When true, the lock prompt stays hidden.
     */
    public boolean locked;

    public final View lineTop;
    public AppCompatTextView titleView;
    public AppCompatTextView lockView;
    public final FullListView listView;
    public final AppCompatButton mineButton;
    public EssenceAdapter adapter;

    public void addComment(BeanCommentEssence item) {
        adapter.addItem(item);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Stores the mode and rebinds every visible row so the new text sizes apply. This throws if
     * setEssenceData has not run yet.
     */
    public void setMode(int mode) {
        this.mode = mode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Recolors the header views at once. Rows are recolored through notifyDataSetChanged, since
     * getView reads nightMode on each bind.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            lineTop.setBackgroundColor(Color.parseColor("#1f1f21"));
            titleView.setTextColor(getResources().getColor(R.color.text_ccc, null));
            lockView.setTextColor(getResources().getColor(R.color.text_ccc, null));
            lockView.setBackgroundResource(R.drawable.btn_r4_stroke_night);
        } else {
            lineTop.setBackgroundColor(Color.parseColor("#f7f7f7"));
            titleView.setTextColor(getResources().getColor(R.color.text_333, null));
            lockView.setTextColor(getResources().getColor(R.color.text_333, null));
            lockView.setBackgroundResource(R.drawable.btn_r4_f8f9fb);
        }
        this.nightMode = nightMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter keeps this list itself rather than a copy, so later adds, removes and edits
     * change the caller's list. A null list shows no rows.
     */
    public void setEssenceData(ArrayList<BeanCommentEssence> items) {
        adapter = new EssenceAdapter(items);
        listView.setAdapter(adapter);
    }

    public ViewLearnEssence(Context context) {
        this(context, null);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public ViewLearnEssence(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLearnEssence(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.learn_view_essence, this);
        lineTop = findViewById(R.id.line_top);
        titleView = findViewById(R.id.tv_title);
        lockView = findViewById(R.id.tv_lock);
        listView = findViewById(R.id.mFullListView);
        mineButton = findViewById(R.id.btn_essence_mine);
        mineButton.setOnClickListener(this::showInputDialog);
        lockView.setOnClickListener(this::onLockClick);
    }

    /**
     * Opens the input dialog titled with the "mine" button's text, and restyles its parts for
     * night mode. Confirmed text goes to onContentInput.
     */
    public final void showInputDialog(View v) {
        PLDialogInput dialogInput = new PLDialogInput(getContext());
        dialogInput.setTitle(mineButton.getText().toString());
        if (nightMode) {
            dialogInput.getBg().setBackgroundColor(getResources().getColor(R.color.learn_bg_black, null));
            dialogInput.getTextViewTitle().setTextColor(getResources().getColor(R.color.text_ccc, null));
            dialogInput.getTextViewTitleSub().setTextColor(getResources().getColor(R.color.text_666, null));
            dialogInput.getEditText().setHintTextColor(getResources().getColor(R.color.text_666, null));
            dialogInput.getEditText().setTextColor(getResources().getColor(R.color.text_ccc, null));
            dialogInput.getBtnCancel().setBackgroundResource(R.drawable.list_selector_r64_trans);
        }
        dialogInput.setMustInput(false);
        dialogInput.setCallback(this::onContentInput).show();
    }

    /**
     * Trims the input and drops it if empty, then swaps newlines for "<br/>" before passing it to
     * onSubmit. For example, " hi\nthere " becomes "hi<br/>there".
     */
    public final void onContentInput(Object[] data) {
        String content = ((String) data[0]).trim();
        if (content.isEmpty()) return;
        content = content.replace("\n", "<br/>");
        onSubmit(content);
    }

    public final void onLockClick(View v) {
        onLockRequested();
    }

    /**
     * Shows the panel. The lock prompt appears only while locked is false.
     */
    public void show2() {
        setVisibility(VISIBLE);
        lockView.setVisibility(locked ? GONE : VISIBLE);
    }

    public abstract void onSubmit(String content);

    public abstract void onEdit(BeanCommentEssence text);

    public abstract void onLike(long commentId, int questionId);

    public abstract boolean isLiked(long commentId);

    public abstract void onUnlike(long commentId);

    public abstract void onDelete(long commentId);

    public abstract void onLockRequested();

    /**
     * Adapter over the comment list. Rows are read straight from items by position, not through
     * getItem.
     */
    public class EssenceAdapter extends BaseAdapter {

        public final ArrayList<BeanCommentEssence> items;

        public EssenceAdapter(ArrayList<BeanCommentEssence> items) {
            this.items = items;
        }

        /**
         * Appends the comment and redraws, so a new comment appears at the end of the list.
         */
        public void addItem(BeanCommentEssence essence) {
            items.add(essence);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return items == null || items.isEmpty();
        }

        /**
         * Reuses a recycled row when there is one, so every setting below is applied again on each
         * bind. Otherwise a reused row would keep the avatar, visibility, colors and listeners of
         * an earlier comment.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new row has its child views looked up once and cached in a ViewHolder stored as
            // the row's tag.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.learn_view_essence_list, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.ic_head);
                holder.nameView = view.findViewById(R.id.tv_name);
                holder.contentView = view.findViewById(R.id.tv_content);
                holder.likeCountView = view.findViewById(R.id.tv_like_count);
                holder.likeButton = view.findViewById(R.id.btn_like);
                holder.deleteButton = view.findViewById(R.id.btn_del);
                holder.editButton = view.findViewById(R.id.btn_edit);
                holder.dividerView = view.findViewById(R.id.line_divider);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final BeanCommentEssence essence = items.get(position);
            holder.nameView.setText(essence.getNickName());
            // The user's own text is stored plain with "<br/>" breaks, so it is escaped to render.
            String html = essence.isMine() ? TextUtils.htmlEncode(essence.getContent_().replace("<br/>", "\n")).replace("\n", "<br/>") : essence.getContent_();
            holder.contentView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Own comments show the user's stored avatar, delete and edit buttons, and no like
            // button or count.
            if (essence.isMine()) {
                ImageLoader.load(holder.icon, UserPrefs.getAvatar(), R.mipmap.ic_default_head_empty_me);
                holder.likeButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
                holder.likeCountView.setText("");
            } else {
                // A comment with top value 1 gets a bundled avatar image. Any other value loads
                // the author's avatar, with a default fallback.
                if (essence.getTop_() == 1) {
                    Glide.with(holder.icon.getContext())
                            .load(R.mipmap.ic_avatar_kf2)
                            .dontAnimate()
                            .into(holder.icon);
                } else {
                    ImageLoader.load(holder.icon, essence.getUserHead(), R.mipmap.ic_default_head_empty_me);
                }
                // A locally liked comment shows its count including the user's own like
                if (isLiked(essence.getId_())) {
                    // With a stored count of 5 and a local like, this shows 6 and the button is
                    // set to liked.
                    holder.likeCountView.setText(String.valueOf(essence.getCount_() + 1));
                    holder.likeButton.setLiked(true);
                } else {
                    holder.likeCountView.setText(String.valueOf(essence.getCount_()));
                    holder.likeButton.setLiked(false);
                }
                holder.likeButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }

            if (nightMode) {
                holder.nameView.setTextColor(getResources().getColor(R.color.text_555, null));
                holder.contentView.setTextColor(getResources().getColor(R.color.text_ccc, null));
                holder.likeCountView.setTextColor(getResources().getColor(R.color.text_555, null));
                holder.dividerView.setBackgroundColor(getResources().getColor(R.color.divider_black, null));
                holder.editButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_555, null)));
                holder.deleteButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_555, null)));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.text_999, null));
                holder.contentView.setTextColor(getResources().getColor(R.color.text_555, null));
                holder.likeCountView.setTextColor(getResources().getColor(R.color.text_999, null));
                holder.dividerView.setBackgroundColor(getResources().getColor(R.color.divider, null));
                holder.editButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_999, null)));
                holder.deleteButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.text_999, null)));
            }

            // Base sizes of 12, 14 and 10 dp are scaled by the current mode.
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(mode, 12.0F));
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(mode, 14.0F));
            holder.likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, LearnPrefs.computeTextSize(mode, 10.0F));
            // The listener is replaced on every bind so it acts on this row's comment. Liking
            // shows the stored count plus one and unliking shows the stored count, which matches
            // the display rule used above.
            holder.likeButton.setOnLikeListener(new LikeListener() {
                @Override
                public void unliked(LikeButton likeButton) {
                    holder.likeCountView.setText(String.valueOf(essence.getCount_()));
                    onUnlike(essence.getId_());
                }

                @Override
                public void liked(LikeButton likeButton) {
                    holder.likeCountView.setText(String.valueOf(essence.getCount_() + 1));
                    onLike(essence.getId_(), essence.getQuestion_id_());
                }
            });
            // Reports the delete, then removes the row at this bind's position from the shared
            // list and redraws.
            holder.deleteButton.setOnClickListener(v -> {
                onDelete(essence.getId_());
                items.remove(position);
                notifyDataSetChanged();
            });
            holder.editButton.setOnClickListener(v -> {
                // "<br/>" is turned back into newlines so the dialog shows real line breaks. This
                // text is also the baseline for detecting a change.
                final String originText = essence.getContent_().replace("<br/>", "\n");
                PLDialogInput dialogInput = new PLDialogInput(getContext());
                dialogInput.setTitle(mineButton.getText().toString());
                if (nightMode) {
                    dialogInput.getBg().setBackgroundColor(getResources().getColor(R.color.learn_bg_black, null));
                    dialogInput.getTextViewTitle().setTextColor(getResources().getColor(R.color.text_ccc, null));
                    dialogInput.getTextViewTitleSub().setTextColor(getResources().getColor(R.color.text_666, null));
                    dialogInput.getEditText().setHintTextColor(getResources().getColor(R.color.text_666, null));
                    dialogInput.getEditText().setTextColor(getResources().getColor(R.color.text_ccc, null));
                    dialogInput.getBtnCancel().setBackgroundResource(R.drawable.list_selector_r64_trans);
                }
                dialogInput.setMustInput(false);
                dialogInput.setOriginContent(originText);
                dialogInput.setCallback(data -> {
                    String content = ((String) data[0]).trim();
                    // Empty input or text equal to the original is ignored, so onEdit fires only
                    // on a real change.
                    if (content.isEmpty()) return;
                    if (TextUtils.equals(originText, content)) return;
                    content = content.replace("\n", "<br/>");
                    // The stored bean is updated in place before the redraw and before onEdit
                    // receives it.
                    items.get(position).setContent_(content);
                    adapter.notifyDataSetChanged();
                    onEdit(items.get(position));
                }).show();
            });
            return view;
        }

        /**
         * Caches a row's child views so a rebind needs no further findViewById lookups.
         */
        public static class ViewHolder {
            public ShapeableImageView icon;
            public AppCompatTextView nameView;
            public AppCompatTextView contentView;
            public AppCompatTextView likeCountView;
            public LikeButton likeButton;
            public AppCompatImageButton deleteButton;
            public AppCompatImageButton editButton;
            public View dividerView;
        }
    }
}
