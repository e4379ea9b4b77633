/*
 * A small indicator bar of SwitchUiElement, placed at fractions rx and ry of the switch's view
 * rectangle and scaled with the switch's appear factor. When maskDeltaFactor is above zero it
 * slides toward a row position inside the mask. setTargetState drives a separate factorYio toward
 * on or off, and move both repositions the lamp and advances that factor.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SuLamp {

    SwitchUiElement switchUiElement;
    public RectangleYio position;
    PointYio tempPoint;
    float defWidth, defHeight;
    public float rx, ry;
    public FactorYio factorYio;
    boolean targetState;


    public SuLamp(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        position = new RectangleYio();
        tempPoint = new PointYio();
        defWidth = switchUiElement.defLampWidth;
        // The height is a third of the width, so a width of 0.03 gives a height of 0.01.
        defHeight = defWidth / 3;
        factorYio = new FactorYio();
        targetState = false;
    }


    private void updatePosition() {
        float factorValue = switchUiElement.getFactor().getValue();
        tempPoint.x = switchUiElement.getViewPosition().x + rx * switchUiElement.getViewPosition().width;
        tempPoint.y = switchUiElement.getViewPosition().y + ry * switchUiElement.getViewPosition().height;
        position.width = defWidth * factorValue;
        position.height = defHeight * factorValue;
        position.x = tempPoint.x - position.width / 2;
        position.y = tempPoint.y - position.height / 2;

        float maskDeltaValue = switchUiElement.maskDeltaFactor.getValue();
        // At zero the lamp stays at its rx, ry anchor, and any positive value blends in the row
        // offset.
        if (maskDeltaValue > 0) {
            float idealX = switchUiElement.maskWidth / 2 - (switchUiElement.lengthOfLampsRow + position.width) / 2;
            // idealX is scaled by maskDeltaValue, so at 0.5 the lamp moves half of that offset.
            position.x += idealX * maskDeltaValue;
        }
    }


    void move() {
        updatePosition();
        factorYio.move();
    }


    public void setTargetState(boolean targetState) {
        this.targetState = targetState;
        syncFactorWithState();
    }


    void syncFactorWithState() {
        // These checks keep a repeated call from restarting an animation already heading the same
        // way; turning on and turning off use different speed values.
        if (targetState && !factorYio.isInAppearState()) {
            factorYio.appear(MovementType.approach, 3);
        }

        if (!targetState && !factorYio.isInDestroyState()) {
            factorYio.destroy(MovementType.approach, 2);
        }

    }
}
