/*
 * Plays the level-zero tutorial that the first Play starts. It checks that the level loads as a
 * campaign import with an active script and that the greeting pauses the game. Closing the
 * greeting must release a 72-unit blue army against bunkers holding 4 rockets each. The loop then
 * drives the script: it closes every message dialog and records its text, and taps floor cells
 * whenever the script waits for one. At the end it checks the exact message order, two placed
 * flags and level 0 completed, and that after a restart Play no longer starts the tutorial.
 */
package yio.tro.psina.menu.scenes;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.scripts.ScriptedLevelsTest;
import yio.tro.psina.game.loading.LoadingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.*;
import static yio.tro.psina.game.general.scripts.ScriptedLevelsTest.text;

public class TutorialJobTest {

    @Test
    public void firstPlayRunsTheLevelZeroScriptToTheEnd() {
        GameDriver driver = GameDriver.start(true);
        driver.tap(Scenes.mainMenu.playButton);
        driver.waitForLevel();
        // Seeded after the level is loaded, so it fixes the random choices made during play.
        YioGdxGame.random = new Random(1);
        ObjectsLayer layer = driver.objectsLayer();
        // level 0 has its own stored level, so its script finds its cells, bunkers and factions
        assertEquals(LoadingType.campaign_import, driver.game.loadingManager.previousType);
        assertEquals(GameMode.campaign, driver.game.gameController.gameMode);
        assertEquals(0, layer.progressDataStorage.levelIndex);
        assertTrue(layer.scriptsManager.isActive());

        // first steps: the setup is paused and the greeting appears
        driver.framesUntil("the greeting", 300, () -> Scenes.messageDialog.isCurrentlyVisible());
        assertTrue(layer.tacticalPause);
        assertTrue(driver.visibleText().contains(text("t0_hi")));
        assertEquals(0, layer.factionsWorker.getUnits(Faction.blue).size());

        // once it is closed, the bunkers are loaded, a flag stands at (13, 16) and the blue army attacks
        driver.tap(driver.game.w / 2, driver.game.h / 2);
        driver.framesUntil("the blue army", 100, () -> !layer.tacticalPause);
        assertFalse(Scenes.messageDialog.isCurrentlyVisible());
        assertEquals(72, layer.factionsWorker.getUnits(Faction.blue).size());
        Flag flag = layer.flagsManager.flags.get(0);
        assertEquals(Faction.green, flag.faction);
        assertSame(layer.cellField.getCellSafely(13, 16), flag.currentCell);
        int bunkers = 0;
        for (Building building : layer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            assertEquals(4, ((BbBunker) building.behavior).rocketsQuantity);
            bunkers++;
        }
        assertTrue(bunkers > 0);

        // the bunkers and the green army stop the blue attack, the player places two flags
        ArrayList<String> shown = new ArrayList<>();
        int flagsPlaced = 0;
        // Capped at 6000 iterations. Each iteration handles one thing: it answers a dialog,
        // answers a floor-tap request, or advances one frame.
        for (int i = 0; i < 6000 && !Scenes.simulationResults.isCurrentlyVisible(); i++) {
            if (Scenes.messageDialog.isCurrentlyVisible()) {
                // Trimmed so the text can be compared with the plain localized strings.
                shown.add(driver.visibleText().trim());
                driver.tap(driver.game.w / 2, driver.game.h / 2);
                continue;
            }
            if (ScriptedLevelsTest.isWaitingFor(layer, "tap_floor")) {
                // The first flag goes to (11, 7) and the second to (16, 7): x moves by 5 for each
                // flag placed.
                driver.tapCell(layer.cellField.getCellSafely(11 + 5 * flagsPlaced, 7));
                flagsPlaced++;
                continue;
            }
            driver.frames(1);
        }
        // A list comparison, so both the order and the count of the dialogs must match.
        assertEquals(Arrays.asList(text("t0_ouch"), text("t0_go_down"), text("t0_place_flag"),
                text("t0_second_flag"), text("t0_relocate_unite"), text("t0_bye")), shown);
        assertEquals(2, flagsPlaced);
        assertFalse(layer.scriptsManager.isActive());
        assertTrue(Scenes.simulationResults.isCurrentlyVisible());
        assertTrue(CampaignManager.getInstance().isLevelCompleted(0));

        // only once: after a restart, Play opens the game mode menu
        driver = driver.restartProgram();
        driver.tap(Scenes.mainMenu.playButton);
        // The tutorial ran once, so Play now leads to the game mode menu.
        assertTrue(Scenes.chooseGameMode.isCurrentlyVisible());
    }
}
