/*
 * A single round button of the side panel, storing its offset within the panel and deriving
 * several circles from it each frame. The hit-test circle follows the panel position plus the
 * offset; the drawn circle grows with the highlight factor; the icon circle and the selection
 * circle are scaled copies of those. Its move must run in the order shown, because each circle is
 * copied from one computed just before it.
 */
package yio.tro.psina.menu.elements.gameplay.side_panel;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class SpeButton {

    SidePanelElement sidePanelElement;

    public BuildingType buildingType;

    /**
     * Offset from the panel's view position, assigned by SidePanelElement.updateDeltas.
     */
    PointYio delta;
    public CircleYio iconPosition;
    public CircleYio position;
    public CircleYio viewPosition;
    public FactorYio highlightFactor;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;


    public SpeButton(SidePanelElement sidePanelElement) {
        this.sidePanelElement = sidePanelElement;

        buildingType = null;
        delta = new PointYio();
        iconPosition = new CircleYio();
        position = new CircleYio();
        viewPosition = new CircleYio();
        highlightFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
    }


    private void moveSelection() {
        // The selection effect stays frozen while any button of the panel is held.
        if (sidePanelElement.touchedCurrently) return;

        selectionEngineYio.move();
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        iconPosition.radius *= 0.5f;
    }


    private void updatePosition() {
        position.center.x = sidePanelElement.getViewPosition().x + delta.x;
        position.center.y = sidePanelElement.getViewPosition().y + delta.y;
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(position);
        selectionPosition.radius *= 1.6f;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        float m = 0.45f;
        // A full highlight enlarges the drawn circle by 45%, so radius 10 becomes 14.5.
        viewPosition.radius *= 1 + m * highlightFactor.getValue();
    }


    public float getAlpha() {
        float m = 0.33f;
        // Unhighlighted buttons get two thirds of the panel alpha, e.g. 0.67 at panel alpha 1, and
        // fully highlighted ones get the full panel alpha.
        float beta = 1 - highlightFactor.getValue();

        return sidePanelElement.getAlpha() * (1 - m * beta);
    }


    boolean isTouchedBy(PointYio touchPoint) {
        // Hit test is a square box of half-side radius around the center, not a circle, so corners
        // just outside the circle still count.
        if (Math.abs(touchPoint.x - position.center.x) > position.radius) return false;
        if (Math.abs(touchPoint.y - position.center.y) > position.radius) return false;

        return true;
    }


    void move() {
        highlightFactor.move();
        updatePosition();
        updateViewPosition();
        updateIconPosition();
        moveSelection();
        updateSelectionPosition();
    }

}
