/*
 * Places a unit's health bar above it. The full bar follows the unit's view center on each move,
 * and the foreground, scaled by hp, stays centered inside it. The width is recomputed only after
 * onHpChanged sets the flag.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.stuff.RectangleYio;

public class HealthBarComponent {

    Unit unit;
    public RectangleYio fullPosition;
    public RectangleYio foregroundPosition;
    boolean needToUpdateWidth;


    public HealthBarComponent(Unit unit) {
        this.unit = unit;
        fullPosition = new RectangleYio();
        foregroundPosition = new RectangleYio();
    }


    private void checkToUpdateWidth() {
        if (!needToUpdateWidth) return;

        needToUpdateWidth = false;
        updateForegroundWidth();
    }


    private void updateForegroundPosition() {
        // Centers the foreground: a full bar at x 0 with width 16 and a foreground of width 8 puts
        // the foreground at x 4.
        foregroundPosition.x = fullPosition.x + fullPosition.width / 2 - foregroundPosition.width / 2;
        foregroundPosition.y = fullPosition.y;
    }


    private void updateForegroundWidth() {
        foregroundPosition.setBy(fullPosition);
        // hp is a fraction of full health, so hp 0.5 on a bar 16 wide gives a width of 8.
        foregroundPosition.width = (float) (unit.hp * fullPosition.width);
    }


    private void updateFullPosition() {
        // Top center is bound to unit
        fullPosition.x = unit.viewPosition.center.x - fullPosition.width / 2;
        fullPosition.y = unit.viewPosition.center.y + 1.3f * unit.viewPosition.radius;
    }


    public boolean isVisible() {
        // Shown only while the unit is damaged but still alive.
        return unit.hp > 0 && unit.hp < 1.0;
    }


    void move() {
        updateFullPosition();
        checkToUpdateWidth();
        updateForegroundPosition();
    }


    void onHpChanged() {
        needToUpdateWidth = true;
    }


    void onSpawned() {
        fullPosition.width = unit.position.radius * 1.6f;
        fullPosition.height = unit.position.radius * 0.25f;
        onHpChanged();
    }

}
