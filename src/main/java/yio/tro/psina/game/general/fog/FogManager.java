/*
 * Keeps each cell's visibility state for the human player and turns it into rectangles for
 * drawing. move feeds a repeat timer that periodically runs update. update first demotes visible
 * cells to scouted. It then relights cells near human units, human buildings and ancient eyes
 * holding a human unit, using each cell's precomputed distance cache. Finally it rebuilds the
 * scouted and darkness slice lists. When fog is turned off, there is no human faction or the game
 * is in editor mode, every cell is lit instead.
 */
package yio.tro.psina.game.general.fog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class FogManager implements Encodeable {

    ObjectsLayer objectsLayer;
    private CellField cellField;
    RepeatYio<FogManager> repeatUpdate;
    public FogCaster fogCaster;

    // simplified representation
    public ArrayList<RectangleYio> darkSlices; // fog
    /**
     * Both lists hold vertical column rectangles, one per run of stacked cells in the same state.
     */
    public ArrayList<RectangleYio> scoutedSlices // transparent although visited
        ;
    ObjectPoolYio<RectangleYio> poolScouted, poolDark;
    public boolean enabled;


    public FogManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        this.cellField = objectsLayer.cellField;
        fogCaster = new FogCaster(cellField);
        scoutedSlices = new ArrayList<>();
        enabled = true;
        darkSlices = new ArrayList<>();

        initRepeats();
        initPools();
    }


    private void applyAncientEyes() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;

        for (AncientEye ancientEye : objectsLayer.ancientEyesManager.eyes) {
            // Eyes light their whole visible area only while they contain a human unit.
            if (!ancientEye.containsUnit(humanFaction)) continue;
            Iterator<Cell> iterator = ancientEye.visibleArea.iterator();
            while (iterator.hasNext()) {
                iterator.next().visibility = VisibilityState.visible;
            }
        }
    }


    private void castRays() {
        if (checkToDisable()) return;

        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            // In this ray-cast path a unit sees 5 cells around it and a building sees half its
            // size plus 3 cells.
            fogCaster.apply(unit.cell.position.center, cellField.cellSize * 5);
        }

        for (Building building : objectsLayer.factionsWorker.getHumanBuildings()) {
            float visibility = (building.size * 0.5f + 3) * cellField.cellSize;
            fogCaster.apply(building.position.center, visibility);
        }
    }


    /**
     * Returning true also lights every cell, so callers can simply stop.
     */
    private boolean checkToDisable() {
        if (shouldFogBeDisabled()) {
            lightUpEverything();
            return true;
        }
        return false;
    }


    /**
     * Climbs upward while the cell above has the same state and returns the highest cell of that
     * run.
     */
    private Cell detectTopCell(Cell initialCell, VisibilityState condition) {
        Cell currentCell = initialCell;
        while (true) {
            Cell adjacentCell = currentCell.getAdjacentCell(Direction.up);
            if (adjacentCell == null) break;
            if (adjacentCell.visibility != condition) break;
            currentCell = adjacentCell;
        }
        return currentCell;
    }


    private void initPools() {
        poolScouted = new ObjectPoolYio<RectangleYio>(scoutedSlices) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };

        poolDark = new ObjectPoolYio<RectangleYio>(darkSlices) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<FogManager>(this, 10) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    private void lightUpEverything() {
        for (Cell cell : cellField.cells) {
            cell.visibility = VisibilityState.visible;
        }
    }


    private void tagScouted() {
        for (Cell cell : cellField.cells) {
            if (cell.visibility != VisibilityState.visible) continue;
            cell.visibility = VisibilityState.scouted;
        }
    }


    /**
     * The cache maps cells to their distance from this cell; only entries within targetDistance
     * are lit.
     */
    private void tagVisibleViaCache(Cell cell, float targetDistance) {
        for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
            if (entry.getValue() > targetDistance) continue;
            Cell visibleCell = entry.getKey();
            visibleCell.visibility = VisibilityState.visible;
        }
    }


    /**
     * A cell starts a slice only when the cell below it is not in the same state, and the slice
     * reaches up to the top of that run. Three stacked darkness cells therefore make one rectangle
     * one cell wide, from the bottom of the lowest cell to the top of the highest.
     */
    private void updateSlices(ObjectPoolYio<RectangleYio> pool, VisibilityState condition) {
        pool.clearExternalList();
        for (Cell cell : cellField.cells) {
            if (cell.visibility != condition) continue;
            Cell adjacentCell = cell.getAdjacentCell(Direction.down);
            if (adjacentCell != null) {
                if (adjacentCell.visibility == condition) {
                    continue;
                }
            }

            Cell topCell = detectTopCell(cell, condition);
            RectangleYio slice = pool.getFreshObject();

            float x1 = cell.position.center.x - cell.position.radius;
            float y1 = cell.position.center.y - cell.position.radius;
            float w = cell.position.center.x + cell.position.radius - x1;
            float h = topCell.position.center.y + topCell.position.radius - y1;
            slice.set(x1, y1, w, h);
        }
    }


    private void useVaCacheToUpdateStates() {
        if (checkToDisable()) return;

        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            // Units with their mimic component enabled give no vision.
            if (unit.mimicComponent.enabled) continue;
            tagVisibleViaCache(unit.cell, cellField.cellSize * 5.2f);
        }

        for (Building building : objectsLayer.factionsWorker.getHumanBuildings()) {
            // Building vision reaches half the building size plus its own visibility value, in
            // cells, measured from the cell under its centre.
            tagVisibleViaCache(cellField.getCellByPoint(building.position.center), (building.size * 0.5f + building.getVisibility()) * cellField.cellSize);
        }

        applyAncientEyes();
    }


    /**
     * After this, each update still demotes cells first, but checkToDisable then lights them all
     * again because enabled is false.
     */
    public void disableFogManually() {
        enabled = false;
        for (Cell cell : cellField.cells) {
            cell.visibility = VisibilityState.visible;
        }
    }


    @Override
    public String encode() {
        // Saves only the on/off state, as "true" or "false".
        return "" + enabled;
    }


    public void move() {
        repeatUpdate.move();
    }


    boolean shouldFogBeDisabled() {
        if (!enabled) return true;
        if (objectsLayer.factionsWorker.humanFaction == null) return true;
        if (objectsLayer.gameController.gameMode == GameMode.editor) return true;
        return false;
    }


    /**
     * Demoting first means any cell not relit this round ends as scouted. Darkness cells are never
     * touched here until something lights them, and slices are built from the final states.
     */
    public void update() {
        tagScouted();
        useVaCacheToUpdateStates();
        updateSlices(poolScouted, VisibilityState.scouted);
        updateSlices(poolDark, VisibilityState.darkness);
    }
}
