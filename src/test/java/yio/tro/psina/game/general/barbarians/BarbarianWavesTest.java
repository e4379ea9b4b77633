/*
 * Sets up a custom level in the editor: a human worker, a wave point six cells further along y,
 * and two waves for the red faction entered against their time order. After launch it checks that
 * the waves are stored sorted by time. It then sets the played seconds to just before each wave
 * and plays on. Each wave must spawn its full count at the wave point only once its second is
 * reached, and is then dropped from the list.
 */
package yio.tro.psina.game.general.barbarians;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.editor.EditorJobTest;
import yio.tro.psina.menu.scenes.editor.EditorPanelsTest;

import java.util.ArrayList;

import static org.junit.Assert.*;

/**
 * Waves set up in the editor's barbarian dialog spawn in the launched level once its play time reaches them.
 */
public class BarbarianWavesTest {

    /**
     * Adds a wave through SceneAddWave: weapon, quantity index (25, 50, ...), time index (1:30, 2:00, ...).
     */
    static void addWave(GameDriver driver, WeaponType weaponType, int quantityIndex, int timeIndex) {
        // Item 1 of the visible list is the add entry, and tapping it opens the add-wave scene.
        driver.tap(driver.element(CustomizableListYio.class).items.get(1).viewPosition); // "[ add ]"
        // The scene's switches are, in order, weapon, quantity and time. The weapon is chosen by
        // enum ordinal, so the switch's options must follow WeaponType order.
        ArrayList<SwitchUiElement> list = EditorPanelsTest.switches(driver, Scenes.addWave);
        EditorPanelsTest.choose(driver, list.get(0), weaponType.ordinal());
        EditorPanelsTest.choose(driver, list.get(1), quantityIndex);
        EditorPanelsTest.choose(driver, list.get(2), timeIndex);
        driver.tapButton("add");
    }


    static int count(ObjectsLayer objectsLayer, Faction faction, WeaponType weaponType) {
        int result = 0;
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction == faction && unit.weaponComponent.weaponType == weaponType) result++;
        }
        return result;
    }


    static void playUntilSecond(GameDriver driver, int second) {
        ObjectsLayer objectsLayer = driver.objectsLayer();
        // framesUntil gives up after 200 frames, so the target second must be close to the current
        // one; the test sets secondsPlayed just before each check for this reason.
        driver.framesUntil("second " + second, 200, () -> objectsLayer.statisticsData.secondsPlayed >= second);
    }


    @Test
    public void wavesSpawnInTimeOrderAtTheirSecond() {
        GameDriver driver = EditorJobTest.startNewLevel();
        Cell cell = EditorJobTest.cellInTheMiddle(driver);
        Cell spawnCell = driver.objectsLayer().cellField.getCellSafely(cell.x, cell.y + 6);
        driver.pressKey(Input.Keys.NUM_3);
        driver.tapCell(cell); // a green worker: the human side
        driver.pressKey(Input.Keys.NUM_5);
        EditorPanelsTest.choose(driver, EditorPanelsTest.switches(driver, Scenes.editOther).get(0), 3);
        driver.tapCell(spawnCell); // wave point

        driver.pressKey(Input.Keys.NUM_6);
        driver.tapButton("barbarians");
        ArrayList<SwitchUiElement> settings = EditorPanelsTest.switches(driver, Scenes.editBarbarians);
        // Switch 0 sets the barbarian behavior and switch 2 the faction, again by enum ordinal;
        // switch 1 is left as it is.
        EditorPanelsTest.choose(driver, settings.get(0), BarbarianBehavior.active.ordinal());
        EditorPanelsTest.choose(driver, settings.get(2), Faction.red.ordinal());
        addWave(driver, WeaponType.bazooka, 1, 1); // 50 at 2:00, added first
        addWave(driver, WeaponType.laser, 0, 0); // 25 at 1:30
        driver.pressKey(Input.Keys.BACK);

        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("launch");
        driver.waitForLevel();
        assertEquals(GameMode.custom, driver.game.gameController.gameMode);
        ObjectsLayer objectsLayer = driver.objectsLayer();
        BarbariansManager barbariansManager = objectsLayer.barbariansManager;
        assertEquals(Faction.red, barbariansManager.faction);
        // The bazooka wave was added first but is listed second. Time index 0 gives 90 s (1:30)
        // and index 1 gives 120 s (2:00), and quantity index 0 gives 25 and index 1 gives 50.
        assertEquals("[[BarbarianWaveData: 90 25 laser], [BarbarianWaveData: 120 50 bazooka]]",
                barbariansManager.activeBarbariansWorker.waves.toString());

        // Starting at 88 seconds puts the 90-second wave within reach of playUntilSecond; at 89 it
        // must not have spawned yet.
        objectsLayer.statisticsData.secondsPlayed = 88;
        playUntilSecond(driver, 89);
        assertEquals(0, count(objectsLayer, Faction.red, WeaponType.laser));
        playUntilSecond(driver, 91);
        assertEquals(25, count(objectsLayer, Faction.red, WeaponType.laser));
        assertEquals(0, count(objectsLayer, Faction.red, WeaponType.bazooka));
        // The last unit in the list must stand on the wave point's cell.
        Cell unitCell = objectsLayer.cellField.getCellByPoint(lastUnit(objectsLayer).position.center);
        assertEquals(spawnCell.x + " " + spawnCell.y, unitCell.x + " " + unitCell.y);
        // The laser wave is removed once spawned, leaving only the bazooka wave.
        assertEquals(1, barbariansManager.activeBarbariansWorker.waves.size());

        objectsLayer.statisticsData.secondsPlayed = 119;
        playUntilSecond(driver, 121);
        assertEquals(50, count(objectsLayer, Faction.red, WeaponType.bazooka));
        assertFalse(barbariansManager.activeBarbariansWorker.areMoreWavesIncoming());
    }


    static Unit lastUnit(ObjectsLayer objectsLayer) {
        return objectsLayer.unitsManager.units.get(objectsLayer.unitsManager.units.size() - 1);
    }
}
