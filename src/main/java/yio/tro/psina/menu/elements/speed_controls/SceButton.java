/*
 * One speed button of SpeedControlsElement. Each move places a circle at the parent's view
 * position plus its own delta, builds a square touch area of side 2*touchRadius around that
 * centre, and stretches a copy of it to the parent's full height for the touch indication. It then
 * advances the selection and highlight animations. The steps run in this order because the touch
 * area reads the freshly updated centre, and the indication copies the touch area.
 */
package yio.tro.psina.menu.elements.speed_controls;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class SceButton {

    SpeedControlsElement speedControlsElement;
    public CircleYio position;
    PointYio delta;
    public int speed;
    public RectangleYio touchArea, touchIndication;
    public SelectionEngineYio selectionEngineYio;
    public FactorYio highlightFactor;


    public SceButton(SpeedControlsElement speedControlsElement) {
        this.speedControlsElement = speedControlsElement;
        position = new CircleYio();
        delta = new PointYio();
        // Stays -1 until SpeedControlsElement assigns 0, 1 or 3 in initButtons.
        speed = -1;
        touchArea = new RectangleYio();
        touchIndication = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        highlightFactor = new FactorYio();
    }


    private void moveSelection() {
        // The selection fade is frozen while the parent element is being touched.
        if (speedControlsElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updatePosition() {
        position.center.x = speedControlsElement.getViewPosition().x + delta.x;
        position.center.y = speedControlsElement.getViewPosition().y + delta.y;
    }


    private void updateTouchArea() {
        touchArea.width = 2 * speedControlsElement.touchRadius;
        touchArea.height = 2 * speedControlsElement.touchRadius;
        touchArea.x = position.center.x - touchArea.width / 2;
        touchArea.y = position.center.y - touchArea.height / 2;
    }


    private void updateTouchIndication() {
        touchIndication.setBy(touchArea);
        // Keeps the touch area's x and width but spans the parent's whole height.
        touchIndication.y = speedControlsElement.getViewPosition().y;
        touchIndication.height = speedControlsElement.getViewPosition().height;
    }


    public double getAlpha() {
        // A highlight of 0 gives alpha 0.34 and a highlight of 1 gives alpha 1, linear in between.
        return 1 - 0.66 * (1 - highlightFactor.getValue());
    }


    public boolean isTouchedBy(PointYio point) {
        return touchArea.isPointInside(point);
    }


    void move() {
        updatePosition();
        updateTouchArea();
        updateTouchIndication();
        moveSelection();
        highlightFactor.move();
    }
}
