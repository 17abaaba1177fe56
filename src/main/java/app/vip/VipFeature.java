package app.vip;

/**
 * Which VIP feature the purchase page introduces first.
 */
public enum VipFeature {
    DEFAULT, SIMPLIFY_500, MF_4PAGER, VIDEO_COURSE
}
