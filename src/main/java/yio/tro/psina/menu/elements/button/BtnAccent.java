/*
 * Places two accent circles at the left and right ends of a button's view rectangle, each centred
 * one half-height in from its edge, and recomputes them on each move once a color is set.
 */
package yio.tro.psina.menu.elements.button;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;

public class BtnAccent {

    ButtonYio buttonYio;
    public CircleYio leftCircle;
    public CircleYio rightCircle;
    public ColorYio color;
    RectangleYio bPos;


    public BtnAccent(ButtonYio buttonYio) {
        this.buttonYio = buttonYio;
        color = null;
        leftCircle = new CircleYio();
        rightCircle = new CircleYio();
    }


    private void updateLeftCircle() {
        leftCircle.center.y = bPos.y + bPos.height / 2;
        leftCircle.center.x = bPos.x + bPos.height / 2;
        leftCircle.radius = 0.09f * bPos.height;
    }


    private void updateRightCircle() {
        rightCircle.center.y = bPos.y + bPos.height / 2;
        rightCircle.center.x = bPos.x + bPos.width - bPos.height / 2;
        // For a view at x=0, 100 wide and 20 high, the right centre lands at x=90 with radius 2,
        // the left at x=10 with radius 1.8.
        rightCircle.radius = 0.10f * bPos.height;
    }


    void move() {
        // With no color the circles are not updated and keep their previous geometry.
        if (color == null) return;

        bPos = buttonYio.getViewPosition();

        updateLeftCircle();
        updateRightCircle();
    }


    public void setColor(ColorYio colorYio) {
        color = colorYio;
    }
}
