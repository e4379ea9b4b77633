/*
 * Periodically picks a coach hint, shows it as a toast, and hides the toast early once its
 * condition no longer holds. move drives two repeats with periods 300 and 30: one tries to show an
 * advice, the other checks whether to dismiss the current toast. Before advices are tested, the
 * human base area is rebuilt from cell flags: all flags are cleared, cells near human buildings
 * are tagged, then the tagged cells are collected. Advices read that area through this manager.
 * The advices are tried in array order and the first detected one wins.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class CoachManager {

    ObjectsLayer objectsLayer;
    RepeatYio<CoachManager> repeatShow;
    RepeatYio<CoachManager> repeatDestroy;
    AbstractCoachAdvice[] advices;
    AbstractCoachAdvice lastShownAdvice;
    /**
     * Cells near human buildings. It is filled by updateHumanBaseArea and read by the advices.
     */
    ArrayList<Cell> humanBaseArea;


    public CoachManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        humanBaseArea = new ArrayList<>();
        lastShownAdvice = null;

        initAdvices();
        initRepeats();
    }


    private void collectHumanBaseArea() {
        humanBaseArea.clear();
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.algoFlag) continue;
            humanBaseArea.add(cell);
        }
    }


    /**
     * Marks the advice as shown and remembers it so checkToDestroyToast can later re-test its
     * condition.
     */
    private void doShowAdvice(AbstractCoachAdvice advice) {
        int duration = calculateDuration(advice);
        Scenes.toast.show(advice.getKey(), duration);
        advice.shown = true;
        advice.onShown();
        lastShownAdvice = advice;
    }


    private void initAdvices() {
        // Array order is priority: earlier entries are tested first and win.
        advices = new AbstractCoachAdvice[] {
                new AdvicePlaceFlag(),
                new AdviceQueueTooLong(),
                new AdviceBunkerEmpty(),
                new AdviceConverterOpenArea(),
                new AdviceUnreachableFlag(),
                new AdviceBuildConverter(),
                new AdviceMoreConverters(),
                new AdviceIncreaseArmy(),
                new AdviceBuildBunker(),
                new AdviceEnemySpy(),
                new AdviceStartWithHouse(),
                new AdviceBuildNewHouses(),
        };

        // Must run after the array is built, since every advice's helpers need the objects layer.
        updateReferences();
    }


    private void initRepeats() {
        repeatShow = new RepeatYio<CoachManager>(this, 300) {
            @Override
            public void performAction() {
                parent.checkToShowAdvice();
            }
        };

        repeatDestroy = new RepeatYio<CoachManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToDestroyToast();
            }
        };
    }


    /**
     * Only active cells are cleared. collectHumanBaseArea reads the same set, so flags on other
     * cells never matter here.
     */
    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    private void tagHumanBaseArea() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        ArrayList<Building> factionBuildings = objectsLayer.factionsWorker.getBuildings(humanFaction);
        // The base radius is 5 cell sizes around each counted building.
        float r = 5 * objectsLayer.cellField.cellSize;

        for (Building building : factionBuildings) {
            // Bunkers and first-aid posts do not extend the base area.
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;

            Cell cell = objectsLayer.cellField.getCellByPoint(building.position.center);
            if (cell == null) continue;

            // The building cell's cached visible area pairs each visible cell with a float that is
            // compared against r. Cells whose value is within r are tagged.
            for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
                if (entry.getValue() > r) continue;
                entry.getKey().algoFlag = true;
            }
        }
    }


    private void updateHumanBaseArea() {
        resetFlags();
        tagHumanBaseArea();
        collectHumanBaseArea();
    }


    private void updateReferences() {
        for (AbstractCoachAdvice advice : advices) {
            advice.setObjectsLayer(objectsLayer);
        }
    }


    int calculateDuration(AbstractCoachAdvice advice) {
        String string = LanguagesManager.getInstance().getString(advice.getKey());
        // The display time grows with the text length. For example, a 50-character hint gives 2000
        // + 66 * 50 = 5300.
        return 2000 + 66 * string.length();
    }


    /**
     * Dismisses a visible toast early when the last shown, repeatable advice is no longer
     * detected. One-time advices are left to expire on their own.
     */
    void checkToDestroyToast() {
        if (lastShownAdvice == null) return;

        if (!SettingsManager.getInstance().coach) return;
        if (!Scenes.toast.isCurrentlyVisible()) return;
        if (lastShownAdvice.isOneTimeOnly()) return;

        if (lastShownAdvice.isDetected()) return;

        Scenes.toast.destroy();
    }


    /**
     * Cheap guards run first. The base area is rebuilt before the enemy count and the advice tests
     * because both read it.
     */
    void checkToShowAdvice() {
        if (!SettingsManager.getInstance().coach) return;
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (objectsLayer.scriptsManager.isActive()) return;
        if (Scenes.simulationOverlay.isHintCurrentlyVisible()) return;
        if (Scenes.toast.isCurrentlyVisible()) return;
        if (objectsLayer.finishManager.isInEndingPhase()) return;
        if (objectsLayer.factionsWorker.humanFaction == null) return;
        if (isOnPuzzleLevel()) return;
        updateHumanBaseArea();
        // No advice is offered while more than 15 armed enemies are inside the base area.
        if (countEnemiesInBaseArea() > 15) return;

        AbstractCoachAdvice advice = findAdviceToShow();
        if (advice == null) return;

        doShowAdvice(advice);
    }


    int countEnemiesInBaseArea() {
        int count = 0;
        for (Cell cell : humanBaseArea) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == objectsLayer.factionsWorker.humanFaction) continue;
                if (unit.spiderComponent.enabled) continue;
                if (unit.mimicComponent.enabled) continue;
                if (!unit.hasWeapon()) continue;
                count++;
            }
        }
        return count;
    }


    AbstractCoachAdvice findAdviceToShow() {
        for (AbstractCoachAdvice advice : advices) {
            if (advice.isOneTimeOnly()
                    && advice.shown) continue;
            if (!advice.isDetected()) continue;
            return advice;
        }
        return null;
    }


    /**
     * Coaching is disabled on the level indices listed here.
     */
    boolean isOnPuzzleLevel() {
        int levelIndex = objectsLayer.getLoadingParameters().levelIndex;

        switch (levelIndex) {
            case 16:
            case 18:
            case 26:
            case 31:
            case 41:
                return true;
        }

        return false;
    }


    public void move() {
        // Both timers advance on every call, so the show and dismiss checks run independently.
        repeatShow.move();
        repeatDestroy.move();
    }
}
