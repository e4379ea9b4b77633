/*
 * An arrow marker tied to SwitchUiElement. Each move advances its two animation factors, starts a
 * fade-out once the switch is no longer touched, then places the arrow at the switch's view
 * position offset by the hook circle and pushed outward along the hook angle. spawn restarts both
 * factors from zero, so the arrow slides out and fades in again.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SuArrow {

    public CircleYio position, hook;
    SwitchUiElement switchUiElement;
    public FactorYio relocationFactor, alphaFactor;


    public SuArrow(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        position = new CircleYio();
        hook = new CircleYio();
        relocationFactor = new FactorYio();
        alphaFactor = new FactorYio();
    }


    private void checkToDisappear() {
        if (switchUiElement.touchedCurrently) return;
        // Starts the fade only once, instead of restarting it each frame.
        if (alphaFactor.isInDestroyState()) return;

        alphaFactor.destroy(MovementType.lighty, 1.6);
    }


    private void updatePosition() {
        position.center.x = switchUiElement.getViewPosition().x;
        position.center.y = switchUiElement.getViewPosition().y;

        position.center.add(hook.center);
        position.radius = hook.radius;
        position.angle = hook.angle;
        // The slide distance grows to three radii as relocationFactor reaches 1; for example,
        // radius 10 at full factor moves the arrow 30 units along the angle.
        position.center.relocateRadial(3 * relocationFactor.getValue() * position.radius, position.angle);
    }


    public float getAlpha() {
        return alphaFactor.getValue() * switchUiElement.getAlpha();
    }


    void move() {
        relocationFactor.move();
        alphaFactor.move();
        checkToDisappear();

        updatePosition();
    }


    void spawn() {
        relocationFactor.reset();
        relocationFactor.appear(MovementType.approach, 2);
        alphaFactor.reset();
        alphaFactor.appear(MovementType.approach, 2);
    }
}
