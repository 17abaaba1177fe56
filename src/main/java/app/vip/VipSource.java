package app.vip;

/**
 * Where the user opened the VIP purchase from; its key travels with the order.
 */
public enum VipSource {
    none, home, userHome, feedback, closeAd, live, courseVideo, km23Video, manfenIntro,
    examReady, examScore, learnReady, learnScore, learnSkill, experience,
    classifyErrorProne, classifyHardProblem, classifyLotSkill, classifyMore, classifySpecial;

    public String getKey() {
        return name();
    }
}
