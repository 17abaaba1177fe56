/*
 * Lists the signed-in user's saved notes and supports search, edit and delete. Notes come either
 * from the "data" argument built by buildArgs or, when that key is absent, from a background load
 * through LearnRepository keyed by requestCode. The result is held in notes and copied into
 * noteAdapter. Search puts a filtered subset into the adapter without changing notes, and the
 * submitted term is kept in keyword so each NoteViewHolder can highlight it. Clearing the search
 * restores the full list. Edits and deletes update the row, the notes list and the repository
 * together.
 */
package com.jk.module.base.module.main;

import app.navigation.PageRoute;

import app.questiondb.LearnRepository;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.jk.module.base.R;
import com.jk.module.base.module.learn.LearnActivity;
import com.jk.module.db.entity.EntityEssenceMine;
import com.jk.module.library.common.view.BaseFragment;
import com.jk.module.library.ui.ViewActionBar;
import com.welrotro.PLRecyclerView;
import com.welrotro.pldialog.PLDialog;
import com.welrotro.pldialog.PLDialogInput;
import com.welrotro.pldialog.PLDialogLoadTxt;
import com.welrotro.recyclerview.AbstractAdapter;
import com.welrotro.recyclerview.AbstractViewHolder;
import com.welrotro.recyclerview.ItemType;
import com.welrotro.recyclerview.PLLinearLayoutManager;

import app.util2.TimeUtils;
import app.util2.AppUtils;
import app.util2.Callback;

import java.util.ArrayList;

import app.http.ApiException;

import app.prefs.UserPrefs;

import app.learn.LearnType;

/**
 * 我的笔记
 */
public class MineNoteFragment extends BaseFragment {

    public ViewActionBar actionBar;
    public PLRecyclerView recyclerView;
    public NoteAdapter noteAdapter;
    public SearchView searchView;
    /**
     * Identifies the note load in doInBackground and onSuccess; any other code falls through to
     * the base class.
     */
    public final int requestCode = 18;
    /**
     * Full note list, while the adapter may hold only a search subset of it; it starts as an empty
     * list, so it stays non-null when the fragment has no arguments.
     */
    public ArrayList notes = new ArrayList<>();
    /**
     * Last submitted search term, which NoteViewHolder.bind uses for highlighting; it is reset to
     * an empty string when the search is cleared.
     */
    public String keyword;

    public static MineNoteFragment newInstance(Bundle bundle) {
        MineNoteFragment fragment = new MineNoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the list under "data", the key onViewCreated reads back with getSerializable.
     */
    public static Bundle buildArgs(ArrayList data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_note_fragment, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        searchView = view.findViewById(R.id.mSearchView);
        actionBar = view.findViewById(R.id.mViewActionBar);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noteAdapter = new NoteAdapter();
        recyclerView.setLayoutManager(new PLLinearLayoutManager(getActivity()));
        recyclerView.setAdapterWithLoading(noteAdapter);
        //未登录
        if (UserPrefs.isAnonymous()) {
            noteAdapter.showEmpty(R.mipmap.ic_tips_empty, "请先登录");
            return;
        }
        //搜索
        actionBar.setBtnOptText("搜索");
        actionBar.setOnOptTxtListener(this::showSearch);
        actionBar.setOnBackListener(this::closeWithHint);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Holds the text from before the latest change, so a clear can tell whether the box
            // went straight from the submitted keyword to empty.
            public String lastQuery = "";

            @Override
            public boolean onQueryTextChange(String newText) {
                //恢复之前
                if (newText.isEmpty() && !TextUtils.isEmpty(keyword) && TextUtils.equals(lastQuery, keyword)) {
                    keyword = "";
                    if (notes != null && notes.size() > 0) {
                        noteAdapter.clear();
                        noteAdapter.addAll(notes);
                        noteAdapter.showNoMore();
                    } else {
                        noteAdapter.showEmpty("没有笔记哟~");
                        // With no notes there is nothing to search, so the search button text is
                        // cleared.
                        actionBar.setBtnOptText("");
                    }
                    searchView.setVisibility(View.GONE);
                    postDelayedIfAdded(this::hideKeyboard, 100L);
                    return true;
                }
                lastQuery = newText;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering always runs over the full notes list, so a new search is never
                // narrowed to the previous result. Matching uses case-sensitive String.contains on
                // the note content or the question text, and the adapter is replaced only when
                // something matches.
                keyword = query;
                ArrayList isFindNotes = new ArrayList<>();
                for (Object obj : notes) {
                    EntityEssenceMine note = (EntityEssenceMine) obj;
                    if (note.getContent().contains(keyword) || note.getQuestion().getQuestion().contains(keyword)) {
                        isFindNotes.add(note);
                    }
                }
                if (!isFindNotes.isEmpty()) {
                    noteAdapter.clear();
                    noteAdapter.addAll(isFindNotes);
                    noteAdapter.showNoMore();
                } else {
                    noteAdapter.showEmpty("没有找到【" + keyword + "】相关内容哟~");
                }
                return true;
            }

            public final void hideKeyboard() {
                AppUtils.hideKeyboard(requireActivity());
            }
        });

        // A bundle without the "data" key yields null here, which triggers the background load;
        // with no bundle at all, notes keeps its empty list and the adapter just shows no-more.
        Bundle bundle = getArguments();
        if (bundle != null) {
            notes = (ArrayList) bundle.getSerializable("data");
        }
        if (notes == null) {
            PLDialogLoadTxt.show(context);
            loadData(requestCode, false);
        } else {
            noteAdapter.addAll(notes);
            noteAdapter.showNoMore();
        }
    }

    //搜索
    private void showSearch(View v) {
        searchView.setVisibility(View.VISIBLE);
        searchView.requestFocus();
        searchView.onActionViewExpanded();
    }

    private void closeWithHint(View v) {
        AppUtils.hideKeyboard(requireActivity());
        requireActivity().finish();
    }

    @Override
    public Object doInBackground(int requestCode, String reqStr) throws ApiException {
        if (requestCode == this.requestCode) {
            return LearnRepository.getInstance(context).getEssenceMinesWithBeans();
        }
        return super.doInBackground(requestCode, reqStr);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == this.requestCode) {
            PLDialogLoadTxt.dismiss(context);
            notes = (ArrayList) object;
            // An empty result opens the intro-image page with the "no_my_comment" show type, which
            // IntroImageFragment renders as a one-button notice, and then closes this page.
            if (notes == null || notes.isEmpty()) {
                CommLayoutActivityBase.startWithParam1(PageRoute.INTRO_IMAGE, actionBar.getTitle(), "no_my_comment");
                requireActivity().finish();
                return;
            }
            noteAdapter.addAll(notes);
            noteAdapter.showNoMore();
        }
        super.onSuccess(requestCode, object);
    }

    /**
     * Notes are stored with <br/> line breaks but edited with newlines, so the text is converted
     * in both directions. callBack fires only for trimmed, non-empty text that differs from the
     * converted original, so clearing the field or leaving it unchanged saves nothing.
     */
    public final void showEditDialog(EntityEssenceMine note, Callback callBack) {
        String originContent = note.getContent().replace("<br/>", "\n");
        PLDialogInput editDialog = new PLDialogInput(getContext());
        editDialog.setTitle("修改");
        editDialog.setMustInput(false);
        editDialog.setOriginContent(originContent);
        editDialog.setCallback(input -> {
            String content = ((String) input[0]).trim();
            if (!content.isEmpty() && !TextUtils.equals(originContent, content)) {
                callBack.onCallBack(content.replace("\n", "<br/>"));
            }
        });
        editDialog.show();
    }


    /**
     * Casts each stored item to EntityEssenceMine and binds it through NoteViewHolder.
     */
    public class NoteAdapter extends AbstractAdapter {

        public void bindItem(NoteViewHolder holder, int position) {
            holder.bind((EntityEssenceMine) get(position));
        }

        @Override
        public NoteViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
            return new NoteViewHolder(parent);
        }

        @Override
        public void onNewBindViewHolder(AbstractViewHolder holder, int position) {
            bindItem((NoteViewHolder) holder, position);
        }
    }

    public class NoteViewHolder extends AbstractViewHolder {
        public final View layoutView;
        public final AppCompatTextView questionView, contentView, timeView;
        public final AppCompatImageButton editButton, deleteButton;

        public NoteViewHolder(ViewGroup parent) {
            super(parent, R.layout.mine_note_list);
            layoutView = itemView.findViewById(R.id.layout);
            questionView = itemView.findViewById(R.id.tv_question);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            editButton = itemView.findViewById(R.id.btn_edit);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }

        public void bind(EntityEssenceMine note) {
            // Opens LearnActivity in normal mode with this note's question id as a string.
            layoutView.setOnClickListener(v -> LearnActivity.startLearn(LearnType.TYPE_NORMAL, "" + note.getQuestionId()));

            // Both texts are rendered with the current keyword, so after a search the matched term
            // is highlighted in each row.
            questionView.setText(note.getQuestion().getContentToSpannedAndKeyword(false, -1, keyword, false));

            contentView.setText(note.highlightKeywords(keyword));

            timeView.setText(TimeUtils.formatRelativeTime(note.getCreateTime()));

            editButton.setOnClickListener(v -> {
                showEditDialog(note, (Callback) values -> {
                    String newValue = (String) values[0];
                    // The position is taken when the edit completes, since rows may have shifted
                    // after bind. The note is updated in place, and in notes if it is found there,
                    // then redrawn and saved.
                    int currentPosition = getAbsoluteAdapterPosition();
                    note.setContent(newValue);
                    int notePosition = notes.indexOf(note);
                    if (notePosition >= 0) {
                        ((EntityEssenceMine) notes.get(notePosition)).setContent(newValue);
                    }
                    noteAdapter.notifyItemChanged(currentPosition);
                    LearnRepository.getInstance(MineNoteFragment.this.getContext()).saveEssenceMine(note);
                });
            });

            deleteButton.setOnClickListener(v -> {
                PLDialog dialog = new PLDialog(context).setTitle("提示").setContent("要删除这条笔记吗？").setBtnOkText("删除").setBtnCancelText("取消");
                dialog.setOnClickOK(view -> {
                    // Deleting the last shown row switches to the empty state instead of removing
                    // a position, and it clears the search button text. In both cases the note
                    // leaves notes and is deleted from the repository by id.
                    if (noteAdapter.getDataSize() == 1) {
                        noteAdapter.showEmpty("没有笔记哟~");
                        actionBar.setBtnOptText("");
                        notes.remove(note);
                    } else {
                        int position = getAbsoluteAdapterPosition();
                        noteAdapter.remove(position);
                        notes.remove(note);
                    }
                    LearnRepository.getInstance(MineNoteFragment.this.getContext()).deleteEssenceMine(note.getId());
                });
                dialog.show();
            });
        }

        @Override
        public void setData(ItemType data) {
            // Lets the base holder bind an item directly by casting it to a note.
            bind((EntityEssenceMine) data);
        }
    }
}
