/*
 * Groups attribute id arrays with constants that give each attribute's position in its array.
 */
package com.torneto.firephonescreen;

public final class StyleIds {

    /**
     * Each int[] lists attribute ids in a fixed order, and each Name_attribute constant is that
     * attribute's index in the array, so reordering an array means renumbering its constants to
     * match.
     */
    public static final class Styleable {

        /**
         * The indexes follow this order: adSize at 0, adSizes at 1, adUnitId at 2.
         */
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AnimalZoomPreview = new int[]{R.attr.imageResId};
        public static final int AnimalZoomPreview_imageResId = 0;
        /**
         * Six entries, matched by FontFamily_fontProviderAuthority = 0 through
         * FontFamily_fontProviderQuery = 5 below.
         */
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        /**
         * Declared before its array, which Java allows for static constants; it matches
         * R.attr.font at index 0 of FontFamilyFont, just as fontStyle is at 1 and fontWeight at 2.
         */
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = new int[]{R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * Five entries in alphabetical order, indexed 0 to 4 by the RadialGradientView constants
         * that follow.
         */
        public static final int[] RadialGradientView = new int[]{R.attr.centerX, R.attr.centerY, R.attr.endColor, R.attr.gradientRadiusWidthPercent, R.attr.startColor};
        public static final int RadialGradientView_centerX = 0;
        public static final int RadialGradientView_centerY = 1;
        public static final int RadialGradientView_endColor = 2;
        public static final int RadialGradientView_gradientRadiusWidthPercent = 3;
        public static final int RadialGradientView_startColor = 4;
    }
}
