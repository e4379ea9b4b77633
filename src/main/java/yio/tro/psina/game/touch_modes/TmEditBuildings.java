/*
 * Editor mode for construction plans of the faction chosen in the edit-buildings scene. Touch down
 * highlights either the plan under the finger or a footprint the size of the current building
 * type. A click rotates that plan, adds a new plan on a free, active, non-edge cell, or, when no
 * building type is chosen, removes the building there. Each added or rotated plan gets a deadline
 * BUILD_DELTA ms ahead in mapBuffer; move() turns plans into buildings once their deadline has
 * passed, and onModeEnd turns all waiting plans at once.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmEditBuildings extends TouchMode {

    public ArrayList<TmbSelection> selections = new ArrayList<>();
    ObjectPoolYio<TmbSelection> poolSelections;
    boolean touchedCurrently;
    /**
     * Footprint in cells of the chosen building type, or 0 when no type is chosen; a plan touched
     * at touch down replaces it with that plan's size.
     */
    public int size;
    /**
     * Delay in ms before a plan becomes a building; rotating a plan again starts the delay over.
     */
    public static final int BUILD_DELTA = 1000;
    HashMap<ConstructionPlan, Long> mapBuffer = new HashMap<>(); // transform timers
    ArrayList<ConstructionPlan> tempList = new ArrayList<>();
    /**
     * Set on each touch down that lands on a cell; onClick rotates it when it is non-null.
     */
    ConstructionPlan touchDownPlan;

    public TmEditBuildings(GameController gameController) {
        super(gameController);
        initPools();
    }


    /**
     * Due plans are gathered into tempList first and removed from mapBuffer afterwards, because
     * removing entries from a HashMap while iterating over it throws
     * ConcurrentModificationException. Example: a plan rotated at 5000 ms is due at 6000 and is
     * turned in the first frame after that.
     */
    private void checkToTransform() {
        updateTempList();
        for (ConstructionPlan constructionPlan : tempList) {
            getObjectsLayer().constructionPlansManager.transformPlanManually(constructionPlan);
            mapBuffer.remove(constructionPlan);
        }
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
    }


    private void moveSelections() {
        if (touchedCurrently) return;

        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    /**
     * Turns every waiting plan, whether or not it is due and whatever its appear state, then
     * empties the buffer.
     */
    private void transformAllPlans() {
        Set<ConstructionPlan> constructionPlans = mapBuffer.keySet();
        for (ConstructionPlan constructionPlan : constructionPlans) {
            getObjectsLayer().constructionPlansManager.transformPlanManually(constructionPlan);
        }
        mapBuffer.clear();
    }


    private void updateSize() {
        BuildingType buildingType = getCurrentBuildingType();
        if (buildingType == null) {
            size = 0;
            return;
        }
        size = Building.getSize(buildingType);
    }


    /**
     * Plans whose appearFactor is in destroy state are skipped and stay in mapBuffer.
     */
    private void updateTempList() {
        tempList.clear();
        for (Map.Entry<ConstructionPlan, Long> entry : mapBuffer.entrySet()) {
            long eventTime = entry.getValue();
            if (System.currentTimeMillis() < eventTime) continue;

            ConstructionPlan target = entry.getKey();
            if (target.appearFactor.isInDestroyState()) continue;

            tempList.add(target);
        }
    }


    /**
     * The scene's mode index is used directly as a BuildingType ordinal; -1 means no type is
     * chosen, which puts clicks in removal mode.
     */
    BuildingType getCurrentBuildingType() {
        int index = Scenes.editBuildings.getCurrentModeIndex();

        if (index == -1) return null;

        return BuildingType.values()[index];
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onTouchDown() {
        updateSize();
        touchedCurrently = true;

        Cell currentlyTouchedCell = getCurrentlyTouchedCell();
        if (currentlyTouchedCell == null) return;

        // A highlight is spawned on every touch down that lands on a cell, whether or not a plan
        // is there.
        TmbSelection tmbSelection = poolSelections.getFreshObject();

        touchDownPlan = getObjectsLayer().constructionPlansManager.getPlan(
                currentlyTouchedCell,
                Scenes.editBuildings.getCurrentFaction()
        );

        if (touchDownPlan != null) {
            size = Building.getSize(touchDownPlan.buildingType);
            tmbSelection.spawn(
                    touchDownPlan.position.center,
                    size,
                    getObjectsLayer().cellField
            );
        } else {
            tmbSelection.spawn(
                    gameController.currentTouchConverted,
                    size,
                    getObjectsLayer().cellField
            );
        }
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public void onModeBegin() {
        poolSelections.clearExternalList();
        touchedCurrently = false;
        updateSize();
    }


    @Override
    public String getNameKey() {
        return "buildings";
    }


    @Override
    public boolean onClick() {
        // put overwrites the old deadline, so each rotation restarts the full 1000 ms wait.
        if (touchDownPlan != null) {
            touchDownPlan.rotate();
            mapBuffer.put(touchDownPlan, System.currentTimeMillis() + BUILD_DELTA);
            SoundManager.playSound(SoundType.tick);
            return true;
        }

        Cell currentlyTouchedCell = getCurrentlyTouchedCell();
        if (currentlyTouchedCell == null) return false;
        // A new plan needs an active cell that is not near the edge and has no plan of the current
        // faction.
        if (!currentlyTouchedCell.active) return false;
        if (currentlyTouchedCell.isNearEdge()) return false;

        if (getObjectsLayer().constructionPlansManager.getPlan(
                currentlyTouchedCell,
                Scenes.editBuildings.getCurrentFaction()) != null) return false;

        ConstructionPlansManager constructionPlansManager = getObjectsLayer().constructionPlansManager;
        Faction faction = Scenes.editBuildings.getCurrentFaction();
        BuildingType currentBuildingType = getCurrentBuildingType();

        if (currentBuildingType != null) {
            boolean planAdded = constructionPlansManager.addPlan(
                    gameController.currentTouchConverted, faction, currentBuildingType
            );
            SoundManager.playSound(SoundType.coin);
            if (planAdded) {
                // Only a plan that was really added gets a timer; it is read back through
                // getLastAddedPlan.
                mapBuffer.put(constructionPlansManager.getLastAddedPlan(), System.currentTimeMillis() + BUILD_DELTA);
            }
        } else {
            // No building type chosen: a click removes the existing building on the cell.
            if (currentlyTouchedCell.hasBuilding()) {
                getObjectsLayer().buildingsManager.removeBuilding(currentlyTouchedCell.building);
            }
        }

        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditBuildings;
    }


    @Override
    public void onModeEnd() {
        transformAllPlans();
    }


    @Override
    public void move() {
        moveSelections();
        poolSelections.move();
        // Due plans are turned every frame after the highlights move.
        checkToTransform();
    }

}
