/*
 * Shows one course's two to four vote options as buttons, sends the user's choice to the server
 * and then draws how the votes are split. setData binds a BeanCourse: it fills the buttons from
 * the '|'-separated vote_items_, and if the course already holds a pick it redraws that pick and
 * the vote counts cached in LearnRepository. A tap runs submitVote, which marks the choice at
 * once, stores it on the course and hands it to sendVote for a request through TaskRunner. On
 * success the counts are cached, the VoteListener is told and the bars are drawn; on error the
 * stored pick is cleared. The bound course is shared by every method, so setData must run before
 * any tap.
 */
package com.jk.module.base.module.course.view;

import app.questiondb.LearnRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jk.module.base.R;
import com.jk.module.library.BaseApp;
import com.jk.module.library.http.response.GetCourseVoteCountResponse;
import com.jk.module.library.model.BeanCourse;
import com.jk.module.library.model.BeanCourseVoteCount;
import com.welrotro.pldialog.PLToast;

import app.util2.AppUtils;

import app.post.PostType;

import app.api.CourseApi;

import java.util.ArrayList;

import app.http.TaskRunner;
import app.http.ApiException;
import app.http.TaskCallback;

/**
 * Each option is identified by one of the four pick codes below; the same code is stored on the
 * course, sent to the server, compared with vote_answer_ and matched against the counts the server
 * returns.
 */
public class CourseViewVoteItems extends ConstraintLayout {

    // Pick codes of the options A to D
    private static final int VOTE_PICK_A = 16;
    private static final int VOTE_PICK_B = 32;
    private static final int VOTE_PICK_C = 64;
    private static final int VOTE_PICK_D = 128;

    public final AppCompatButton buttonA;
    public final AppCompatButton buttonB;
    public final AppCompatButton buttonC;
    public final AppCompatButton buttonD;
    public final ProgressBar progressA;
    public final ProgressBar progressB;
    public final ProgressBar progressC;
    public final ProgressBar progressD;
    public final AppCompatTextView progressTextA;
    public final AppCompatTextView progressTextB;
    public final AppCompatTextView progressTextC;
    public final AppCompatTextView progressTextD;

    /**
     * Course bound by setData; the methods that read it assume it is non-null, and sendVote
     * compares against it to tell whether the view still shows the course a reply belongs to.
     */
    public BeanCourse course;
    /**
     * Optional; sendVote checks it for null before calling it.
     */
    public VoteListener voteListener;

    public CourseViewVoteItems(@NonNull Context context) {
        this(context, null);
    }

    public CourseViewVoteItems(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseViewVoteItems(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here. The layout is inflated straight into this view, so its
     * children are found on it, and each button is wired to submitVote with its own pick code.
     */
    public CourseViewVoteItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.course_vote_item, this);
        buttonA = findViewById(R.id.item_a);
        buttonB = findViewById(R.id.item_b);
        buttonC = findViewById(R.id.item_c);
        buttonD = findViewById(R.id.item_d);
        progressA = findViewById(R.id.progress_a);
        progressB = findViewById(R.id.progress_b);
        progressC = findViewById(R.id.progress_c);
        progressD = findViewById(R.id.progress_d);
        progressTextA = findViewById(R.id.tv_progress_a);
        progressTextB = findViewById(R.id.tv_progress_b);
        progressTextC = findViewById(R.id.tv_progress_c);
        progressTextD = findViewById(R.id.tv_progress_d);

        buttonA.setOnClickListener(v -> submitVote(VOTE_PICK_A));
        buttonB.setOnClickListener(v -> submitVote(VOTE_PICK_B));
        buttonC.setOnClickListener(v -> submitVote(VOTE_PICK_C));
        buttonD.setOnClickListener(v -> submitVote(VOTE_PICK_D));
    }

    /**
     * A non-zero stored pick means the course was already answered or a request for it is still
     * running, so the tap is ignored. The icons change before the server replies; for example,
     * tapping B on a day question whose vote_answer_ is 32 shows B with the right icon and raises
     * the toast.
     */
    public final void submitVote(int pick) {
        if (course.getMyVotePick() != 0) {
            return;
        }
        applyVotePick(pick);
        // This comparison is made for every course type, not only day questions.
        if (course.getVote_answer_() == pick) {
            PLToast.showSimple(BaseApp.getAppContext(), "答对啦 \uD83D\uDCAF");
        }
        // The pick is stored before the request is sent, so further taps are blocked while it
        // runs. onError clears it again, so a failed request can be retried.
        course.setMyVotePick(pick);
        // The button's label travels with the pick code as the answer text; a code outside the
        // four gives an empty text.
        String item;
        if (pick == VOTE_PICK_A) {
            item = buttonA.getText().toString();
        } else if (pick == VOTE_PICK_B) {
            item = buttonB.getText().toString();
        } else if (pick == VOTE_PICK_C) {
            item = buttonC.getText().toString();
        } else if (pick == VOTE_PICK_D) {
            item = buttonD.getText().toString();
        } else {
            item = "";
        }
        sendVote(item, pick);
    }

    /**
     * Splitting "yes|no|maybe" gives three parts, so C shows "maybe" and D is hidden; two parts
     * hide both C and D, and any other count fills C and D from the third and fourth parts, so
     * such a string needs at least four parts.
     */
    public void setData(BeanCourse course) {
        this.course = course;
        // The bar is escaped because split takes a regular expression, where a bare bar means
        // alternation.
        String[] items = course.getVote_items_().split("\\|");
        buttonA.setText(items[0]);
        buttonB.setText(items[1]);
        if (items.length == 3) {
            buttonC.setText(items[2]);
            buttonD.setText("");
            buttonC.setVisibility(VISIBLE);
            buttonD.setVisibility(GONE);
        } else if (items.length == 2) {
            buttonC.setText("");
            buttonD.setText("");
            buttonC.setVisibility(GONE);
            buttonD.setVisibility(GONE);
        } else {
            buttonC.setText(items[2]);
            buttonD.setText(items[3]);
            buttonC.setVisibility(VISIBLE);
            buttonD.setVisibility(VISIBLE);
        }
        // Icons and bars are reset in both branches because the view may still show an earlier
        // course. With a stored pick, the pick is redrawn and the bars come from the counts
        // sendVote saved to LearnRepository.
        if (course.getMyVotePick() != 0) {
            resetAnswerIcons();
            hideProgress();
            applyVotePick(course.getMyVotePick());
            updateProgress(LearnRepository.getInstance(getContext()).getVoteCounts(course.getId_()));
        } else {
            resetAnswerIcons();
            hideProgress();
        }
    }

    public void setOnVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    /**
     * Vote posts have no correct answer, so only the pick is marked with the right icon; day
     * questions compare the pick against vote_answer_. Any other course type leaves the icons as
     * they are.
     */
    public final void applyVotePick(int pick) {
        if (course.getCourseType() == PostType.VOTE.getCode()) {
            setVoteAnswer(pick);
        } else if (course.getCourseType() == PostType.DAY_QUESTION.getCode()) {
            showAnswerResult(course.getVote_answer_(), pick);
        }
    }

    /**
     * Puts the plain lettered icon back on all four buttons, undoing both setVoteAnswer and
     * showAnswerResult.
     */
    public final void resetAnswerIcons() {
        setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
        setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
        setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
        setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
    }

    /**
     * Hides every bar and percentage text; only updateProgress shows them again.
     */
    public final void hideProgress() {
        progressA.setVisibility(GONE);
        progressB.setVisibility(GONE);
        progressC.setVisibility(GONE);
        progressD.setVisibility(GONE);
        progressTextA.setVisibility(GONE);
        progressTextB.setVisibility(GONE);
        progressTextC.setVisibility(GONE);
        progressTextD.setVisibility(GONE);
    }

    /**
     * The course is captured because setData may bind another course while the request runs; the
     * callbacks store results against the captured course and touch the views only while it is
     * still the bound one. Request code 1 is passed to TaskRunner.
     */
    public final void sendVote(String answer, int pick) {
        final BeanCourse votedCourse = course;
        TaskRunner.getInstance(getContext()).execute(1, new TaskCallback() {
            @Override
            public Object doInBackground(int requestCode, String token) throws ApiException {
                return CourseApi.addCommentVote(votedCourse.getId_(), answer, pick);
            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                GetCourseVoteCountResponse response = (GetCourseVoteCountResponse) data;
                // Only a successful response records the pick in LearnRepository; the counts are
                // cached, the listener told and the bars drawn only when the returned list is
                // non-empty.
                if (response.isSucc()) {
                    LearnRepository.getInstance(BaseApp.getAppContext()).recordCourseFlag(votedCourse.getId_(), pick);
                    ArrayList<BeanCourseVoteCount> voteCounts = response.getData();
                    if (voteCounts != null && !voteCounts.isEmpty()) {
                        LearnRepository.getInstance(getContext()).saveVoteProgress(votedCourse.getId_(), voteCounts);
                        if (voteListener != null) {
                            voteListener.onVote(votedCourse.getId_(), pick);
                        }
                        // Skipped when the view now shows another course; that course's counts are
                        // still cached, so setData can draw them when it is bound again.
                        if (course == votedCourse) {
                            updateProgress(voteCounts);
                        }
                    }
                }
            }

            @Override
            public void onError(int requestCode, int code, Object data) {
                // Clearing the pick on the captured course lets submitVote accept a new tap for
                // it; the icons are reset only if this course is still on screen.
                votedCourse.setMyVotePick(0);
                if (course == votedCourse) {
                    resetAnswerIcons();
                }
            }
        });
    }

    /**
     * Sets only the left drawable and clears the top, right and bottom ones.
     */
    public final void setButtonIcon(AppCompatButton button, int iconResId) {
        button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
    }

    // Marks the correct option and, when the pick differs, the picked one as wrong
    public final void showAnswerResult(int correctAnswer, int studentAnswer) {
        // A correct answer of zero or less means none is known, so nothing is drawn.
        if (correctAnswer <= 0) {
            return;
        }
        // With no pick, the correct option is drawn as if it had been picked, so it gets the right
        // icon.
        if (studentAnswer == 0) {
            studentAnswer = correctAnswer;
        }
        // Positive codes other than the four pick codes leave the icons unchanged.
        if (studentAnswer > 0
                && studentAnswer != VOTE_PICK_A
                && studentAnswer != VOTE_PICK_B
                && studentAnswer != VOTE_PICK_C
                && studentAnswer != VOTE_PICK_D) {
            return;
        }
        // A correct answer outside the four codes also leaves the icons unchanged, so below it is
        // exactly one of A to D.
        if (correctAnswer != VOTE_PICK_A
                && correctAnswer != VOTE_PICK_B
                && correctAnswer != VOTE_PICK_C
                && correctAnswer != VOTE_PICK_D) {
            return;
        }
        // Each correct-answer branch follows one pattern: on a match the correct button gets the
        // right icon and the others plain ones; on a miss the correct button gets its _ss icon,
        // the picked one the error icon and the rest plain ones. For correct B and pick C, B shows
        // ic_answer_b_ss, C ic_answer_error, and A and D their plain icons.
        if (correctAnswer == VOTE_PICK_A) {
            if (correctAnswer == studentAnswer) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_right);
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
                return;
            }
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_ss);
            if (studentAnswer == VOTE_PICK_B) {
                setButtonIcon(buttonB, R.mipmap.ic_answer_error);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_C) {
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_error);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_D) {
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_error);
            }
            return;
        }
        if (correctAnswer == VOTE_PICK_B) {
            if (correctAnswer == studentAnswer) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonB, R.mipmap.ic_answer_right);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
                return;
            }
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_ss);
            if (studentAnswer == VOTE_PICK_A) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_error);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_C) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_error);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_D) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_error);
            }
            return;
        }
        if (correctAnswer == VOTE_PICK_C) {
            if (correctAnswer == studentAnswer) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonC, R.mipmap.ic_answer_right);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
                return;
            }
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_ss);
            if (studentAnswer == VOTE_PICK_A) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_error);
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_B) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonB, R.mipmap.ic_answer_error);
                setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
            } else if (studentAnswer == VOTE_PICK_D) {
                setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
                setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
                setButtonIcon(buttonD, R.mipmap.ic_answer_error);
            }
            return;
        }
        // Reached only when the correct answer is D, since the checks above rule out every other
        // value.
        if (correctAnswer == studentAnswer) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
            setButtonIcon(buttonD, R.mipmap.ic_answer_right);
            return;
        }
        setButtonIcon(buttonD, R.mipmap.ic_answer_d_ss);
        if (studentAnswer == VOTE_PICK_A) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_error);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
        } else if (studentAnswer == VOTE_PICK_B) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_error);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
        } else if (studentAnswer == VOTE_PICK_C) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_error);
        }
    }

    /**
     * Marks the picked option with the right icon and the other three with plain ones; any other
     * code leaves the icons unchanged.
     */
    private void setVoteAnswer(int answer) {
        if (answer == VOTE_PICK_A) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_right);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
            setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
        } else if (answer == VOTE_PICK_B) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_right);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
            setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
        } else if (answer == VOTE_PICK_C) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_right);
            setButtonIcon(buttonD, R.mipmap.ic_answer_d_n);
        } else if (answer == VOTE_PICK_D) {
            setButtonIcon(buttonA, R.mipmap.ic_answer_a_n);
            setButtonIcon(buttonB, R.mipmap.ic_answer_b_n);
            setButtonIcon(buttonC, R.mipmap.ic_answer_c_n);
            setButtonIcon(buttonD, R.mipmap.ic_answer_right);
        }
    }

    /**
     * An empty or null list leaves the bars as they are. Each entry's count goes to the slot of
     * its pick code; entries with other codes are dropped and a repeated code keeps the last
     * count.
     */
    public final void updateProgress(ArrayList<BeanCourseVoteCount> voteCounts) {
        if (voteCounts == null || voteCounts.isEmpty()) {
            return;
        }
        int optionAVotes = 0;
        int optionAVotes2 = 0;
        int optionAVotes3 = 0;
        int optionAVotes4 = 0;
        for (BeanCourseVoteCount voteCount : voteCounts) {
            if (voteCount.getPick_() == VOTE_PICK_A) {
                optionAVotes = voteCount.getCount_();
            } else if (voteCount.getPick_() == VOTE_PICK_B) {
                optionAVotes2 = voteCount.getCount_();
            } else if (voteCount.getPick_() == VOTE_PICK_C) {
                optionAVotes3 = voteCount.getCount_();
            } else if (voteCount.getPick_() == VOTE_PICK_D) {
                optionAVotes4 = voteCount.getCount_();
            }
        }
        // All bars share the total as their maximum so their lengths compare; with A=3 and B=1 the
        // total is 4 and bar A is filled to 3 of 4. Each text is AppUtils.getPercentString of the
        // count, the total and 0, followed by a percent sign.
        int optionAVotes5 = optionAVotes + optionAVotes2 + optionAVotes3 + optionAVotes4;
        progressA.setMax(optionAVotes5);
        progressA.setProgress(optionAVotes);
        progressB.setMax(optionAVotes5);
        progressB.setProgress(optionAVotes2);
        progressC.setMax(optionAVotes5);
        progressC.setProgress(optionAVotes3);
        progressD.setMax(optionAVotes5);
        progressD.setProgress(optionAVotes4);
        progressTextA.setText(AppUtils.getPercentString(optionAVotes, optionAVotes5, 0) + "%");
        progressTextB.setText(AppUtils.getPercentString(optionAVotes2, optionAVotes5, 0) + "%");
        progressTextC.setText(AppUtils.getPercentString(optionAVotes3, optionAVotes5, 0) + "%");
        progressTextD.setText(AppUtils.getPercentString(optionAVotes4, optionAVotes5, 0) + "%");
        progressA.setVisibility(VISIBLE);
        progressB.setVisibility(VISIBLE);
        progressTextA.setVisibility(VISIBLE);
        progressTextB.setVisibility(VISIBLE);
        // The C and D bars follow the same part-count rule that setData uses for the buttons,
        // while A and B are always shown.
        String[] options = course.getVote_items_().split("\\|");
        if (options.length == 3) {
            progressC.setVisibility(VISIBLE);
            progressD.setVisibility(GONE);
            progressTextC.setVisibility(VISIBLE);
            progressTextD.setVisibility(GONE);
        } else if (options.length == 2) {
            progressC.setVisibility(GONE);
            progressD.setVisibility(GONE);
            progressTextC.setVisibility(GONE);
            progressTextD.setVisibility(GONE);
        } else {
            progressC.setVisibility(VISIBLE);
            progressD.setVisibility(VISIBLE);
            progressTextC.setVisibility(VISIBLE);
            progressTextD.setVisibility(VISIBLE);
        }
    }

    /**
     * Called only after a successful vote whose response carried counts, with the course id and
     * the pick code.
     */
    public interface VoteListener {
        void onVote(long courseId, int pick);
    }
}
