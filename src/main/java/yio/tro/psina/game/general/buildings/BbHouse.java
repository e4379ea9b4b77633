/*
 * Spawns units from a house one at a time. Whenever the progress bar is idle and its transition
 * has finished, the bar is relaunched at 0.25 divided by one plus this house's spawn count, so
 * each spawn slows the next. When the bar is full, the entry is valid and the faction can fit more
 * units, the bar transitions and a new unit appears on a random occupied cell with an idle task.
 * encode saves the spawn count.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.menu.scenes.Scenes;

public class BbHouse extends AbstractBuildingBehavior{

    public BProgressBar progressBar;
    public int unitsSpawned;


    public BbHouse(Building building) {
        super(building);
        unitsSpawned = 0;
        initProgressBar();
    }


    @Override
    public void onDeath() {

    }


    @Override
    public void move() {
        progressBar.move();
        checkToLaunchProgress();
        checkToSpawnUnit();
    }


    private void checkToSpawnUnit() {
        // A full bar simply waits while the entry is blocked or the faction's unit limit is
        // reached.
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (!building.isEntryValid()) return;
        if (!getObjectsLayer().unitsManager.canFitMoreUnits(building.faction)) return;

        progressBar.applyTransition();
        spawnUnit();
    }


    private void spawnUnit() {
        Cell cell = building.occupiedCells[YioGdxGame.random.nextInt(building.occupiedCells.length)];
        getObjectsLayer().unitsManager.spawnUnit(cell, building.faction).brainComponent.setTask(TaskType.idle);
        unitsSpawned++;
        getObjectsLayer().statisticsData.unitsSpawned++;
        getObjectsLayer().simulationSoundsWorker.onUnitSpawned(cell);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                return false;
            }
        };
    }


    private void checkToLaunchProgress() {
        if (progressBar.progressFactor.isInAppearState()) return;
        // Relaunches only after the previous transition has fully run back to zero.
        if (progressBar.transitionFactor.getValue() > 0) return;

        progressBar.launch(getRelativeSpeed() * 0.25);
    }


    private double getRelativeSpeed() {
        if (DebugFlags.cheatQuickHouses) {
            // With the debug flag on, human faction houses always run at full relative speed.
            if (building.faction == getObjectsLayer().factionsWorker.humanFaction) return 1;
        }

        // After 3 spawns this gives 0.25, so the launch speed is 0.0625.
        return 1 / (1d + unitsSpawned);
    }


    @Override
    public void onClick() {
        Scenes.houseUI.setParentBuilding(building);
        Scenes.houseUI.create();
    }


    @Override
    public String encode() {
        return "" + unitsSpawned;
    }
}
