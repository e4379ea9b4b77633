/*
 * Periodically repairs a faction's units that have ended up somewhere they cannot properly be.
 * move forwards each tick to a RepeatYio built with period 600, which calls apply; apply runs four
 * checks in a fixed order. First, a wave from the cyber brain flags the cells it can reach, and
 * units outside them are teleported to the nearest flagged cell. Next, armed units whose ball sits
 * on a blocked cell get the ball pulled back, armed units on obstacles far from their ball are
 * killed, and on alternate runs one dead unit is dropped from a cell's list. The cells' algoFlag
 * is scratch state written by the wave and read during teleportation.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class UnstuckWorker {

    ObjectsLayer objectsLayer;
    RepeatYio<UnstuckWorker> repeatApply;
    /**
     * Armed units to kill are collected here first and killed after the scan, so kill is not
     * called while the faction's unit list is being iterated.
     */
    ArrayList<Unit> killBuffer;
    Faction faction;
    /**
     * active turns false the first time no cyber brain is found and is never set back, so the
     * worker then stays idle. skipPhantoms flips on every phantom check, so that check does work
     * only on every second apply.
     */
    boolean active, skipPhantoms;
    WaveWorker waveTag;
    /**
     * Number of cells flagged by the most recent wave, reset to zero before each wave.
     */
    int tagCounter;


    public UnstuckWorker(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;

        active = true;
        killBuffer = new ArrayList<>();
        skipPhantoms = false;

        initRepeats();
        initWaves();
    }


    private void checkForPhantomUnits() {
        // Starting from false, the first call flips to true and returns, the second flips back and
        // does the work, and so on alternately.
        skipPhantoms = !skipPhantoms;
        if (skipPhantoms) return;
        Cell phantomCell = findPhantom();
        if (phantomCell == null) return;
        ArrayList<Unit> localUnits = phantomCell.localUnits;
        // At most one dead unit is removed per run, taken from the first cell findPhantom returns;
        // the method returns right after the removal, so the loop never continues past a modified
        // list.
        for (int i = localUnits.size() - 1; i >= 0; i--) {
            Unit unit = localUnits.get(i);
            if (isPhantom(unit)) {
                localUnits.remove(unit);
                System.out.println("Removed phantom unit");
                return;
            }
        }
    }


    /**
     * Only armed units are checked. The ball is snapped back only when its centre lies over a
     * different cell and that cell is off the field (null), inactive or occupied by a building.
     * stop also clears the unit's queued waypoints.
     */
    private void checkForStuckInsideBuilding() {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.hasWeapon()) continue;

            Ball ball = unit.walkingComponent.ball;
            Cell cellUnderBall = objectsLayer.cellField.getCellByPoint(ball.position.center);
            if (cellUnderBall == unit.cell) continue; // probably fine
            if (cellUnderBall != null && !cellUnderBall.hasBuilding() && cellUnderBall.active) continue; // fine

            ball.position.center.setBy(unit.position.center);
            unit.walkingComponent.stop();
        }
    }


    private void checkForTeleportation(Building cyberBrain) {
        // Flags from the previous run must be cleared first, or cells flagged earlier would still
        // count as reachable.
        resetFlags();
        tagCounter = 0;
        waveTag.apply(cyberBrain.occupiedCells[0]);
        // When the wave flagged exactly 9 cells, no unit is teleported on this run.
        if (tagCounter == 9) return; // no obstacles for units around cyber brain

        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            // Units standing on a building cell are left alone here; only units on open cells the
            // wave did not reach are moved.
            if (unit.cell.hasBuilding()) continue;
            if (unit.cell.algoFlag) continue; // fine
            teleportUnitToMainland(unit);
        }
    }


    private void checkToKillUnits() {
        killBuffer.clear();
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.hasWeapon()) continue;
            if (!isObstacle(unit.cell)) continue;

            // if ball and unit are not so separate, it's fine
            if (unit.position.center.fastDistanceTo(unit.walkingComponent.ball.position.center) <
                    3 * objectsLayer.cellField.cellSize) continue;

            killBuffer.add(unit);
        }

        if (killBuffer.size() == 0) return;

        for (Unit unit : killBuffer) {
            objectsLayer.unitsManager.kill(unit, new PointYio(), null);
        }
    }


    private Cell findClosestFreeAdjacentCell(Cell cell, PointYio queryPoint) {
        Cell bestCell = null;
        Cell[] adjacentCells = cell.adjacentCells;
        float bestCellDist = 0;
        for (Cell adjCell : adjacentCells) {
            if (!adjCell.active) continue;
            if (adjCell.hasBuilding()) continue;

            float dist = adjCell.position.center.distanceTo(queryPoint);
            if (bestCell == null || dist < bestCellDist) {
                bestCell = adjCell;
                bestCellDist = dist;
                continue;
            }
        }
        return bestCell;
    }


    /**
     * Linear scan of all active cells for the flagged one nearest the point. Ties keep the earlier
     * cell, and the result is null when nothing is flagged.
     */
    private Cell findClosestTaggedCell(PointYio queryPoint) {
        Cell bestCell = null;
        float bestCellDist = 0;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.algoFlag) continue;

            float dist = cell.position.center.distanceTo(queryPoint);
            if (bestCell == null || dist < bestCellDist) {
                bestCell = cell;
                bestCellDist = dist;
                continue;
            }
        }
        return bestCell;
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<UnstuckWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    private void initWaves() {
        waveTag = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                // The wave may enter the cyber brain's own cells, but no other building and no
                // inactive cell.
                if (cell.hasBuilding() && cell.building.isNot(BuildingType.cyber_brain)) return false;
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell fromCell) {
                // Flags the cell the wave reaches. tagCounter counts these marks for the check in
                // checkForTeleportation.
                cell.algoFlag = true;
                UnstuckWorker.this.tagCounter++;
            }
        };
    }


    /**
     * A phantom is a unit that is no longer alive but is still listed in some cell's localUnits.
     */
    private boolean isPhantom(Unit unit) {
        return !unit.alive;
    }


    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Does nothing when no cell is flagged, since there is then no target.
     */
    private void teleportUnitToMainland(Unit unit) {
        Cell targetCell = findClosestTaggedCell(unit.position.center);
        if (targetCell == null) return;
        System.out.println("UnstuckWorker.teleportUnitToMainland: " + unit.cell + " -> " + targetCell);
        unit.teleportTo(targetCell);
    }


    void apply() {
        if (!active) return;

        // Losing the cyber brain switches the worker off for good, because active is never set
        // back to true.
        Building cyberBrain = getCyberBrain(faction);
        if (cyberBrain == null) {
            active = false;
            return;
        }

        checkForTeleportation(cyberBrain);
        checkForStuckInsideBuilding();
        checkToKillUnits();
        checkForPhantomUnits();
    }


    /**
     * Returns the first active cell, in activeCells order, that lists at least one non-alive unit,
     * or null.
     */
    Cell findPhantom() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.localUnits.size() == 0) continue; // we are interested only in cells with units
            for (Unit unit : cell.localUnits) {
                if (isPhantom(unit)) return cell; // return first any
            }
        }
        return null;
    }


    /**
     * Returns the faction's first cyber brain in list order, or null if it has none.
     */
    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    /**
     * A cell is an obstacle when it is inactive or holds any building.
     */
    boolean isObstacle(Cell cell) {
        if (!cell.active) return true;
        return cell.hasBuilding();
    }


    /**
     * apply runs only through this repeat, so the worker does nothing unless move is called every
     * tick.
     */
    public void move() {
        repeatApply.move();
    }
}
