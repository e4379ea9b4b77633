/*
 * Touch mode that drops 25 laser combat units of the human faction onto the tapped cell. onClick
 * finds the cell and calls spawnSmallArmy, which calls spawnCombatUnit once per unit.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;

public class TmSpawnSmallHumanArmy extends TouchMode{

    public TmSpawnSmallHumanArmy(GameController gameController) {
        super(gameController);
    }


    /**
     * Every unit is spawned on the same center cell, and an amount of zero or less spawns nothing.
     */
    private void spawnSmallArmy(Faction faction, Cell center, int amount) {
        for (int i = 0; i < amount; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(center, faction, WeaponType.laser);
        }
    }


    @Override
    public String getNameKey() {
        return "Spawn army";
    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // Taps off the field spawn nothing and return false.
        if (cell == null) return false;

        spawnSmallArmy(getObjectsLayer().factionsWorker.humanFaction, cell, 25);

        return true;
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }
}
