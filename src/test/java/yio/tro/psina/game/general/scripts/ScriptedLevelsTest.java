/*
 * Plays scripted campaign levels through the menus. openFromCampaignList opens a level from the
 * campaign list and reseeds the game's random source. closeMessage waits for the script's message
 * dialog, checks its text and taps it away. isWaitingFor checks which hint the script is waiting
 * on. Frames then run until the script has done its steps. Each test finally makes the level end
 * and checks that the campaign marks it completed.
 */
package yio.tro.psina.game.general.scripts;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignJobTest;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;

import java.util.Random;

import static org.junit.Assert.*;

/**
 * The scripted campaign levels 10 and 18 run on their stored levels: every step of the script
 * can happen, and the level can then be won. Level 0 is the tutorial's job test.
 */
public class ScriptedLevelsTest {

    /**
     * Looks up the text of a key in the current language, so asserts compare against what the
     * screen shows.
     */
    public static String text(String key) {
        return LanguagesManager.getInstance().getString(key);
    }


    public static boolean isWaitingFor(ObjectsLayer layer, String hintKey) {
        // An empty step list means the script has nothing left, so it waits for no hint.
        if (layer.scriptsManager.steps.size() == 0) return false;
        SmStep step = layer.scriptsManager.steps.get(0);
        // Only the first step counts: it must be a condition whose hint key equals the given one.
        return step instanceof SmCondition && ((SmCondition) step).hintKey.equals(hintKey);
    }


    /**
     * Play, Campaign, then the level cell in the list (unknown levels open with DebugFlags.unlockLevels).
     */
    static ObjectsLayer openFromCampaignList(GameDriver driver, int levelIndex) {
        // Marks the tutorial as seen, so Play leads to the mode choice and not the tutorial level.
        OneTimeInfo.getInstance().tutorial = true;
        DebugFlags.unlockLevels = true;
        CampaignJobTest.openCampaignList(driver);
        driver.tap(driver.campaignCell(levelIndex).position);
        driver.waitForLevel();
        // Reseeds the shared random source with 1 after loading, so later random choices in the
        // level repeat from run to run.
        YioGdxGame.random = new Random(1);
        // The level must have been loaded by campaign import and hold the asked level index.
        assertEquals(LoadingType.campaign_import, driver.game.loadingManager.previousType);
        assertEquals(levelIndex, driver.objectsLayer().progressDataStorage.levelIndex);
        return driver.objectsLayer();
    }


    static void closeMessage(GameDriver driver, String key) {
        // Waits up to 300 frames for the message dialog, checks that it shows the key's text, then
        // taps the screen center to close it.
        driver.framesUntil(key, 300, () -> Scenes.messageDialog.isCurrentlyVisible());
        assertTrue(driver.visibleText().contains(text(key)));
        driver.tap(driver.game.w / 2, driver.game.h / 2);
    }


    @Test
    public void prisonLevelTopsUpTheBunkersAndThePrisonCanBeOpened() {
        GameDriver driver = GameDriver.start(true);
        ObjectsLayer layer = openFromCampaignList(driver, 10);
        assertTrue(layer.goalsManager.contains(GoalType.save_from_prison));
        assertNotNull(layer.buildingsManager.findBuilding(BuildingType.prison));
        closeMessage(driver, "t10_prison");
        // After the message, the script must finish within 100 frames.
        driver.framesUntil("the script ends", 100, () -> !layer.scriptsManager.isActive());
        int bunkers = 0;
        for (Building building : layer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            // Every bunker must hold exactly 4 rockets, and there must be exactly two bunkers.
            assertEquals(4, ((BbBunker) building.behavior).rocketsQuantity);
            bunkers++;
        }
        assertEquals(2, bunkers);

        // a flag next to the prison: the army shoots it open and the freed units win the level
        driver.tapCell(layer.cellField.getCellSafely(11, 18));
        // The tap must leave exactly one flag.
        assertEquals(1, layer.flagsManager.flags.size());
        // Up to 4000 frames for the fight at the prison and the results screen.
        driver.framesUntil("the results", 4000, () -> Scenes.simulationResults.isCurrentlyVisible());
        assertNull(layer.buildingsManager.findBuilding(BuildingType.prison));
        assertTrue(CampaignManager.getInstance().isLevelCompleted(10));
    }


    @Test
    public void puzzleLevelSpawnsTheArmyAndWaitsForTheFirstAidPost() {
        GameDriver driver = GameDriver.start(true);
        ObjectsLayer layer = openFromCampaignList(driver, 18);
        closeMessage(driver, "t18_hi");
        // The script reaches the tap_building hint only after its earlier steps, so waiting for it
        // means the army has been spawned.
        driver.framesUntil("the army", 100, () -> isWaitingFor(layer, "tap_building"));
        // The spawned army is exactly 100 units, all green, while a red faction is still present.
        assertEquals(100, layer.unitsManager.units.size());
        for (Unit unit : layer.unitsManager.units) {
            assertEquals(Faction.green, unit.faction);
        }
        assertTrue(layer.factionsWorker.isPresent(Faction.red));

        // tapping the first aid post ends the script; the red bunkers still have to be destroyed
        Building post = layer.buildingsManager.findBuilding(BuildingType.first_aid_post, Faction.green);
        // Taps the first cell the post occupies, which opens its UI.
        driver.tapCell(post.occupiedCells[0]);
        assertTrue(Scenes.firstAidPostUI.isCurrentlyVisible());
        // 60 frames after the tap the script must be over, yet 200 more frames must pass with no
        // results while red buildings stand.
        driver.frames(60);
        assertFalse(layer.scriptsManager.isActive());
        driver.frames(200);
        assertFalse(Scenes.simulationResults.isCurrentlyVisible());
        // With the red buildings gone, the results must show within 600 frames.
        FinishManagerTest.killBuildings(layer, Faction.red);
        driver.framesUntil("the results", 600, () -> Scenes.simulationResults.isCurrentlyVisible());
        assertTrue(CampaignManager.getInstance().isLevelCompleted(18));
    }
}
