/*
 * Checks how a level ends: whether the results scene shows victory or defeat depends on the goals
 * and the remaining enemies, and the editor never ends. The static helpers are shared with other
 * tests. killBuildings and destroyEnemies empty factions in an ObjectsLayer. waitForResultMessage
 * steps frames until the results scene is visible and reads its first label. launch starts a level
 * through the loading manager and waits until a new ObjectsLayer is running.
 */
package yio.tro.psina.game.general;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.scenes.Scenes;

import java.util.ArrayList;

import static org.junit.Assert.*;

public class FinishManagerTest {

    public static void killBuildings(ObjectsLayer layer, Faction faction) {
        // Iterates over a copy, so the loop is not disturbed if kill removes buildings from the
        // faction's list.
        for (Building building : new ArrayList<>(layer.factionsWorker.getBuildings(faction))) {
            layer.buildingsManager.kill(building, null);
        }
    }


    /**
     * Everything that is not the human faction's, barbarians and their coming waves included.
     */
    public static void destroyEnemies(ObjectsLayer layer) {
        for (Faction faction : Faction.values()) {
            if (faction == layer.factionsWorker.humanFaction) continue;
            killBuildings(layer, faction);
            for (Unit unit : new ArrayList<>(layer.factionsWorker.getUnits(faction))) {
                // Each unit is killed at its own center with WeaponType.none, over a copy of the
                // faction's unit list.
                layer.unitsManager.kill(unit, unit.position.center, WeaponType.none);
            }
        }
        // Waves still queued would bring new barbarians later, so they are cleared as well.
        layer.barbariansManager.activeBarbariansWorker.waves.clear();
    }


    public static String waitForResultMessage(GameDriver driver) {
        // Allows up to 600 frames, then takes the first LabelElement among the visible elements as
        // the message, so element order decides which label is read.
        driver.framesUntil("the results scene", 600, Scenes.simulationResults::isCurrentlyVisible);
        for (InterfaceElement element : driver.visibleElements()) {
            if (element instanceof LabelElement) return ((LabelElement) element).title.string;
        }
        throw new AssertionError("no result label");
    }


    static void launch(GameDriver driver, LoadingType type, LoadingParameters parameters) {
        ObjectsLayer previous = driver.objectsLayer();
        driver.game.loadingManager.createLoadingScene(type, parameters);
        // Both conditions are needed: while the old level keeps running, isLevelRunning alone
        // would already be true.
        driver.framesUntil("a new level runs", 600, () -> driver.objectsLayer() != previous && driver.isLevelRunning());
    }


    static String text(String key) {
        return LanguagesManager.getInstance().getString(key);
    }


    @Test
    public void goalsDecideWhenTheLevelHasThem() {
        GameDriver driver = GameDriver.startQuickGame();
        ObjectsLayer layer = driver.objectsLayer();
        // completed goals win although the enemy is still alive
        layer.goalsManager.clear();
        layer.goalsManager.addGoal(GoalType.construct_buildings, 0);
        assertEquals(text("victory"), waitForResultMessage(driver));

        // a failed goal loses although every enemy is gone, since defeat is checked first
        driver.tapButton("next");
        driver.tapButton("start");
        driver.waitForLevel();
        layer = driver.objectsLayer();
        layer.goalsManager.addGoal(GoalType.keep_in_buildings, -1);
        destroyEnemies(layer);
        assertEquals(text("defeat"), waitForResultMessage(driver));
    }


    @Test
    public void nothingEndsInTheEditor() {
        GameDriver driver = GameDriver.start(true);
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        launch(driver, LoadingType.editor_create, parameters);
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        // 300 frames of editor time pass, and the finish manager must still not be in its ending
        // phase.
        driver.frames(300);
        assertFalse(driver.objectsLayer().finishManager.isInEndingPhase());
    }
}
