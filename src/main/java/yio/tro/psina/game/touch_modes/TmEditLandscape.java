/*
 * Landscape brush for the editor. Each touch down and each drag sets the touched cell, unless it
 * is near the edge, to empty, land or hole according to the scene's mode index, then refreshes the
 * active cells. The first time a stroke hits a cell, the cell is stripped of minerals, building,
 * units, eye, decorations and bulbs; affectedCells records cells already stripped so repeated drag
 * events skip that work. Touch up applies the cache update once and starts a new stroke.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditLandscape extends TouchMode {

    /**
     * Cells already stripped in the current stroke; emptied on touch up and when the mode begins.
     */
    public ArrayList<Cell> affectedCells = new ArrayList<>();

    public TmEditLandscape(GameController gameController) {
        super(gameController);
    }


    private void applyTouch() {
        Cell currentlyTouchedCell = getCurrentlyTouchedCell();
        if (currentlyTouchedCell == null) return;
        if (currentlyTouchedCell.isNearEdge()) return;

        // The sound is chosen before the cell changes, so it compares the old state with the
        // target mode.
        playSound(currentlyTouchedCell);

        // Mode 1 makes land, mode 2 makes a hole, and any other index (0) empties the cell.
        switch (Scenes.editLandscape.getCurrentModeIndex()) {
            default:
                currentlyTouchedCell.active = false;
                currentlyTouchedCell.hole = false;
                break;
            case 1: // land
                currentlyTouchedCell.active = true;
                currentlyTouchedCell.hole = false;
                break;
            case 2: // hole
                currentlyTouchedCell.active = false;
                currentlyTouchedCell.hole = true;
                break;
        }

        if (!affectedCells.contains(currentlyTouchedCell)) {
            affectedCells.add(currentlyTouchedCell);
            clearCell(currentlyTouchedCell);
        }

        getObjectsLayer().cellField.updateActiveCells();
    }


    private void removeBuilding(Cell cell) {
        if (!cell.hasBuilding()) return;
        getObjectsLayer().buildingsManager.removeBuilding(cell.building);
    }


    private void removeDecorations(Cell cell) {
        // Each pass searches the whole list again and removes one decoration whose center lies in
        // the cell, until none is left.
        while (true) {
            Decoration decoration = findDecoration(cell);
            if (decoration == null) break;
            getObjectsLayer().decorationsManager.decorations.remove(decoration);
        }
    }


    private void removeEye(Cell cell) {
        AncientEye ancientEye = getObjectsLayer().ancientEyesManager.getEye(cell);
        if (ancientEye == null) return;
        getObjectsLayer().ancientEyesManager.removeEye(ancientEye);
    }


    private void removeLighting(Cell cell) {
        while (true) {
            Bulb bulb = getObjectsLayer().lightingManager.getBulb(cell);
            if (bulb == null) break;
            getObjectsLayer().lightingManager.removeBulb(bulb);
        }
    }


    private void removeMinerals(Cell cell) {
        ArrayList<Mineral> localMinerals = cell.localMinerals;

        // The loop ends only once removeMineral drops the mineral from cell.localMinerals.
        while (localMinerals.size() > 0) {
            getObjectsLayer().mineralsManager.removeMineral(localMinerals.get(0));
        }
    }


    private void removeUnits(Cell cell) {
        ArrayList<Unit> localUnits = cell.localUnits;

        // As with minerals, the loop ends only once removeUnit drops the unit from
        // cell.localUnits.
        while (localUnits.size() > 0) {
            getObjectsLayer().unitsManager.removeUnit(localUnits.get(0));
        }
    }


    void clearCell(Cell cell) {
        removeMinerals(cell);
        removeBuilding(cell);
        removeUnits(cell);
        removeEye(cell);
        removeDecorations(cell);
        removeLighting(cell);
    }


    Decoration findDecoration(Cell cell) {
        Decoration result = null;
        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            Cell touchedCell = getObjectsLayer().cellField.getCellByPoint(decoration.viewPosition.center);
            if (touchedCell == cell) {
                result = decoration;
                break;
            }
        }
        return result;
    }


    /**
     * Uses the same numbers as the mode indices in applyTouch, so that playSound can compare them
     * directly.
     */
    int getCellMode(Cell cell) {
        if (cell.active) return 1;
        if (cell.hole) return 2;
        return 0;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void onTouchDown() {
        applyTouch();
    }


    @Override
    public void onTouchDrag() {
        applyTouch();
    }


    @Override
    public void onTouchUp() {
        // The cache is rebuilt once per stroke instead of on every drag step.
        getObjectsLayer().cacheManager.applyUpdate();
        affectedCells.clear();
    }


    @Override
    public void onModeBegin() {
        affectedCells.clear();
    }


    @Override
    public String getNameKey() {
        return "landscape";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditLandscape;
    }


    @Override
    public boolean onClick() {
        return false;
    }


    /**
     * Example: a land cell (1) painted as a hole (2) gives 1 < 2 and plays editor_add; painted
     * empty (0) it plays editor_remove; painted as land again it stays silent.
     */
    void playSound(Cell cell) {
        int cellMode = getCellMode(cell);
        int modeIndex = Scenes.editLandscape.getCurrentModeIndex();
        if (cellMode == modeIndex) return;

        if (cellMode < modeIndex) {
            SoundManager.playSound(SoundType.editor_add);
        } else {
            SoundManager.playSound(SoundType.editor_remove);
        }
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeEnd() {

    }

}
