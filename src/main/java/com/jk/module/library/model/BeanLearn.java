/*
 * Holds one exam question (its options, bit-coded answer, explanations, keyword lists and audio
 * path) and turns that data into display text. getContentToSpanned builds the question line: it
 * starts with text placeholders that ImageSpan icons then cover. The keyword variant adds colour
 * and bold spans on top of that same builder. getAnswerReal decodes the answer sum into letters,
 * and each option getter uses the same sums to decide whether to highlight that option.
 * toContentValues writes most fields back as a database row under column names equal to the field
 * names.
 */
package com.jk.module.library.model;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.jk.module.library.BaseApp;
import com.jk.module.library.R;

import app.util2.AppUtils;

import android.text.style.ImageSpan;

import app.api.AppConfig;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.prefs.LearnPrefs;

/**
 * 每题的内容
 */
public class BeanLearn implements Serializable {

    /**
     * Leaves every field at its default (0, 0.0 or null), so the setters must fill whatever later
     * code reads; skill in particular is dereferenced without a null check by the skill getters.
     */
    public BeanLearn() {
    }

    private int id;                  //题目编号
    private int optionType;          //题目选项类型：0：判断题，1：单选题，2：多选题
    private String mediaUrl;         //媒体数据路径（图片）
    private String question;         //题目内容
    private String optionA;          //A选项内容
    private String optionB;          //B选项内容
    private String optionC;          //C选项内容
    private String optionD;          //D选项内容
    /**
     * The option getters and getAnswerReal recognise only the sums they list; any other value
     * decodes to an empty string and highlights no option.
     */
    private int answer;                  //答案内容 16=A，32=B，64=C，128=D，多选题为各项之和
    private String officialExpl;     //官方解析
    private String conciseExplain;   //简洁解析
    private String skill;            //拆分解析内容
    private String skillAnim;     //动画脚本
    /**
     * getAllKeyword joins this with skillAnswerKey, and both the question-line highlighting and
     * the option highlighting use that joined list.
     */
    private String skillQuestionKey; //题目关键词，“|”分隔
    private String skillAnswerKey;   //解析关键词，“|”分隔
    private String skillAudioM;      //男声解析音频
    private String tmp1;             //临时字段1
    private int tmp2;                //临时字段2
    private String createTime;


    private int label;                   //题目的标签
    private int difficulty;              //题目的难度
    private double wrongRate;            //题目的题目错误率
    private int chapterId;
    private String readPath;
    /**
     * A non-empty value makes isLocalBank true, which adds the city icon in front of the type icon
     * on the rendered question line.
     */
    private String localBankProvince;//题库省份


    public String getSkillQuestionKey() {
        return skillQuestionKey;
    }

    public String getSkillAnswerKey() {
        return skillAnswerKey;
    }

    /**
     * Joins the two key lists with one more "|" so they split as a single list; a null side
     * becomes the literal text null through string concatenation.
     */
    public String getAllKeyword() {
        return skillQuestionKey + "|" + skillAnswerKey;
    }

    /**
     * Sets only the listed fields; label, difficulty, explanations, animation, keyword lists,
     * readPath, chapter and province stay at their defaults, so isLocalBank is false and
     * getAllKeyword yields "null|null".
     */
    public BeanLearn(int id, int optionType, String mediaUrl, String question,
                     String optionA, String optionB, String optionC, String optionD, int answer, String skill
            , String skillAudioM) {
        this.id = id;
        this.optionType = optionType;
        this.mediaUrl = mediaUrl;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
        this.skill = skill;
        this.skillAudioM = skillAudioM;
    }

    /**
     * The province argument is stored as localBankProvince, which alone decides whether the city
     * icon is shown.
     */
    public BeanLearn(int id, int label, int difficulty, double wrongRate, int optionType, String mediaUrl, String question, String optionA,
                     String optionB, String optionC, String optionD, int answer, String officialExpl, String conciseExplain, String skill, String skillAnim
            , String skillQuestionKey, String skillAnswerKey, String skillAudioM, String readPath, int chapterId, String province) {
        this.id = id;
        this.label = label;
        this.difficulty = difficulty;
        this.wrongRate = wrongRate;
        this.optionType = optionType;
        this.mediaUrl = mediaUrl;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;
        this.officialExpl = officialExpl;
        this.conciseExplain = conciseExplain;
        this.skill = skill;
        this.skillAnim = skillAnim;
        this.skillQuestionKey = skillQuestionKey;
        this.skillAnswerKey = skillAnswerKey;
        this.skillAudioM = skillAudioM;
        this.readPath = readPath;
        this.chapterId = chapterId;
        this.localBankProvince = province;
    }

    /**
     * Decodes an answer sum into option letters for the given type. A judgement question accepts
     * only 16 or 32, and a single choice accepts one of the four single values. A multi-pick
     * accepts only sums of two or more options, so a multi-pick answer of 16 yields "". Any
     * unlisted sum or type also yields "".
     */
    public static String getAnswerReal(int optionType, int answer) {
        String answerReal = "";
        if (optionType == 0) {
            switch (answer) {
                case 16:
                    answerReal = "A";
                    break;
                case 32:
                    answerReal = "B";
                    break;
            }
        } else if (optionType == 1) {
            switch (answer) {
                case 16:
                    answerReal = "A";
                    break;
                case 32:
                    answerReal = "B";
                    break;
                case 64:
                    answerReal = "C";
                    break;
                case 128:
                    answerReal = "D";
                    break;
            }
        } else if (optionType == 2) {
            switch (answer) {
                // 48 = 16 + 32, so A and B; likewise 112 = 16 + 32 + 64 decodes to "ABC".
                case 48:
                    answerReal = "AB";
                    break;
                case 80:
                    answerReal = "AC";
                    break;
                case 96:
                    answerReal = "BC";
                    break;
                case 112:
                    answerReal = "ABC";
                    break;
                case 144:
                    answerReal = "AD";
                    break;
                case 160:
                    answerReal = "BD";
                    break;
                case 176:
                    answerReal = "ABD";
                    break;
                case 192:
                    answerReal = "CD";
                    break;
                case 208:
                    answerReal = "ACD";
                    break;
                case 224:
                    answerReal = "BCD";
                    break;
                case 240:
                    answerReal = "ABCD";
                    break;
            }
        }
        return answerReal;
    }

    /**
     * Returns 0 for a null or empty string, otherwise the first "|"-separated id found in
     * chapterIds. For example "3|7" with chapterIds [7] returns 7. Empty pieces such as in "3||7"
     * are skipped.
     */
    public static int getRealChapter(String chapters, List<Integer> chapterIds) {
        if (TextUtils.isEmpty(chapters)) {
            return 0;
        }
        String[] split = chapters.split("\\|");
        for (String value : split) {
            if (!TextUtils.isEmpty(value)) {
                // A piece that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException out of this method.
                int chapter_id1 = Integer.parseInt(value);
                if (chapterIds.contains(chapter_id1)) {
                    return chapter_id1;
                }
            }
        }
        // No listed chapter matched; MIN_VALUE keeps this result apart from the 0 returned for
        // empty input.
        return Integer.MIN_VALUE;
    }

    /**
     * Type 1 and type 2 get their own icons; any other optionType, including 0, falls back to the
     * type-0 icon.
     */
    private ImageSpan getTypeToImageSpan() {
        if (optionType == 1) {
            return new ImageSpan(BaseApp.getAppContext(), R.mipmap.ic_question_type_1);
        } else if (optionType == 2) {
            return new ImageSpan(BaseApp.getAppContext(), R.mipmap.ic_question_type_2);
        }
        return new ImageSpan(BaseApp.getAppContext(), R.mipmap.ic_question_type_0);
    }

    private ImageSpan getCityToImageSpan() {
        return new ImageSpan(BaseApp.getAppContext(), R.mipmap.ic_question_type_city);
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getReadPath() {
        return readPath;
    }

    /**
     * 题目内容，有关键词时高亮关键词
     */
    public SpannableStringBuilder getContentToSpanned(boolean isBest, int i, String keyword) {
        // An empty or null keyword takes the plain path; otherwise keywords are highlighted and
        // always bolded.
        if (TextUtils.isEmpty(keyword)) {
            return getContentToSpanned(isBest, i);
        }
        return getContentToSpannedAndKeyword(isBest, i, keyword, true);
    }

    /**
     * 【city】【type】 + 题目内容
     */
    public SpannableStringBuilder getContentToSpanned(boolean isBest, int i) {
        // "[type]" is 6 characters and the space plus tab make 8. With the city prefix the text
        // starts "[city] \t[type] \t", so the city placeholder is 0–6 and the type placeholder is
        // 8–14. Those are the offsets the spans use below.
        String typeToImage = "[type] \t";
        boolean localBank = isLocalBank();
        if (localBank) {
            typeToImage = "[city] \t" + typeToImage;
        }
        String content = typeToImage;
        if (isBest) {
            // i == -1 means no number; otherwise the 0-based index is shown 1-based. For example
            // isBest, i = 0, id 12, single choice with answer 16 gives "[type] \t1、【12,A】"
            // followed by the question.
            if (i == -1) {
                content += "【" + id + "," + getAnswerReal() + "】" + question;
            } else {
                content += (i + 1) + "、【" + id + "," + getAnswerReal() + "】" + question;
            }
        } else {
            if (i == -1) {
                content += question;
            } else {
                content += (i + 1) + "、" + question;
            }
        }

        // The ImageSpans replace the placeholder characters when drawn, so the bracketed words are
        // never shown; changing the placeholder text requires changing the span offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (localBank) {
            int typeSize = 6;
            builder.setSpan(getCityToImageSpan(), 0, typeSize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Math.min(14, 8 + 6) is always 14, exactly covering "[type]" after the 8-character
            // city prefix.
            builder.setSpan(getTypeToImageSpan(), 8, Math.min(14, 8 + typeSize),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            int typeSize = 6;
            builder.setSpan(getTypeToImageSpan(), 0, typeSize, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    public SpannableStringBuilder getContentToSpannedAndKeyword(boolean isBest, int i,
                                                                String keyword,
                                                                boolean isBold) {
        // The keyword spans are layered onto the already icon-spanned builder, so the numbering,
        // the answer tag and the icons stay in place.
        SpannableStringBuilder builder = getContentToSpanned(isBest, i);
        if (!TextUtils.isEmpty(keyword)) {
            String[] split = keyword.split("\\|");
            for (String value : split) {
                if (!TextUtils.isEmpty(value)) {
                    // A keyword is applied only if it occurs in the raw question; once it passes,
                    // the matcher scans the whole built text, so matching text in the number or
                    // answer prefix is coloured as well.
                    if (question.contains(value)) {
                        // Pattern.quote makes regex characters in a keyword match literally; every
                        // occurrence gets its own pair of spans.
                        Pattern p = Pattern.compile(Pattern.quote(value));
                        Matcher m = p.matcher(builder);
                        while (m.find()) {
                            int start = m.start();
                            int end = m.end();
                            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (isBold) {
                                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Only the province field decides this; null or empty means a general question.
     */
    public boolean isLocalBank() {
        return !TextUtils.isEmpty(localBankProvince);
    }

    //答案
    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getAnswerReal() {
        return getAnswerReal(optionType, answer);
    }


    /**
     * 正常简洁解析
     */
    public String getConciseExplain() {
        // Returns "" when there is no concise explanation or when it is identical to skill, so the
        // same text is not shown twice.
        if (TextUtils.isEmpty(conciseExplain) || TextUtils.equals(conciseExplain, skill)) {
            return "";
        }

        // A line break goes after every full-width semicolon and full stop, so "甲；乙。" becomes
        // "甲；\n乙。\n".
        String replace_ = conciseExplain.replace("；", "；\n");
        String replace_1 = replace_.replace("。", "。\n");
        return replace_1;
    }

    public void setConciseExplain(String conciseExplain) {
        this.conciseExplain = conciseExplain;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    //题目ID
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTrueOrFalse() {
        return optionType == 0;
    }

    public boolean isMultiPick() {
        return optionType == 2;
    }

    public SpannableStringBuilder getItem1ToSpannedAndKeyword() {
        // The eight listed sums are exactly those that contain 16. When A is part of the correct
        // answer its text is highlighted with all keywords; otherwise it is returned unstyled. For
        // example answer 80 (A + C) highlights A here and C in getItem3ToSpannedAndKeyword.
        if (answer == 16 || answer == 48 || answer == 80 || answer == 112 ||
                answer == 144 || answer == 176 || answer == 208 || answer == 240) {
            return AppUtils.highlightKeywords(optionA, getAllKeyword());
        }
        return new SpannableStringBuilder(optionA);
    }

    public SpannableStringBuilder getItem2ToSpannedAndKeyword() {
        // Lists every sum that contains 32 (option B).
        if (answer == 32 || answer == 48 || answer == 96 || answer == 112 ||
                answer == 160 || answer == 176 || answer == 224 || answer == 240) {
            return AppUtils.highlightKeywords(optionB, getAllKeyword());
        }
        return new SpannableStringBuilder(optionB);
    }

    public SpannableStringBuilder getItem3ToSpannedAndKeyword() {
        // Lists every sum that contains 64 (option C).
        if (answer == 64 || answer == 80 || answer == 96 || answer == 112 ||
                answer == 192 || answer == 208 || answer == 224 || answer == 240) {
            return AppUtils.highlightKeywords(optionC, getAllKeyword());
        }
        return new SpannableStringBuilder(optionC);
    }

    public SpannableStringBuilder getItem4ToSpannedAndKeyword() {
        // Lists every sum that contains 128 (option D).
        if (answer == 128 || answer == 144 || answer == 160 || answer == 176 ||
                answer == 192 || answer == 208 || answer == 224 || answer == 240) {
            return AppUtils.highlightKeywords(optionD, getAllKeyword());
        }
        return new SpannableStringBuilder(optionD);
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getLocalBankProvince() {
        return localBankProvince;
    }

    public void setLocalBankProvince(String localBankProvince) {
        this.localBankProvince = localBankProvince;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getOfficialExpl() {
        // Returns "" for null or empty input. Otherwise the two-character text backslash-n becomes
        // an HTML break, and each full-width semicolon and colon gets <br/> appended. The result
        // is meant for an HTML renderer, not plain text.
        if (TextUtils.isEmpty(officialExpl)) {
            return "";
        }
        //能自动换行
        String replace_ = officialExpl.replace("\\n", "<br/>");
        String replace_1 = replace_.replace("；", "；<br/>");
        String replace_2 = replace_1.replace("：", "：<br/>");
        return replace_2;
    }

    public void setOfficialExpl(String officialExpl) {
        this.officialExpl = officialExpl;
    }

    //A选项
    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    //B选项
    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    //C选项
    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    //D选项
    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    // 0：判断题，1：单选题，2：多选题
    public int getOptionType() {
        return optionType;
    }

    // 0：判断题，1：单选题，2：多选题
    public String getOptionTypeString() {
        // Any value other than 1 or 2 is labelled as a judgement question, matching the icon
        // fallback in getTypeToImageSpan.
        return optionType == 2 ? "多选题" : (optionType == 1 ? "单选题" : "判断题");
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    //题目内容
    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setReadPath(String readPath) {
        this.readPath = readPath;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkillAnim() {
        return skillAnim;
    }

    public void setSkillAnim(String skillAnim) {
        this.skillAnim = skillAnim;
    }

    public void setSkillAnswerKey(String skillAnswerKey) {
        this.skillAnswerKey = skillAnswerKey;
    }

    public String getSkillAudioM() {
        return skillAudioM;
    }

    public void setSkillAudioM(String skillAudioM) {
        this.skillAudioM = skillAudioM;
    }

    public void setSkillQuestionKey(String questionKey) {
        this.skillQuestionKey = questionKey;
    }

    public SpannableStringBuilder getSkill_keyword() {
        // A line break goes after each full-width semicolon before the combined question and
        // answer keywords are highlighted with a fixed colour; skill must not be null.
        String skillNew = skill.replace("；", "；\n");
        return AppUtils.highlightKeywords(
                skillNew,
                getAllKeyword(), Color.parseColor("#ff2200"), true
        );
    }

    public String getSkillRemoveTag() {
        // The tags are rewritten only when both the opening and closing bold tag occur somewhere;
        // then every occurrence of each is replaced. The white and red variants below follow the
        // same rule.
        if (skill.contains("<b>") && skill.contains("</b>")) {
            return skill.replace("<b>", "").replace("</b>", "");
        }
        return skill;
    }

    public String getSkillReplaceTagToWhite() {
        if (skill.contains("<b>") && skill.contains("</b>")) {
            return skill.replace("<b>", "<font color=white>").replace("</b>", "</font>");
        }
        return skill;
    }

    public String getSkillReplaceTagToRed() {
        if (skill.contains("<b>") && skill.contains("</b>")) {
            return skill.replace("<b>", "<font color=red>").replace("</b>", "</font>");
        }
        return skill;
    }

    public String getTmp1() {
        return tmp1;
    }

    public void setTmp1(String tmp1) {
        this.tmp1 = tmp1;
    }

    public int getTmp2() {
        return tmp2;
    }

    public void setTmp2(int tmp2) {
        this.tmp2 = tmp2;
    }

    public double getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(double wrongRate) {
        this.wrongRate = wrongRate;
    }

    public boolean isAnswerTrue(int answer2) {
        // Only a positive stored answer can match; with answer 0 every input is false, and a guess
        // of 0 or less never matches.
        return answer > 0 ? answer2 > 0 && answer2 == answer : false;
    }

    public String getOssPathReadQuestion() {
        String path = readPath;
        if (LearnPrefs.isPlaySkillAudioWomen()) {
            // Every "m" in readPath becomes "w", not just the first, when the preference for the
            // female voice is on.
            path = readPath.replace("m", "w");
        }
        // The audio file is named by question id under the read path. For example readPath "m1"
        // and id 12 give the OSS base + "jk/read/m1/12.mp3", or ".../w1/12.mp3" with the female
        // voice.
        return AppConfig.getOSSPath() + "jk/read/" + path + "/" + id + ".mp3";
    }

    /**
     * Leaves out id, chapterId, createTime, the tmp fields and the province. The two explanation
     * columns receive the raw fields, not the reformatted getter output.
     */
    public ContentValues toContentValues() {
        final ContentValues value = new ContentValues();
        value.put("label", getLabel());
        value.put("difficulty", getDifficulty());
        value.put("wrongRate", getWrongRate());
        value.put("optionType", getOptionType());
        value.put("mediaUrl", getMediaUrl());
        value.put("question", getQuestion());
        value.put("optionA", getOptionA());
        value.put("optionB", getOptionB());
        value.put("optionC", getOptionC());
        value.put("optionD", getOptionD());
        value.put("answer", getAnswer());
        value.put("officialExpl", officialExpl);
        value.put("conciseExplain", conciseExplain);
        value.put("skill", getSkill());
        value.put("skillAnim", getSkillAnim());
        value.put("skillQuestionKey", getSkillQuestionKey());
        value.put("skillAnswerKey", getSkillAnswerKey());
        value.put("skillAudioM", getSkillAudioM());
        value.put("readPath", getReadPath());
        return value;
    }
}
