/*
 * Debug mode that adds a green decoration heap on the clicked cell and then refreshes the
 * decoration layer and the cache. The other touch callbacks do nothing, and the camera can still
 * move.
 */
package yio.tro.psina.game.touch_modes;

import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.stuff.ColorYio;

public class TmDebugSpawnDecoration extends TouchMode{

    public TmDebugSpawnDecoration(GameController gameController) {
        super(gameController);
    }

    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        DecorationsManager decorationsManager = getObjectsLayer().decorationsManager;
        // The heap is added first. applyCollisions, randomizeShifts and update then run on the
        // whole manager, and the cache update comes last, after the decorations are settled. A new
        // Random is made on each click, so repeated clicks give different heaps.
        decorationsManager.addHeap(new Random(), cell, 5, ColorYio.green);
        decorationsManager.applyCollisions(10);
        decorationsManager.randomizeShifts(new Random());
        decorationsManager.update();
        getObjectsLayer().cacheManager.applyUpdate();
        return true;
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onTouchUp() {

    }

    @Override
    public void onTouchDrag() {

    }

    @Override
    public void onModeBegin() {

    }

    @Override
    public void onModeEnd() {

    }

    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }

    @Override
    public void move() {

    }

    @Override
    public String getNameKey() {
        return "Debug spawn decoration";
    }
}
