/*
 * Editor touch mode for units, with taps and drags split by the mode index of the units editor
 * scene. A tap on a valid cell places one unit of the scene's current faction: an ordinary unit by
 * default, or a combat unit with a laser (1), bazooka (2) or cigarette (3). Mode 4 removes units:
 * onClick does nothing there, while touch down and drags clear every unit from each valid cell
 * passed over. Camera movement is turned off in mode 4 so that the drag paints instead of panning.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditUnits extends TouchMode{

    /**
     * Last cell cleared in removal mode, which stops the same cell from being handled again during
     * one stroke.
     */
    Cell previousRemovalCell;


    public TmEditUnits(GameController gameController) {
        super(gameController);
    }



    @Override
    public String getNameKey() {
        return "units";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.isNearEdge()) return false;
        Faction faction = Scenes.editUnits.getCurrentFaction();
        UnitsManager unitsManager = getObjectsLayer().unitsManager;

        switch (Scenes.editUnits.getCurrentModeIndex()) {
            case 1: // lasers
                unitsManager.spawnCombatUnit(cell, faction, WeaponType.laser);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 2: // bazooka
                unitsManager.spawnCombatUnit(cell, faction, WeaponType.bazooka);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 3: // cigarette
                unitsManager.spawnCombatUnit(cell, faction, WeaponType.cigarette);
                SoundManager.playSound(SoundType.editor_add);
                break;
            // Still returns true below, because in this mode the removal is done by the touch
            // handlers rather than by taps.
            case 4: // remove mode
                break;
            default:
                unitsManager.spawnUnit(cell, faction);
                SoundManager.playSound(SoundType.editor_add);
                break;
        }

        return true;
    }


    @Override
    public void onModeBegin() {
        previousRemovalCell = null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        // The camera follows drags in every mode except removal.
        return Scenes.editUnits.getCurrentModeIndex() != 4;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {
        // Cleared first so that a new touch can clear the cell under it, even if that cell was the
        // last one cleared.
        previousRemovalCell = null;
        applyRemove();
    }


    @Override
    public void onTouchDrag() {
        applyRemove();
    }


    @Override
    public void onTouchUp() {

    }


    void applyRemove() {
        // Touch down and drag call this in every mode, so this check limits removal to mode 4.
        if (Scenes.editUnits.getCurrentModeIndex() != 4) return;

        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;
        if (!cell.active) return;
        if (cell.isNearEdge()) return;
        // While the touch stays on one cell it is cleared only once. previousRemovalCell is reset
        // on each touch down and in onModeBegin.
        if (cell == previousRemovalCell) return;

        // The remove sound plays even when the cell holds no units.
        SoundManager.playSound(SoundType.editor_remove);
        ArrayList<Unit> list = cell.localUnits;
        UnitsManager unitsManager = getObjectsLayer().unitsManager;
        // Works on element 0 until the list is empty, so each removeUnit call has to take that
        // unit out of cell.localUnits for the loop to finish.
        while (list.size() > 0) {
            unitsManager.removeUnit(list.get(0));
        }

        previousRemovalCell = cell;
    }
}
