/*
 * Holds 27 attribute identifiers in the Android resource ID layout 0xPPTTEEEE. Each value is
 * 0x7f020000 (2130837504) plus an entry index, and the indices run 0 to 26 in the order of the
 * field names. Every field is a static final int constant, so its value is inlined into any class
 * that reads it when that class is compiled, and changing a number here means recompiling those
 * readers too.
 */
package com.garvolin.teneo.va;

public final class R$attr {
    public static final int alpha = 2130837504;
    public static final int buttonSize = 2130837505;
    public static final int circleCrop = 2130837506;
    public static final int colorScheme = 2130837507;
    public static final int coordinatorLayoutStyle = 2130837508;
    /**
     * font sits at index 5 (2130837509 − 2130837504), just ahead of the nine font-prefixed entries
     * at 6 to 14.
     */
    public static final int font = 2130837509;
    public static final int fontProviderAuthority = 2130837510;
    public static final int fontProviderCerts = 2130837511;
    public static final int fontProviderFetchStrategy = 2130837512;
    public static final int fontProviderFetchTimeout = 2130837513;
    public static final int fontProviderPackage = 2130837514;
    public static final int fontProviderQuery = 2130837515;
    public static final int fontStyle = 2130837516;
    public static final int fontVariationSettings = 2130837517;
    public static final int fontWeight = 2130837518;
    public static final int imageAspectRatio = 2130837519;
    public static final int imageAspectRatioAdjust = 2130837520;
    public static final int keylines = 2130837521;
    public static final int layout_anchor = 2130837522;
    public static final int layout_anchorGravity = 2130837523;
    public static final int layout_behavior = 2130837524;
    public static final int layout_dodgeInsetEdges = 2130837525;
    public static final int layout_insetEdge = 2130837526;
    public static final int layout_keyline = 2130837527;
    public static final int scopeUris = 2130837528;
    public static final int statusBarBackground = 2130837529;
    public static final int ttcIndex = 2130837530;
}
