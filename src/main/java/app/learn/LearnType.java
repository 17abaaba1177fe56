package app.learn;

/**
 * What a learn screen shows; the value doubles as the request code that loads its questions.
 */
public enum LearnType {
    TYPE_NORMAL(1),
    TYPE_NORMAL_PROGRESS(2),
    TYPE_NORMAL_ALL(3),
    TYPE_NORMAL_ALL_HEADER(4),
    TYPE_NORMAL_CHAPTER(5),
    TYPE_NORMAL_IDENTICAL_SKILL(6),
    TYPE_RANDOM(7),
    TYPE_NOT_DONE(8),
    TYPE_500(9),
    TYPE_ERROR(10),
    TYPE_COLLECT(11),
    TYPE_ERROR_PRONE(12),
    TYPE_HARD_PROBLEM(13),
    TYPE_SECRET(14),
    TYPE_EXPERIENCE(15),
    TYPE_READ_EXAM(16),
    TYPE_READ_EXAM_ERR(17),
    TYPE_EXAM(18),
    TYPE_EXAM_REAL(19),
    TYPE_EXAM_CONTINUE(20),
    TYPE_EXAM_REAL_CONTINUE(21);

    private final int value;

    LearnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isExamMode(LearnType type) {
        return type == TYPE_EXAM || type == TYPE_EXAM_REAL || type == TYPE_EXAM_CONTINUE || type == TYPE_EXAM_REAL_CONTINUE;
    }

    /**
     * Practice is every mode that is neither an exam nor the review of one.
     */
    public static boolean isPracticeMode(LearnType type) {
        return type != null && !isExamMode(type) && type != TYPE_READ_EXAM && type != TYPE_READ_EXAM_ERR;
    }
}
