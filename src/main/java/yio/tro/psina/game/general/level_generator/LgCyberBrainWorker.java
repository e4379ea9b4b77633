/*
 * Places one cyber brain building per faction on the generated land. The first brain goes to the
 * candidate cell farthest by wave steps from the land cell nearest the field centre. Every later
 * brain goes to the candidate farthest from its nearest existing brain, which spreads the brains
 * apart. Candidates are active cells in a large region whose whole surrounding ring is land,
 * marked with algoFlag. Afterwards the ring around each brain is made land, except near the edge,
 * and the active-cell collection is refreshed.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class LgCyberBrainWorker {

    CellField cellField;
    Random random;
    WaveWorker waveActive;
    GenMainWorker genMainWorker;
    PointYio tempPoint;
    ArrayList<Cell> tempList;


    public LgCyberBrainWorker(GenMainWorker genMainWorker, CellField cellField, Random random) {
        this.genMainWorker = genMainWorker;
        this.cellField = cellField;
        this.random = random;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        initWaves();
    }


    /**
     * It must run after all brains are planted, because updateTempListByPerimeter clears algoFlag,
     * which holds the candidate marks.
     */
    private void ensurePerimetersOfCyberBrains() {
        for (Building b : getBuildingsManager().buildings) {
            if (b.isNot(BuildingType.cyber_brain)) continue;
            updateTempListByPerimeter(b);
            for (Cell cell : tempList) {
                if (cell.isNearEdge()) continue;
                cell.active = true;
            }
        }
    }


    private BuildingsManager getBuildingsManager() {
        return cellField.objectsLayer.buildingsManager;
    }


    /**
     * Excludes the one-cell border on every side. For example, 40 by 30 gives 38 by 28 = 1064
     * cells.
     */
    private int getFullWorkableArea() {
        return (cellField.width - 2) * (cellField.height - 2);
    }


    private void initWaves() {
        waveActive = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell current, Cell neighbor) {
                return current.active;
            }

            @Override
            protected void onCellReached(Cell current, Cell neighbor) {
                if (neighbor == null) return;
                current.algoValue = neighbor.algoValue + 1;
            }
        };
    }


    /**
     * Index 0 is skipped because apply already planted that faction's brain. Each pick sees the
     * brains planted before it.
     */
    private void planetOtherCyberBrains(Faction[] factions) {
        for (int i = 0; i < factions.length; i++) {
            if (i == 0) continue;
            Cell cell = findCellForNextCyberBrain();
            plantCyberBrain(cell, factions[i]);
        }
    }


    private void resetAlgoValues() {
        for (Cell cell : cellField.activeCells) {
            cell.algoValue = 0;
        }
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }


    /**
     * A cell qualifies only if its lgArea is at least a quarter of the workable area, for example
     * 266 of 1064, and its ring is all land.
     */
    private void updateFlagsForCyberBrains() {
        resetFlags();
        int minArea = (int) (getFullWorkableArea() * 0.25f);
        for (Cell cell : cellField.activeCells) {
            if (cell.lgArea < minArea) continue;
            if (!canBeCenterOfCyberBrain(cell)) continue;
            cell.algoFlag = true;
        }
    }


    private void updateTempListByPerimeter(Building building) {
        tempList.clear();
        // Flagging the occupied cells keeps them out of the perimeter list. The contains checks
        // stop shared neighbours from being added twice.
        resetFlags();
        for (Cell cell : building.occupiedCells) {
            cell.algoFlag = true;
        }
        for (Cell cell : building.occupiedCells) {
            for (Direction dir : Direction.values()) {
                Cell adjCell = cell.getAdjacentCell(dir);
                if (adjCell.algoFlag) continue;
                if (!tempList.contains(adjCell)) {
                    tempList.add(adjCell);
                }
                dir = DirectionWorker.rotateClockwise(dir);
                adjCell = adjCell.getAdjacentCell(dir);
                if (!tempList.contains(adjCell)) {
                    tempList.add(adjCell);
                }
            }
        }
    }


    /**
     * The centre of the field rectangle, shifted by the border thickness on both axes.
     */
    private void updateTempPointByFieldCenter() {
        RectangleYio pos = cellField.position;
        tempPoint.set(pos.x + pos.width / 2, pos.y + pos.height / 2);
        tempPoint.x += GraphicsYio.borderThickness;
        tempPoint.y += GraphicsYio.borderThickness;
    }


    public void apply() {
        updateTempPointByFieldCenter();
        updateFlagsForCyberBrains();
        Cell initialCell = findClosestActiveCell(tempPoint);
        // Values are zeroed before the wave so that counts from an earlier run do not carry over.
        resetAlgoValues();
        waveActive.apply(initialCell);
        Cell targetCell = findCellWithHighestAlgoValue();
        Faction[] factions = genMainWorker.parameters.factions;
        // Faction 0 gets the candidate with the highest step count, the one farthest from the
        // centre along land.
        plantCyberBrain(targetCell, factions[0]);
        planetOtherCyberBrains(factions);
        ensurePerimetersOfCyberBrains();
        cellField.updateActiveCells();
    }


    /**
     * Checks the side neighbour and the cell clockwise from it for every direction, which means
     * the whole ring around root must be active.
     */
    boolean canBeCenterOfCyberBrain(Cell root) {
        for (Direction dir : Direction.values()) {
            Cell cell = root.getAdjacentCell(dir);
            if (!cell.active) return false;
            dir = DirectionWorker.rotateClockwise(dir);
            cell = cell.getAdjacentCell(dir);
            if (!cell.active) return false;
        }
        return true;
    }


    /**
     * Maximises the distance to the nearest existing brain. On equal distances the first cell
     * wins. It returns null when no cell is flagged.
     */
    Cell findCellForNextCyberBrain() {
        Cell result = null;
        float maxDistanceToClosestCB = 0;
        for (Cell cell : cellField.activeCells) {
            if (!cell.algoFlag) continue;
            Building cyberBrain = findClosestCyberBrain(cell);
            float currentDistance = cyberBrain.position.center.fastDistanceTo(cell.position.center);
            if (result == null || currentDistance > maxDistanceToClosestCB) {
                result = cell;
                maxDistanceToClosestCB = currentDistance;
            }
        }
        return result;
    }


    /**
     * Only flagged candidates count. It returns null if there are none.
     */
    Cell findCellWithHighestAlgoValue() {
        Cell result = null;
        for (Cell cell : cellField.activeCells) {
            if (!cell.algoFlag) continue;
            if (result == null || cell.algoValue > result.algoValue) {
                result = cell;
            }
        }
        return result;
    }


    /**
     * Straight-line nearest active cell, used as the wave's start.
     */
    Cell findClosestActiveCell(PointYio point) {
        Cell result = null;
        double minDist = 0;
        for (Cell cell : cellField.activeCells) {
            double dist = point.fastDistanceTo(cell.position.center);
            if (result == null || dist < minDist) {
                result = cell;
                minDist = dist;
            }
        }
        return result;
    }


    Building findClosestCyberBrain(Cell cell) {
        Building result = null;
        float minDist = 0;
        for (Building b : getBuildingsManager().buildings) {
            if (b.isNot(BuildingType.cyber_brain)) continue;
            float dist = cell.position.center.fastDistanceTo(b.position.center);
            if (result == null || dist < minDist) {
                result = b;
                minDist = dist;
            }
        }
        return result;
    }


    /**
     * The building is placed at the cell's centre and faces up.
     */
    void plantCyberBrain(Cell cell, Faction faction) {
        getBuildingsManager().addBuilding(cell.position.center, 3, BuildingType.cyber_brain, Direction.up, faction);
    }

}
