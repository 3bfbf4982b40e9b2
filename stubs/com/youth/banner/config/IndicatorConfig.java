// Stand-in for Banner 2.x: com.youth.banner.config.IndicatorConfig
// (what an indicator draws: page count and position, gravity, widths, colours, spacing, margins).
package com.youth.banner.config;

public class IndicatorConfig {

    public interface Direction {
        int LEFT = 0;
        int CENTER = 1;
        int RIGHT = 2;
    }

    public static class Margins {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;

        public Margins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    private int indicatorSize;
    private int currentPosition;
    private int gravity = Direction.CENTER;
    /**
     * The space and both widths start at zero in this stub, while Banner 2.x's config starts them
     * at its dp defaults; here only CircleIndicator's constructor sets them.
     */
    private int indicatorSpace;
    private int normalWidth;
    private int selectedWidth;
    private int normalColor = 0x88ffffff;
    private int selectedColor = 0x88000000;
    private Margins margins = new Margins(0, 0, 0, 0);

    public int getIndicatorSize() { return indicatorSize; }
    public void setIndicatorSize(int indicatorSize) { this.indicatorSize = indicatorSize; }
    public int getCurrentPosition() { return currentPosition; }
    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
    public int getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public int getIndicatorSpace() { return indicatorSpace; }
    public void setIndicatorSpace(int indicatorSpace) { this.indicatorSpace = indicatorSpace; }
    public int getNormalWidth() { return normalWidth; }
    public void setNormalWidth(int normalWidth) { this.normalWidth = normalWidth; }
    public int getSelectedWidth() { return selectedWidth; }
    public void setSelectedWidth(int selectedWidth) { this.selectedWidth = selectedWidth; }
    public int getNormalColor() { return normalColor; }
    public void setNormalColor(int normalColor) { this.normalColor = normalColor; }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; }
    public Margins getMargins() { return margins; }
    public void setMargins(Margins margins) { this.margins = margins; }
}
