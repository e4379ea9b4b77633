/*
 * Lays out a building's health bar as a full-width background rectangle above the building and a
 * foreground rectangle scaled by hp. The foreground width is recomputed only after an hp change is
 * flagged, and its position is re-centred on every move.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.stuff.RectangleYio;

public class BuiHealthBar {

    boolean needToUpdateWidth;
    public RectangleYio foregroundPosition;
    public RectangleYio fullPosition;
    Building building;


    public BuiHealthBar(Building building) {
        this.building = building;
        fullPosition = new RectangleYio();
        foregroundPosition = new RectangleYio();
    }


    private void checkToUpdateWidth() {
        if (!needToUpdateWidth) return;

        needToUpdateWidth = false;
        updateForegroundWidth();
    }


    private float getCellRadius() {
        return building.buildingsManager.objectsLayer.cellField.cellSize / 2;
    }


    private void updateForegroundPosition() {
        // Centres the foreground, so it shrinks from both ends: with widths 18 and 9, x becomes
        // full.x + 4.5.
        foregroundPosition.x = fullPosition.x + fullPosition.width/2 - foregroundPosition.width/2;
        foregroundPosition.y = fullPosition.y;
    }


    private void updateForegroundWidth() {
        // Copies x, y and height from the full bar before scaling; hp 0.5 on an 18-wide bar gives
        // a width of 9.
        foregroundPosition.setBy(fullPosition);
        foregroundPosition.width = (float) (building.hp * fullPosition.width);
    }


    private void updateFullPosition() {
        fullPosition.x = building.position.center.x - fullPosition.width/2;
        fullPosition.y = building.position.center.y + building.position.radius - getCellRadius() * 0.35f;
    }


    public boolean isVisible() {
        // The bar shows only while the building is damaged but alive, with hp strictly between 0
        // and 1.
        if (building.hp <= 0 || building.hp >= 1) return false;

        return true;
    }


    /**
     * The order matters: the full bar is placed first, the width step copies it, and the
     * re-centring then uses the new width.
     */
    void move() {
        updateFullPosition();
        checkToUpdateWidth();
        updateForegroundPosition();
    }


    void onHpChanged() {
        needToUpdateWidth = true;
    }


    void onSpawned() {
        // With a cell size of 20, the cell radius is 10, giving a bar 18 wide and 1.25 high.
        fullPosition.width = getCellRadius() * 1.8f;
        fullPosition.height = getCellRadius() * 0.125f;
        onHpChanged();
    }
}
