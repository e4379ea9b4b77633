/*
 * Editor touch mode that paints minerals onto cells, or clears them, while a finger is pressed and
 * dragged. Touch down resets skipIndex and then calls applyTouch, as each drag does. applyTouch
 * filters the touched cell and acts on the mode index chosen in the minerals editor scene.
 * previousCell stops repeated events on one cell from acting twice, and camera movement is off so
 * that a drag paints instead of panning.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.minerals.MineralsManager;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditMinerals extends TouchMode{

    /**
     * Last cell acted on. applyTouch ignores it until another cell is touched, and it is reset
     * only in onModeBegin, not on each touch down, so a new touch on the same cell does nothing.
     */
    Cell previousCell;
    /**
     * Flips between 1 and 0 so that spawn places a mineral on only every second call. Touch down
     * sets it to 1, so the first spawn of a touch goes to 0 and places a mineral, the next goes to
     * -1, wraps to 1 and skips, and the third places one again.
     */
    int skipIndex;


    public TmEditMinerals(GameController gameController) {
        super(gameController);
    }


    private void applyTouch() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;
        if (!cell.active) return;
        if (cell.isNearEdge()) return;
        if (cell == previousCell) return;
        // Index 1 places a bomb, 2 a bone, 3 clears the cell, and any other index places a gear.
        // The add sound plays even when spawn skips the cell.
        switch (Scenes.editMinerals.getCurrentModeIndex()) {
            case 1:
                spawn(cell, MType.bomb);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 2:
                spawn(cell, MType.bone);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 3:
                clearCell(cell);
                SoundManager.playSound(SoundType.editor_remove);
                break;
            default:
                spawn(cell, MType.gear);
                SoundManager.playSound(SoundType.editor_add);
                break;
        }
        previousCell = cell;
    }


    private void clearCell(Cell cell) {
        MineralsManager mineralsManager = getObjectsLayer().mineralsManager;
        ArrayList<Mineral> list = cell.localMinerals;
        // Works on element 0 until the list is empty, so each removeMineral call has to take that
        // mineral out of cell.localMinerals for the loop to finish.
        while (list.size() > 0) {
            mineralsManager.removeMineral(list.get(0));
        }
    }


    @Override
    public String getNameKey() {
        return "minerals";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeBegin() {
        previousCell = null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        skipIndex = 1;
        applyTouch();
    }


    @Override
    public void onTouchDrag() {
        applyTouch();
    }


    @Override
    public void onTouchUp() {

    }


    void spawn(Cell cell, MType mType) {
        // A cell with any building other than storage gets no mineral and does not advance
        // skipIndex.
        if (cell.hasBuilding() && cell.building.isNot(BuildingType.storage)) return;
        skipIndex--;
        if (skipIndex < 0) skipIndex = 1;
        if (skipIndex != 0) return;
        Mineral mineral = getObjectsLayer().mineralsManager.spawn(cell);
        mineral.setType(mType);
    }
}
