package app.user;

/**
 * Keys of the coupons, posters and question lists kept in CacheManager.
 */
public class CouponKeys {
    public static final String COUPON_1 = "coupon_1";
    public static final String COUPON_2 = "coupon_2";
    public static final String FIRST_COUPON = COUPON_1;
    public static final String SECOND_COUPON = COUPON_2;
    public static final String KEY_COUPON = COUPON_1;
    public static final String POSTER_LIST = "poster_list";
    public static final String POSTER_TXT = "poster_txt";
    public static final String KEY_CLASSIFY_QUESTION = "classify_question_";
}
