/*
 * Finds up to four separate routes from this faction's cyber brain to the nearest reachable enemy
 * cyber brain, and scores the cells along each route. Each round floods the active cells from the
 * own brain with a wave, which stores in each reached cell's algoCell the cell it came from. The
 * enemy brain with the shortest chain back to the start is chosen and its route is stored in ways.
 * Cells in the middle part of the route get an attraction based on how little they can see, and
 * rays then mark nearby cells as blocked.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class AiLandscapeAnalyzer {

    ObjectsLayer objectsLayer;
    WaveWorker waveFindWay;
    private Building ownCyberBrain;
    Faction faction;
    /**
     * Each route runs from the wave's root to an enemy cyber brain; each entry is a copy of
     * tempList, so later reuse of tempList leaves it unchanged.
     */
    public ArrayList<ArrayList<Cell>> ways;
    ArrayList<Cell> visibleArea;
    RayCaster rayVisibleArea;
    RayCaster rayBlock;
    /**
     * Scratch path rebuilt by updateTempListByAlgoCells; calculatePathLength overwrites it for
     * every faction it checks.
     */
    ArrayList<Cell> tempList;


    public AiLandscapeAnalyzer(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;

        tempList = new ArrayList<>();
        ways = new ArrayList<>();
        visibleArea = new ArrayList<>();

        initWaves();
        initRayCasters();
    }


    private void initRayCasters() {
        // Sets aiBlockFlag on every cell a ray reaches, and the wave's condition then refuses
        // those cells.
        rayBlock = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.aiBlockFlag = true;
            }
        };

        rayVisibleArea = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell nextCell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Rays overlap near their origin, so repeats are skipped and visibleArea.size()
                // counts distinct cells.
                if (AiLandscapeAnalyzer.this.visibleArea.contains(cell)) return;
                AiLandscapeAnalyzer.this.visibleArea.add(cell);
            }
        };
    }


    private void initWaves() {
        waveFindWay = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                // A null algoCell means the cell is not yet reached this round, so each cell keeps
                // the first predecessor it gets and is entered once.
                return cell.active
                        && !cell.aiBlockFlag
                        && cell.algoCell == null;
            }


            @Override
            protected void onCellReached(Cell cell, Cell fromCell) {
                cell.algoCell = fromCell;
            }
        };
    }


    private void updateOwnCyberBrain() {
        ownCyberBrain = getCyberBrain(faction);

        if (ownCyberBrain == null) {
            System.out.println("AiLandscapeAnalyzer.updateOwnCyberBrain: no cyber brain");
        }
    }


    public void apply() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        updateOwnCyberBrain();
        if (ownCyberBrain == null) return;

        // Block flags are cleared once per apply, not once per round, so blocks from earlier
        // rounds add up and push each later route further away.
        resetBlockFlags();
        for (int i = 0; i < 4; i++) {
            // Links left from the previous round would make cells look already visited and would
            // give false paths.
            resetAlgoCells();

            waveFindWay.setMagnetCell(ownCyberBrain.occupiedCells[0]);
            waveFindWay.apply(ownCyberBrain.occupiedCells[0]);

            Faction opponentFaction = findFactionWithSmallestPathTo();
            // No enemy brain can be reached any more, so the remaining rounds are dropped.
            if (opponentFaction == null) return;

            Building opponentCyberBrain = getCyberBrain(opponentFaction);
            // Rebuilt for the chosen faction because the search leaves tempList holding the last
            // faction it checked; the brain is not null here, since a missing brain gives -1 and
            // is never chosen.
            updateTempListByAlgoCells(opponentCyberBrain.occupiedCells[0]);
            ways.add(new ArrayList<Cell>(tempList));

            updateLandscapeAttractions(tempList);
            // block cells around the found way so the next iteration looks for another route
            tagNearbyAreaAsBlocked(tempList);
        }
    }

    int calculateVisibleArea(Cell cell, int radiusInCells) {
        visibleArea.clear();
        // The radius is converted from cells to field units; for example, 5 cells of size 40 give
        // 200.
        rayVisibleArea.apply(cell.position.center, radiusInCells * objectsLayer.cellField.cellSize);
        return visibleArea.size();
    }


    int calculatePathLength(Faction faction) {
        Building cyberBrain = getCyberBrain(faction);
        if (cyberBrain == null) return -1;

        Cell targetCell = cyberBrain.occupiedCells[0];

        // With no predecessor the wave never reached this cell; otherwise the length counts cells
        // from the wave root to the target, both included.
        if (targetCell.algoCell == null) return -1;

        updateTempListByAlgoCells(targetCell);

        return tempList.size();
    }


    Faction findFactionWithSmallestPathTo() {
        Faction result = null;
        int bestPath = 0;

        for (Faction otherFaction : Faction.values()) {
            if (otherFaction == faction) continue;

            int pathLength = calculatePathLength(otherFaction);
            if (pathLength == -1) continue;

            // The strict comparison keeps the earliest faction in Faction.values() order when
            // paths tie.
            if (result != null && pathLength >= bestPath) continue;

            result = otherFaction;
            bestPath = pathLength;
        }

        return result;
    }


    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.faction != faction) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            return building;
        }

        return null;
    }


    double getLandscapeAttraction(Cell cell) {
        // A cell with no score for this faction counts as 0.
        if (!cell.mapLa.containsKey(faction)) return 0d;
        return cell.mapLa.get(faction);
    }


    void resetAlgoCells() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoCell = null;
        }
    }


    void resetBlockFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.aiBlockFlag = false;
        }
    }


    void tagNearbyAreaAsBlocked(ArrayList<Cell> cells) {
        float cellSize = objectsLayer.cellField.cellSize;
        // Uses every third cell and skips about nine cells at each end; for 30 cells, rays start
        // from indices 9, 12, 15, 18 and 21.
        int beginIndex = 3 * 3;

        for (int i = 0; i < cells.size(); i++) {
            if (i < beginIndex) continue;
            if (i > cells.size() - beginIndex) continue;
            if (i % 3 != 0) continue;

            Cell cell = cells.get(i);

            rayBlock.apply(cell.position.center, 3 * cellSize);
        }
    }


    void updateLandscapeAttractions(ArrayList<Cell> cells) {
        // Only cells from index 15 up to 60% of the route get scored, and all others get 0; for 50
        // cells that means indices 15 to 30.
        int beginIndex = 3 * 5;
        int endIndex = (int) (0.6d * cells.size());

        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);

            if (i < beginIndex || i > endIndex) {
                cell.mapLa.put(faction, 0d);
                continue;
            }

            int visibleArea = calculateVisibleArea(cell, 5);

            // Fewer visible cells give more attraction: 40 cells in view give 0.6, and 100 or more
            // give 0 or less.
            cell.mapLa.put(faction, 1d - visibleArea / 100d);
        }
    }


    void updateTempListByAlgoCells(Cell cell) {
        tempList.clear();

        while (true) {
            // Adding at the front turns the walk from target to root into a list from root to
            // target, and the target itself is always included.
            tempList.add(0, cell);

            if (cell.algoCell == null) {
                break;
            }

            cell = cell.algoCell;
        }
    }
}
