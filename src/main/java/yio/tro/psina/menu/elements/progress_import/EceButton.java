/*
 * A code symbol button whose touch and highlight area is the bounding box of its icon circle,
 * grown by a fifth of the radius. EnterCodeElement sets the circle on every move and then calls
 * move here.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * One symbol button of the code entry. incBounds is its touch and highlight area.
 */
public class EceButton {

    EnterCodeElement enterCodeElement;
    public PceType type;
    public CircleYio iconPosition;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;


    public EceButton(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;
        type = null;
        iconPosition = new CircleYio();
        incBounds = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
    }


    private void updateIncBounds() {
        // Rebuilt from the circle on every move, so the growth never accumulates. With radius 10,
        // the box is increased by 2.
        incBounds.setBy(iconPosition);
        incBounds.increase(0.2f * iconPosition.radius);
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return incBounds.isPointInside(touchPoint);
    }


    void move() {
        updateIncBounds();
        selectionEngineYio.move();
    }
}
