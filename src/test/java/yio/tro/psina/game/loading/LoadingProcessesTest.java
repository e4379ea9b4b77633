package yio.tro.psina.game.loading;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.level_generator.LevelGeneratorTest;

import static org.junit.Assert.*;

public class LoadingProcessesTest {

    static ObjectsLayer load(GameDriver driver, LoadingType type, LoadingParameters parameters) {
        driver.game.loadingManager.startInstantly(type, parameters);
        assertEquals(type, driver.game.loadingManager.previousType);
        assertFalse(driver.game.loadingManager.working);
        return driver.objectsLayer();
    }


    static ObjectsLayer launchCampaignLevel(GameDriver driver, int levelIndex) {
        ObjectsLayer previous = driver.objectsLayer();
        CampaignManager.getInstance().launchCampaignLevel(driver.game, levelIndex);
        driver.framesUntil("the campaign level runs", 600, () -> driver.objectsLayer() != previous && driver.isLevelRunning());
        assertEquals(GameMode.campaign, driver.game.gameController.gameMode);
        assertEquals(levelIndex, driver.objectsLayer().progressDataStorage.levelIndex);
        return driver.objectsLayer();
    }


    public static int countBrains(ObjectsLayer layer) {
        int count = 0;
        for (Building building : layer.buildingsManager.buildings) {
            if (building.type == BuildingType.cyber_brain) count++;
        }
        return count;
    }


    @Test
    public void generatedLevels() {
        GameDriver driver = GameDriver.start(true);
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        parameters.setFactionsQuantity(3);
        parameters.setHumanFaction(Faction.blue);
        parameters.setFog(true);
        parameters.setSeed(3);
        ObjectsLayer layer = load(driver, LoadingType.skirmish, parameters);
        assertEquals(GameMode.skirmish, driver.game.gameController.gameMode);
        assertEquals(LevelSize.small, driver.game.gameController.sizeManager.initialLevelSize);
        assertEquals(3, countBrains(layer));
        assertEquals(Faction.blue, layer.factionsWorker.humanFaction);
        assertEquals(2, layer.aiManager.aiList.size());
        assertTrue(layer.fogManager.enabled);
        assertTrue(layer.goalsManager.contains(GoalType.destroy_all_enemies));

        layer = load(driver, LoadingType.calendar, LevelGeneratorTest.day(2024, 3, 5));
        assertEquals(GameMode.calendar, driver.game.gameController.gameMode);
        assertEquals(Faction.green, layer.factionsWorker.humanFaction);
        assertNotNull(layer.buildingsManager.findBuilding(BuildingType.cyber_brain, Faction.green));
        assertEquals("-1 2024 3 5", layer.progressDataStorage.encode());

        // a campaign level without a stored code is generated from its index
        layer = launchCampaignLevel(driver, 5);
        assertEquals(LoadingType.campaign_random, driver.game.loadingManager.previousType);
        assertEquals(Difficulty.easy, layer.aiManager.difficulty);
        assertEquals(CampaignManager.getAiBuildingsLimit(5), layer.aiManager.buildingsLimit);
        assertEquals(CampaignManager.getAiPeacefulTime(5), layer.aiManager.peacefulTime);
        assertTrue(countBrains(layer) >= 2);
    }


    @Test
    public void editorLevelsWithAndWithoutFloor() {
        GameDriver driver = GameDriver.start(true);
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.average);
        ObjectsLayer layer = load(driver, LoadingType.editor_create, parameters);
        assertEquals(GameMode.editor, driver.game.gameController.gameMode);
        assertTrue(layer.cellField.activeCells.size() > 0);
        assertEquals(0, layer.buildingsManager.buildings.size());

        parameters.setEditorCreateNoFloor(true);
        layer = load(driver, LoadingType.editor_create, parameters);
        assertEquals(0, layer.cellField.activeCells.size());
    }
}
