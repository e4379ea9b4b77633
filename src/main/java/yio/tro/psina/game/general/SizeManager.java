/*
 * Derives the level's world rectangle from a level size. The width is a multiplier times the UI
 * frame width, and the height is fixed at 1.6 times the width.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.Yio;
import yio.tro.psina.stuff.RectangleYio;

public class SizeManager {

    public RectangleYio position;
    public LevelSize initialLevelSize;
    public float boundWidth;
    public float boundHeight;


    public SizeManager() {
        position = new RectangleYio();
    }


    public static double getSizeValue(LevelSize levelSize) {
        // Sizes other than average, big and giant map to 2.
        switch (levelSize) {
            default:
                return 2;
            case average:
                return 2.5;
            case big:
                return 3.2;
            case giant:
                return 4;
        }
    }


    public void initLevelSize(LevelSize levelSize) {
        initialLevelSize = levelSize;
        setBounds(getSizeValue(levelSize));
    }


    /**
     * Example: with a UI frame 500 wide and average size, the width is 1250 and the height is
     * 2000, with the rectangle anchored at the origin.
     */
    void setBounds(double mod) {
        boundWidth = (float) (mod * Yio.uiFrame.width);
        boundHeight = 1.6f * boundWidth;
        position.set(0, 0, boundWidth, boundHeight);
    }
}
