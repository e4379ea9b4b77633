/*
 * Runs a building that animates 25 decorative fish, shows the faction's research progress in a
 * progress bar, and periodically spawns units and bone minerals onto free cells around the
 * building. On each move tick the bar is advanced and synced with the faction's upgrades container
 * and relaunched if idle, then the fish are moved and two repeats trigger spawnUnit and spawnBone.
 * Both spawners refill tempList with active neighbouring cells that hold no building, create the
 * object at the cell under the building's centre, and move it out to a random cell from that list.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradesContainer;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class BbCyberBrain extends AbstractBuildingBehavior{

    public ArrayList<CbFish> fishes;
    /**
     * Scratch list shared by both spawners; updateTempList refills it before each use.
     */
    ArrayList<Cell> tempList;
    public BProgressBar progressBar;
    RepeatYio<BbCyberBrain> repeatUnit;
    RepeatYio<BbCyberBrain> repeatBone;
    /**
     * Computed on first spawn and cached.
     */
    private Cell spawnCell;


    public BbCyberBrain(Building building) {
        super(building);
        fishes = new ArrayList<>();
        tempList = new ArrayList<>();
        spawnCell = null;
        initFish();
        initRepeats();
        initProgressBar();
    }


    /**
     * A worker here is a unit with no weapon and no enabled spider component; spawnUnit avoids
     * cells that hold one.
     */
    private boolean cellContainsWorker(Cell cell) {
        if (cell.localUnits.size() == 0) return false;
        for (Unit unit : cell.localUnits) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            return true;
        }
        return false;
    }


    private void checkToLaunchProgress() {
        if (progressBar.progressFactor.isInAppearState()) return;
        // The bar is relaunched only when it is idle and its transition has ended; the sync step
        // then overwrites its progress with the research value.
        if (progressBar.transitionFactor.getValue() > 0) return;
        progressBar.launch(0.0);
    }


    private int countBonesInTempList() {
        int result = 0;
        for (Cell cell : tempList) {
            if (cell.localMinerals.size() == 0) continue;
            for (Mineral mineral : cell.localMinerals) {
                if (mineral.type != MType.bone) continue;
                result++;
            }
        }
        return result;
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initFish() {
        for (int i = 0; i < 25; i++) {
            CbFish fish = new CbFish(building);
            fishes.add(fish);
            float f = YioGdxGame.random.nextFloat();
            // Squaring biases f toward small values. With f=0 a fish gets speed -0.0325, distance
            // 1.15 and size 0.03 building radii; with f=1 it gets speed -0.0075, distance 0.5 and
            // size 0.06, so small fish circle farther out and faster.
            f *= f;
            fish.angle = Yio.getRandomAngle();
            fish.speed = -0.5 * (0.05 * (1 - f) + 0.015);
            fish.distance = (0.65 * (1 - f) + 0.5) * building.position.radius;
            fish.position.radius = (0.03f + 0.03f * f) * building.position.radius;
        }
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                UpgradesContainer upgradesContainer = building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction);
                // The bar is shown only while the faction is researching.
                return !upgradesContainer.researching;
            }
        };
        progressBar.setRelVerticalDelta(0.8f);
    }


    private void initRepeats() {
        // Units are constructed with 360 and bones with 300.
        repeatUnit = new RepeatYio<BbCyberBrain>(this, 360) {
            @Override
            public void performAction() {
                parent.spawnUnit();
            }
        };
        repeatBone = new RepeatYio<BbCyberBrain>(this, 300) {
            @Override
            public void performAction() {
                parent.spawnBone();
            }
        };
    }


    private void moveFishes() {
        for (CbFish fish : fishes) {
            fish.move();
        }
    }


    private void syncProgressBarValueWithActualValue() {
        UpgradesContainer upgradesContainer = building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction);
        // When research is not running, the bar keeps whatever value it last had.
        if (!upgradesContainer.researching) return;
        progressBar.progressFactor.setValue(upgradesContainer.researchProgressValue);
    }


    private void updateSpawnCell() {
        if (spawnCell != null) return;
        spawnCell = getObjectsLayer().cellField.getCellByPoint(building.position.center);
    }


    private void updateTempList(boolean forUnit) {
        tempList.clear();
        for (Cell occupiedCell : building.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (adjacentCell == null) continue;
                if (!adjacentCell.active) continue;
                if (adjacentCell.hasBuilding()) continue;
                // Neighbouring occupied cells share adjacent cells, so this check prevents
                // duplicates in the list.
                if (tempList.contains(adjacentCell)) continue;
                if (forUnit) {
                    if (cellContainsWorker(adjacentCell)) continue;
                }
                tempList.add(adjacentCell);
            }
        }
    }


    @Override
    public String encode() {
        return "-";
    }


    @Override
    public void move() {
        progressBar.move();
        syncProgressBarValueWithActualValue();
        checkToLaunchProgress();
        moveFishes();
        repeatUnit.move();
        repeatBone.move();
    }


    @Override
    public void onClick() {
        Scenes.upgrades.setParentBuilding(building);
        Scenes.upgrades.create();
    }


    @Override
    public void onDeath() {

    }


    void spawnBone() {
        // No bones appear in the first 30 seconds or in the editor, and none while 8 or more
        // already lie on the surrounding cells.
        if (getObjectsLayer().statisticsData.secondsPlayed < 30) return;
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;
        updateTempList(false);
        if (tempList.size() == 0) return;
        if (countBonesInTempList() >= 8) return;
        updateSpawnCell();
        Mineral mineral = getObjectsLayer().mineralsManager.spawn(spawnCell);
        mineral.setType(MType.bone);
        // The bone is placed at the building's centre and then dropped onto a random neighbouring
        // cell, so it appears to be carried out of the building.
        mineral.position.setBy(building.position.center);
        mineral.viewPosition.center.setBy(mineral.position);
        mineral.pretendToBeCarried();
        mineral.onDroppedTo(tempList.get(YioGdxGame.random.nextInt(tempList.size())));
    }


    void spawnUnit() {
        if (!getObjectsLayer().unitsManager.canFitMoreUnits(building.faction)) return;
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;
        updateTempList(true);
        if (tempList.size() == 0) return;
        Cell periphery = tempList.get(YioGdxGame.random.nextInt(tempList.size()));
        updateSpawnCell();
        Unit unit = getObjectsLayer().unitsManager.spawnUnit(spawnCell, building.faction);
        // Faces the new unit from the centre toward its chosen exit cell before teleporting it
        // there.
        unit.viewPosition.angle = spawnCell.position.center.angleTo(periphery.position.center);
        unit.teleportTo(periphery);
        getObjectsLayer().simulationSoundsWorker.onUnitSpawned(periphery);
        getObjectsLayer().statisticsData.unitsSpawned++;
    }
}
