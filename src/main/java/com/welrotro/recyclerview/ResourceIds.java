/*
 * Holds fixed integer identifiers, sorted by kind into nested holder classes for layouts, images,
 * attributes, colors, view ids, strings, arrays and one attribute set. The outer class and every
 * nested class have only a private constructor, so the values are read statically and never
 * through instances. Names repeat across kinds, as with pl_rv_empty in id and string, yet they
 * stay distinct because the nested class qualifies them.
 */
package com.welrotro.recyclerview;

public final class ResourceIds {

    private ResourceIds() {

    }

    public static final class layout {
        public static final int pl_rv_empty_layout = 0x7f0c019b;
        public static final int pl_rv_error_layout = 0x7f0c019c;
        public static final int pl_rv_layout = 0x7f0c019d;
        public static final int pl_rv_load_more_failed_layout = 0x7f0c019e;
        public static final int pl_rv_load_more_layout = 0x7f0c019f;
        public static final int pl_rv_loading_layout = 0x7f0c01a0;
        public static final int pl_rv_no_more_layout = 0x7f0c01a1;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int pl_rv_ic_empty = 0x7f0f013a;
        public static final int pl_rv_ic_error = 0x7f0f013b;

        private mipmap() {
        }
    }

    /**
     * Six entries, each sharing its name with a layout constant; layout's pl_rv_layout has no
     * counterpart here.
     */
    public static final class attr {
        public static final int pl_rv_empty_layout = 0x7f04046c;
        public static final int pl_rv_error_layout = 0x7f04046d;
        public static final int pl_rv_load_more_failed_layout = 0x7f04046e;
        public static final int pl_rv_load_more_layout = 0x7f04046f;
        public static final int pl_rv_loading_layout = 0x7f040470;
        public static final int pl_rv_no_more_layout = 0x7f040471;

        private attr() {
        }
    }

    public static final class color {
        public static final int material_blue = 0x7f0602bd;
        public static final int material_green = 0x7f06030e;
        public static final int material_red = 0x7f060358;
        public static final int material_yellow = 0x7f060364;

        private color() {
        }
    }

    public static final class id {
        public static final int pl_rv_empty = 0x7f09042f;
        public static final int pl_rv_error = 0x7f090430;
        public static final int pl_rv_loading = 0x7f090431;
        public static final int pl_rv_recycler = 0x7f090432;
        public static final int pl_rv_swipe_refresh = 0x7f090433;
        public static final int progressbar = 0x7f090445;
        public static final int tv_content = 0x7f0905ad;

        private id() {
        }
    }

    public static final class string {
        public static final int pl_rv_empty = 0x7f13018d;
        public static final int pl_rv_error = 0x7f13018e;
        public static final int pl_rv_load_more_failed = 0x7f13018f;
        public static final int pl_rv_loading = 0x7f130190;
        public static final int pl_rv_no_more = 0x7f130191;

        private string() {
        }
    }

    /**
     * Only the array's identifier is held here, not its contents.
     */
    public static final class array {
        public static final int material_colors = 0x7f030003;


        private array() {
        }
    }


    public static final class styleable {
        /**
         * Lists the six attr values in the same order as the attr class. Each PLRecyclerView_
         * index below is a position in this array, so PLRecyclerView_pl_rv_load_more_layout = 3
         * picks 0x7f04046f, which equals attr.pl_rv_load_more_layout. Reordering either the array
         * or the indices breaks that match.
         */
        public static final int[] PLRecyclerView = {
                0x7f04046c, 0x7f04046d, 0x7f04046e, 0x7f04046f,
                0x7f040470, 0x7f040471
        };
        public static final int PLRecyclerView_pl_rv_empty_layout = 0;
        public static final int PLRecyclerView_pl_rv_error_layout = 1;
        public static final int PLRecyclerView_pl_rv_load_more_failed_layout = 2;
        public static final int PLRecyclerView_pl_rv_load_more_layout = 3;
        public static final int PLRecyclerView_pl_rv_loading_layout = 4;
        public static final int PLRecyclerView_pl_rv_no_more_layout = 5;

        private styleable() {
        }
    }


}
