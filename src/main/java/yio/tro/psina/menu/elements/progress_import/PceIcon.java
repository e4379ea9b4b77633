/*
 * Icon of one code symbol. move places it at the vertical middle of the owning ProgressCodeElement
 * and delta to the right of its left edge, reading only delta, so delta has to be set before move
 * is called.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * One symbol of the shown transfer code. delta is the x offset of its center from the left edge
 * of the element; the radius is set by the element.
 */
public class PceIcon {

    ProgressCodeElement progressCodeElement;
    public PceType type;
    public CircleYio viewPosition;
    float delta;


    public PceIcon(ProgressCodeElement progressCodeElement) {
        this.progressCodeElement = progressCodeElement;
        type = null;
        viewPosition = new CircleYio();
        delta = 0;
    }


    void move() {
        RectangleYio elementView = progressCodeElement.getViewPosition();
        viewPosition.center.x = elementView.x + delta;
        viewPosition.center.y = elementView.y + elementView.height / 2;
    }
}
