/*
 * Runs passive barbarians: groups that wait at hiding spots, each spot backed by a flag, and react
 * to armed enemies in view. While behavior is passive, move drives two repeats. apply spawns units
 * at each spot once, creates missing flags once, and removes spots whose flag holds too few units.
 * checkForActiveDefense moves a flag onto a visible enemy and brings it home once no enemy
 * remains. updateAverageGroupSize must run after the spots and overallArmySize are set; otherwise
 * the initial spawn uses averageGroupSize's default of 0 and spawns nothing.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.RepeatYio;

public class PassiveBarbariansWorker {

    BarbariansManager barbariansManager;
    ObjectsLayer objectsLayer;
    public ArrayList<BarbarianHidingSpot> hidingSpots;
    public Faction faction;
    BarbarianHidingSpotsPlacer hidingSpotsPlacer;
    public int overallArmySize;
    int averageGroupSize;
    boolean initialSpawnPerformed; // units must be spawned only 1 time
    public WeaponType weaponType;
    /**
     * Set the first time ensureFlags runs, so flag creation happens once per worker instance.
     */
    boolean flagsEnsured;
    RepeatYio<PassiveBarbariansWorker> repeatActiveDefense;
    RepeatYio<PassiveBarbariansWorker> repeatApply;


    public PassiveBarbariansWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        objectsLayer = barbariansManager.objectsLayer;

        hidingSpots = new ArrayList<>();
        hidingSpotsPlacer = new BarbarianHidingSpotsPlacer(this);
        overallArmySize = -1;
        initialSpawnPerformed = false;
        weaponType = null;
        flagsEnsured = false;

        initRepeats();
    }


    /**
     * The flag is set before spawning, so the spawn never repeats, including when decoded state
     * already marks it as done.
     */
    private void checkForInitialSpawn() {
        if (initialSpawnPerformed) return;

        initialSpawnPerformed = true;
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            spawnUnits(hidingSpot.cell, averageGroupSize, weaponType);
        }
    }


    /**
     * Iterates backwards so that removing an index does not skip the spot after it. A dismissed
     * spot's flag is cleared and removed, and flag distribution for the faction is refreshed.
     */
    private void checkToKillSpots() {
        for (int i = hidingSpots.size() - 1; i >= 0; i--) {
            BarbarianHidingSpot hidingSpot = hidingSpots.get(i);
            if (!shouldBeDismissed(hidingSpot)) continue;
            hidingSpots.remove(i);
            hidingSpot.flag.clear();
            objectsLayer.flagsManager.removeFlagManually(hidingSpot.flag);
            objectsLayer.flagsManager.distributionWorker.update(faction, true);
        }
    }


    /**
     * Spots that already have a flag keep it, and only missing ones are created. Distribution is
     * refreshed once after all flags exist.
     */
    private void ensureFlags() {
        if (flagsEnsured) return;

        flagsEnsured = true;
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            if (hidingSpot.flag != null) continue;
            hidingSpot.flag = objectsLayer.flagsManager.addFlag(hidingSpot.cell, faction);
        }
        objectsLayer.flagsManager.distributionWorker.update(faction, true);
    }


    private void initRepeats() {
        // apply runs with an interval of 30 and the defense check with 180, both advanced only
        // from move.
        repeatApply = new RepeatYio<PassiveBarbariansWorker>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
        repeatActiveDefense = new RepeatYio<PassiveBarbariansWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.checkForActiveDefense();
            }
        };
    }


    /**
     * Nothing spawns on an inactive cell. If the cell has a building, units go to the first active
     * neighbor without a building, or stay on the same cell if there is none.
     */
    private void spawnUnits(Cell cell, int quantity, WeaponType weaponType) {
        if (!cell.active) return;
        if (cell.hasBuilding()) {
            cell = getEmptyAdjacentCell(cell);
        }
        for (int i = 0; i < quantity; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(cell, faction, weaponType);
        }
    }


    public void addSpot(Cell cell) {
        BarbarianHidingSpot hidingSpot = new BarbarianHidingSpot();
        hidingSpot.cell = cell;

        hidingSpots.add(hidingSpot);
    }


    void apply() {
        checkForInitialSpawn();
        ensureFlags();
        checkToKillSpots();
    }


    /**
     * The loop stops at the first spot without a flag rather than skipping it, so spots after it
     * go unchecked.
     */
    void checkForActiveDefense() {
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            if (hidingSpot.flag == null) break; // flags are not created yet

            Cell enemyCell = findVisibleCellWithEnemy(hidingSpot);
            // Only two cases act: a holstered flag with a visible enemy jumps to that enemy's
            // cell, and an unholstered flag with no enemy returns to its spot. The other two cases
            // leave the flag where it is.
            boolean flagHolstered = hidingSpot.isFlagHolstered();
            if (flagHolstered && enemyCell != null) {
                // put flag on enemy
                hidingSpot.flag.relocate(enemyCell);
            }
            if (!flagHolstered && enemyCell == null) {
                // move flag back
                hidingSpot.flag.relocate(hidingSpot.cell);
            }
        }
    }


    /**
     * Scans the cells in the spot cell's cacheVisibleArea and returns the first one holding an
     * armed unit of another faction. Which cell is returned depends on the map's iteration order.
     */
    Cell findVisibleCellWithEnemy(BarbarianHidingSpot hidingSpot) {
        for (Cell cell : hidingSpot.cell.cacheVisibleArea.keySet()) {
            ArrayList<Unit> localUnits = cell.localUnits;
            if (localUnits.size() == 0) continue;
            for (Unit localUnit : localUnits) {
                if (localUnit.faction == faction) continue;
                if (!localUnit.hasWeapon()) continue;
                return cell;
            }
        }
        return null;
    }


    Cell getEmptyAdjacentCell(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (adjacentCell.active && !adjacentCell.hasBuilding()) {
                return adjacentCell;
            }
        }
        return cell;
    }


    public BarbarianHidingSpot getSpot(Cell cell) {
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            if (hidingSpot.cell == cell) return hidingSpot;
        }
        return null;
    }


    void move() {
        if (barbariansManager.behavior != BarbarianBehavior.passive) return;

        repeatApply.move();
        repeatActiveDefense.move();
    }


    public void randomizeHidingSpots(Random random, int quantity) {
        hidingSpotsPlacer.apply(random, quantity);
    }


    public void removeSpot(BarbarianHidingSpot nearestSpot) {
        hidingSpots.remove(nearestSpot);
    }


    public void setFaction(Faction faction) {
        this.faction = faction;
    }


    public void setInitialSpawnPerformed(boolean initialSpawnPerformed) {
        this.initialSpawnPerformed = initialSpawnPerformed;
    }


    public void setOverallArmySize(int overallArmySize) {
        this.overallArmySize = overallArmySize;
    }


    public void setWeaponType(WeaponType weaponType) {
        this.weaponType = weaponType;
    }


    /**
     * Example: with an averageGroupSize of 10, a spot is dismissed once its flag has fewer than 3
     * assigned units. This relies on the flag existing, which apply guarantees by calling
     * ensureFlags before checkToKillSpots.
     */
    boolean shouldBeDismissed(BarbarianHidingSpot hidingSpot) {
        return hidingSpot.flag.assignedUnits.size() < 0.3 * averageGroupSize;
    }


    /**
     * Uses integer division, so 25 units over 3 spots gives 8 and the remainder is not spawned.
     * With no spots, the previous value is kept.
     */
    public void updateAverageGroupSize() {
        if (hidingSpots.size() == 0) return;
        averageGroupSize = overallArmySize / hidingSpots.size();
    }
}
