package com.jk.module.proxy;

/**
 * Boolean resource IDs with type byte 0x05. These ints are IDs to look up at run time, not the
 * flag values themselves.
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int config_materialPreferenceIconSpaceReserved = 0x7f050002;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;

    private R$bool() {}
}
