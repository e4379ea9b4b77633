/*
 * Lighting editor. Touch down adds a bulb on the touched cell, dragging sets the radius of the
 * last bulb in the list to the distance from that cell's center to the finger, and a tap removes
 * the nearest bulb if it is within two cell radii. Lighting values are recomputed on each drag
 * step, but the cache is rebuilt at most once every 200 ms while dragging, with a final rebuild at
 * touch up.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;

public class TmEditLighting extends TouchMode{

    /**
     * Null when the touch down missed every cell; drag and touch up then do nothing.
     */
    Cell tdCell;
    long lastCacheUpdateTime;

    public TmEditLighting(GameController gameController) {
        super(gameController);
    }

    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }

    @Override
    public void onTouchDown() {
        tdCell = getCurrentlyTouchedCell();
        if (tdCell == null) return;
        getObjectsLayer().lightingManager.addBulb(tdCell);
        getObjectsLayer().cacheManager.applyUpdate();
        lastCacheUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchDrag() {
        if (tdCell == null) return;
        LightingManager lightingManager = getObjectsLayer().lightingManager;
        ArrayList<Bulb> lightingManagerBulbs = lightingManager.bulbs;
        if (lightingManagerBulbs.size() == 0) return;
        // The last bulb in the list is taken to be the one added at this touch down.
        Bulb bulb = lightingManagerBulbs.get(lightingManagerBulbs.size() - 1);
        bulb.radius = tdCell.position.center.distanceTo(gameController.currentTouchConverted);
        lightingManager.updateLightingValues();
        // Example: after a rebuild at 1000 ms, drag steps before 1200 ms update only the lighting
        // values.
        if (System.currentTimeMillis() < lastCacheUpdateTime + 200) return;
        getObjectsLayer().cacheManager.applyUpdate();
        lastCacheUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onTouchUp() {
        if (tdCell == null) return;
        getObjectsLayer().cacheManager.applyUpdate();
    }

    @Override
    public void onModeBegin() {

    }

    @Override
    public void onModeEnd() {

    }

    @Override
    public String getNameKey() {
        return "TmEditLighting";
    }

    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditLighting;
    }

    @Override
    public boolean onClick() {
        Cell currentlyTouchedCell = getCurrentlyTouchedCell();
        if (currentlyTouchedCell == null) return false;
        LightingManager lightingManager = getObjectsLayer().lightingManager;
        Bulb closestBulb = lightingManager.getClosestBulb(gameController.currentTouchConverted);
        if (closestBulb == null) return false;
        // Example: with a cell radius of 10, the bulb's cell center must be less than 20 from the
        // touch to be removed.
        if (!(gameController.currentTouchConverted.distanceTo(closestBulb.cell.position.center) < currentlyTouchedCell.position.radius * 2)) return false;
        lightingManager.removeBulb(closestBulb);
        getObjectsLayer().cacheManager.applyUpdate();
        return true;
    }

    @Override
    public void move() {

    }
}
