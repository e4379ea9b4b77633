/*
 * Acts as a storage's vacuum area: a 4x4 block of cells centred on a movable point. On creation it
 * pulls every mineral lying on free, unplanned cells of that block straight into the building and
 * counts each one as stolen. After that, a repeat periodically looks for minerals left in the area
 * and hands this storage to the first idle spy unit of the faction. Clicking the building opens a
 * touch mode that lets the player move the area's centre through setCenter.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskSpy;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BbStorage extends AbstractBuildingBehavior{


    /**
     * Centre starts on the building; the radius of two cell sizes is set once here and is not
     * changed by setCenter.
     */
    public CircleYio areaPosition;
    public ArrayList<Cell> cells;
    /**
     * Scratch list shared by suckInAllMineralsInArea and updateTempMinerals, cleared at the start
     * of each.
     */
    ArrayList<Mineral> tempMinerals;
    /**
     * Calls tryToRequest once per 90-step period of the repeat, driven by move.
     */
    RepeatYio<BbStorage> repeatRequest;
    PointYio tempPoint;


    public BbStorage(Building building) {
        super(building);
        areaPosition = new CircleYio();
        areaPosition.setBy(building.position);
        areaPosition.radius = getObjectsLayer().cellField.cellSize * 2;

        cells = new ArrayList<>();
        tempPoint = new PointYio();
        tempMinerals = new ArrayList<>();

        // Cells must be filled before the mineral pull below, because that pull only reads the
        // cells list.
        updateCells();
        initRepeats();
        suckInAllMineralsInArea();
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initRepeats() {
        repeatRequest = new RepeatYio<BbStorage>(this, 90) {
            @Override
            public void performAction() {
                parent.tryToRequest();
            }
        };
    }


    /**
     * Minerals are gathered into the scratch list before any is moved, so the moving loop does not
     * iterate the cells' own lists.
     */
    private void suckInAllMineralsInArea() {
        tempMinerals.clear();

        for (Cell cell : cells) {
            if (cell == null) continue;
            if (cell.hasBuilding()) continue;
            // Cells holding any building, or a construction plan of this faction, are left alone.
            if (getObjectsLayer().constructionPlansManager.getPlan(cell, building.faction) != null) continue;
            tempMinerals.addAll(cell.localMinerals);
        }

        for (Mineral mineral : tempMinerals) {
            mineral.pretendToBeCarried();
            mineral.onDroppedTo(building);
            getObjectsLayer().goalsManager.onMineralStolen(building, mineral);
            getObjectsLayer().statisticsData.mineralsStolen++;
        }
    }


    private void updateTempMinerals() {
        tempMinerals.clear();

        for (Cell cell : cells) {
            if (cell == null) continue;
            // Unlike the initial pull, only cells with a building of this faction are skipped, so
            // minerals under enemy buildings still count.
            if (cell.hasBuilding() && cell.building.faction == building.faction) continue;
            tempMinerals.addAll(cell.localMinerals);
        }
    }


    @Override
    public String encode() {
        // Coordinates are saved in units of a cell radius: a centre x of 150 with radius 5 encodes
        // as 30, and "@" keeps the pair free of spaces inside Building.encode.
        float rx = building.occupiedCells[0].position.radius;
        float x = areaPosition.center.x / rx;
        float y = areaPosition.center.y / rx;

        return Yio.roundUp(x) + "@" + Yio.roundUp(y);
    }


    /**
     * A spy is free when it is alive, its spider component is enabled and its current TaskSpy has
     * no storage yet; the first match in faction order wins.
     */
    Unit getFreeSpy() {
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(building.faction)) {
            if (!unit.alive) continue;
            if (!unit.spiderComponent.enabled) continue;
            AbstractTask currentTask = unit.brainComponent.currentTask;
            if (!(currentTask instanceof TaskSpy)) continue;
            if (((TaskSpy) currentTask).bbStorage != null) continue;
            return unit;
        }

        return null;
    }


    @Override
    public void move() {
        repeatRequest.move();
    }


    @Override
    public void onClick() {
        Scenes.tmChooseVacuumAreaOverlay.setParentBuilding(building);
        getObjectsLayer().gameController.setTouchMode(TouchMode.tmChooseVacuumArea);
        TouchMode.tmChooseVacuumArea.loadFromStorage(this);
    }


    @Override
    public void onDeath() {
        // ignore
    }


    public void setCenter(PointYio center) {
        areaPosition.center.setBy(center);
        updateCells();
    }


    /**
     * Does nothing when the area is empty or no free spy exists; it retries on the next repeat.
     */
    void tryToRequest() {
        updateTempMinerals();

        if (tempMinerals.size() == 0) return;

        Unit spy = getFreeSpy();

        // no spies found
        if (spy == null) return;

        ((TaskSpy) spy.brainComponent.currentTask).setBbStorage(this);
    }


    /**
     * Samples 16 points at offsets of -1.5, -0.5, 0.5 and 1.5 cell sizes, so a centre x of 100
     * with a cell size of 10 gives x values 85, 95, 105 and 115. Points off the field are dropped,
     * leaving fewer cells.
     */
    public void updateCells() {
        cells.clear();
        float field = getObjectsLayer().cellField.cellSize;
        int i, j;

        for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
                tempPoint.x = areaPosition.center.x - 1.5f * field + j * field;
                tempPoint.y = areaPosition.center.y - 1.5f * field + i * field;

                Cell cell = getObjectsLayer().cellField.getCellByPoint(tempPoint);

                if (cell != null) {
                    cells.add(cell);
                }
            }
        }
    }
}
