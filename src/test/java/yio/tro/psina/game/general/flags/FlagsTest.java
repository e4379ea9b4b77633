/*
 * Starts a quick game, puts five human laser units in a cell near the human cyber brain, and taps
 * a visible floor cell further out. The tap must place a human flag on that cell, and the army
 * must gather within three cells of it. cellInSight picks both cells from a cell's cached visible
 * area. tapFloor centres the camera before every tap, and assertArmyGathersAt runs frames until
 * every unit is close. A second tap on the same cell removes the flag.
 */
package yio.tro.psina.game.general.flags;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.*;

public class FlagsTest {

    GameDriver driver;
    ObjectsLayer layer;


    /**
     * A free floor cell in sight of the cell, at a distance between min and max cells.
     */
    private Cell cellInSight(Cell from, float min, float max) {
        float cellSize = layer.cellField.cellSize;
        // cacheVisibleArea maps each visible cell to its distance. The first entry between min and
        // max cells wins, so with min 2.5 and max 3.5 a distance from 2.5 to 3.5 cell sizes is
        // accepted.
        for (Map.Entry<Cell, Float> entry : from.cacheVisibleArea.entrySet()) {
            Cell cell = entry.getKey();
            // Inactive cells, built cells and cells next to a wall are skipped, so units can stand
            // on the chosen cell.
            if (!cell.active || cell.hasBuilding() || cell.isAdjacentToWall()) continue;
            if (entry.getValue() < min * cellSize || entry.getValue() > max * cellSize) continue;
            return cell;
        }
        throw new AssertionError("no cell in sight");
    }


    private void tapFloor(Cell cell) {
        // The camera is centred on the cell and given 90 frames to settle, so the cell is on
        // screen when it is tapped.
        layer.gameController.cameraController.focusOnPoint(cell.position.center);
        driver.frames(90);
        driver.tapCell(cell);
    }


    private void assertArmyGathersAt(ArrayList<Unit> army, Flag flag) {
        // Fails after 3000 frames unless every unit is within three cell sizes of the flag.
        driver.framesUntil("the army gathers at the flag", 3000, () -> {
            for (Unit unit : army) {
                if (unit.position.center.distanceTo(flag.position.center) > 3 * layer.cellField.cellSize) return false;
            }
            return true;
        });
    }


    @Test
    public void tappedFloorGetsAFlagThatGathersTheArmy() {
        driver = GameDriver.startQuickGame();
        layer = driver.objectsLayer();
        Faction human = layer.factionsWorker.humanFaction;
        Building brain = layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human);
        Cell brainCell = layer.cellField.getCellByPoint(brain.position.center);
        ArrayList<Unit> army = new ArrayList<>();
        // All five units spawn on this one cell, 2.5 to 3.5 cells from the brain.
        Cell barracks = cellInSight(brainCell, 2.5f, 3.5f);
        for (int i = 0; i < 5; i++) {
            army.add(layer.unitsManager.spawnCombatUnit(barracks, human, WeaponType.laser));
        }

        // The flag cell lies 6 to 8 cells from the barracks cell, so the army has to walk to it.
        Cell target = cellInSight(barracks, 6, 8);
        tapFloor(target);
        Flag flag = layer.flagsManager.getFlag(human, target);
        assertNotNull(flag);
        assertTrue(flag.isAlive());
        assertArmyGathersAt(army, flag);

        // a tap on the flag takes it away
        tapFloor(target);
        assertFalse(flag.isAlive());
    }
}
