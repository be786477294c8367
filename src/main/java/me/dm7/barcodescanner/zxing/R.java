package me.dm7.barcodescanner.zxing;

/**
 * Declares resource identifiers, so that they are checked at compile-time.
 */
public final class R {

    private R() {
    }

    public static final class attr {

        public static final int borderAlpha = 0x7f040085;
        public static final int borderColor = 0x7f040086;
        public static final int borderLength = 0x7f040087;
        public static final int borderWidth = 0x7f04008a;
        public static final int cornerRadius = 0x7f04019d;
        public static final int finderOffset = 0x7f040247;
        public static final int laserColor = 0x7f0402e8;
        public static final int laserEnabled = 0x7f0402e9;
        public static final int maskColor = 0x7f04035a;
        public static final int roundedCorner = 0x7f04045d;
        public static final int shouldScaleToFill = 0x7f040487;
        public static final int squaredFinder = 0x7f0404bc;

        private attr() {
        }
    }

    public static final class color {

        public static final int viewfinder_border = 0x7f060378;
        public static final int viewfinder_laser = 0x7f060379;
        public static final int viewfinder_mask = 0x7f06037a;

        private color() {
        }
    }

    public static final class integer {

        public static final int viewfinder_border_length = 0x7f0b0050;
        public static final int viewfinder_border_width = 0x7f0b0051;

        private integer() {
        }
    }

    public static final class styleable {

        /**
         * Attributes that can be used with a BarcodeScannerView.
         * <p>Includes the following attributes:</p>
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #BarcodeScannerView_borderAlpha me.dm7.barcodescanner.zxing:borderAlpha}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_borderColor me.dm7.barcodescanner.zxing:borderColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_borderLength me.dm7.barcodescanner.zxing:borderLength}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_borderWidth me.dm7.barcodescanner.zxing:borderWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_cornerRadius me.dm7.barcodescanner.zxing:cornerRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_finderOffset me.dm7.barcodescanner.zxing:finderOffset}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_laserColor me.dm7.barcodescanner.zxing:laserColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_laserEnabled me.dm7.barcodescanner.zxing:laserEnabled}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_maskColor me.dm7.barcodescanner.zxing:maskColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_roundedCorner me.dm7.barcodescanner.zxing:roundedCorner}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_shouldScaleToFill me.dm7.barcodescanner.zxing:shouldScaleToFill}</code></td><td></td></tr>
         * <tr><td><code>{@link #BarcodeScannerView_squaredFinder me.dm7.barcodescanner.zxing:squaredFinder}</code></td><td></td></tr>
         * </table>
         *
         * @see #BarcodeScannerView_borderAlpha
         * @see #BarcodeScannerView_borderColor
         * @see #BarcodeScannerView_borderLength
         * @see #BarcodeScannerView_borderWidth
         * @see #BarcodeScannerView_cornerRadius
         * @see #BarcodeScannerView_finderOffset
         * @see #BarcodeScannerView_laserColor
         * @see #BarcodeScannerView_laserEnabled
         * @see #BarcodeScannerView_maskColor
         * @see #BarcodeScannerView_roundedCorner
         * @see #BarcodeScannerView_shouldScaleToFill
         * @see #BarcodeScannerView_squaredFinder
         */
        public static final int[] BarcodeScannerView = {
                R.attr.borderAlpha, R.attr.borderColor, R.attr.borderLength, R.attr.borderWidth,
                R.attr.cornerRadius, R.attr.finderOffset, R.attr.laserColor, R.attr.laserEnabled,
                R.attr.maskColor, R.attr.roundedCorner, R.attr.shouldScaleToFill, R.attr.squaredFinder
        };
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#borderAlpha}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:borderAlpha
         */
        public static final int BarcodeScannerView_borderAlpha = 0;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#borderColor}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:borderColor
         */
        public static final int BarcodeScannerView_borderColor = 1;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#borderLength}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:borderLength
         */
        public static final int BarcodeScannerView_borderLength = 2;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#borderWidth}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:borderWidth
         */
        public static final int BarcodeScannerView_borderWidth = 3;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#cornerRadius}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:cornerRadius
         */
        public static final int BarcodeScannerView_cornerRadius = 4;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#finderOffset}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:finderOffset
         */
        public static final int BarcodeScannerView_finderOffset = 5;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#laserColor}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:laserColor
         */
        public static final int BarcodeScannerView_laserColor = 6;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#laserEnabled}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:laserEnabled
         */
        public static final int BarcodeScannerView_laserEnabled = 7;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#maskColor}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:maskColor
         */
        public static final int BarcodeScannerView_maskColor = 8;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#roundedCorner}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:roundedCorner
         */
        public static final int BarcodeScannerView_roundedCorner = 9;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#shouldScaleToFill}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:shouldScaleToFill
         */
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        /**
         * <p>This symbol is the offset where the {@link me.dm7.barcodescanner.zxing.R.attr#squaredFinder}
         * attribute's value can be found in the {@link #BarcodeScannerView} array.
         *
         * @attr name me.dm7.barcodescanner.zxing:squaredFinder
         */
        public static final int BarcodeScannerView_squaredFinder = 11;

        private styleable() {
        }
    }
}
