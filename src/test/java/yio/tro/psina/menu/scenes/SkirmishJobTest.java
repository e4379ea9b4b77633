/*
 * Plays whole skirmish matches on the headless driver. startSmallHardSkirmish seeds the shared
 * random and walks the menus to a small level with hard AI, as an AI battle if asked.
 * playUntilResults steps frames until the results scene shows and collects every mood the AIs pass
 * through. One test leaves the human idle and expects an AI attack, AI houses and converters, a
 * defeat message, a nonzero units-created statistic, and a way back to skirmish setup. The other
 * expects a two-AI battle to end with a single cyber brain and the AI-won message.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.MoodType;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

import java.util.HashSet;
import java.util.Random;

import static org.junit.Assert.*;

public class SkirmishJobTest {

    /**
     * Play, Quick game with small level and hard AI (the fastest matches), AI battle if asked, Start.
     */
    static GameDriver startSmallHardSkirmish(boolean aiBattle) {
        GameDriver driver = GameDriver.start(true);
        OneTimeInfo.getInstance().tutorial = true;
        // Seeded before the level is generated, so every run plays the same match.
        YioGdxGame.random = new Random(1);
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("quick_game");
        // By the drag rule below, -1 moves one value down and 1 moves one value up. The tests then
        // assert a small level and hard difficulty.
        shiftSwitch(driver, "level_size", -1);
        shiftSwitch(driver, "difficulty", 1);
        if (aiBattle) driver.tap(driver.checkButton("ai_battle"));
        driver.tapButton("start");
        driver.waitForLevel();
        return driver;
    }


    /**
     * The title is looked up through LanguagesManager, so it matches whatever language is loaded.
     * Every visible switch with that title is shifted, and nothing happens if none matches.
     */
    static void shiftSwitch(GameDriver driver, String titleKey, int positions) {
        String title = LanguagesManager.getInstance().getString(titleKey);
        for (InterfaceElement element : driver.visibleElements()) {
            if (!(element instanceof SwitchUiElement)) continue;
            SwitchUiElement switchUiElement = (SwitchUiElement) element;
            if (switchUiElement.title.string.equals(title)) shiftSwitch(driver, switchUiElement, positions);
        }
    }


    /**
     * Drags a switch by some positions: dragging left goes to higher values.
     */
    public static void shiftSwitch(GameDriver driver, SwitchUiElement switchUiElement, int positions) {
        RectangleYio position = switchUiElement.getViewPosition();
        // The drag starts half a mask width inside the switch's right edge, at mid-height.
        double x = position.x + position.width - switchUiElement.maskWidth / 2;
        double y = position.y + position.height / 2;
        // Each position adds 0.75 mask widths of travel. For example, positions = 1 drags 0.75 ×
        // maskWidth to the left, and -1 drags the same distance to the right. The drag takes 10
        // steps, and the 60 frames let the switch settle.
        driver.drag(x, y, x - 0.75 * positions * switchUiElement.maskWidth, y, 10);
        driver.frames(60);
    }


    /**
     * Frames at a pace that lets construction plans pass their real-time delay, until the results
     * scene appears. Remembers the moods the AIs went through.
     */
    static void playUntilResults(GameDriver driver, int limit, HashSet<MoodType> moods) throws InterruptedException {
        // Stops at the frame limit or as soon as the results scene is visible; the assertion below
        // fails if the limit came first.
        for (int i = 0; i < limit && !Scenes.simulationResults.isCurrentlyVisible(); i++) {
            driver.frames(1);
            // Without an objects layer there are no AIs to sample in this frame.
            if (driver.objectsLayer() == null) continue;
            for (ArtificialIntelligence ai : driver.objectsLayer().aiManager.aiList) {
                moods.add(ai.aiArmy.currentMood.getType());
            }
            // Sleeping 1 ms every 50 frames lets real time pass, so plans with a real-time delay
            // can finish within the frame limit.
            if (i % 50 == 0) Thread.sleep(1);
        }
        assertTrue("the match ended", Scenes.simulationResults.isCurrentlyVisible());
    }


    /**
     * Any one of the four attacking moods counts.
     */
    static boolean sawAttack(HashSet<MoodType> moods) {
        return moods.contains(MoodType.sabotage) || moods.contains(MoodType.partial_attack)
                || moods.contains(MoodType.full_attack) || moods.contains(MoodType.attack_with_distraction);
    }


    @Test
    public void idlePlayerLosesToTheAiAndSeesResultsAndStatistics() throws InterruptedException {
        GameDriver driver = startSmallHardSkirmish(false);
        ObjectsLayer layer = driver.objectsLayer();
        assertEquals(GameMode.skirmish, driver.game.gameController.gameMode);
        assertEquals(LevelSize.small, driver.game.loadingManager.launchParameters.levelSize);
        assertEquals(Difficulty.hard, layer.aiManager.difficulty);
        assertEquals(Faction.green, layer.factionsWorker.humanFaction);
        assertTrue(layer.fogManager.enabled);
        assertEquals(1, layer.aiManager.aiList.size());
        // Kept so that this faction's buildings can be listed after the match.
        Faction aiFaction = layer.aiManager.aiList.get(0).faction;

        HashSet<MoodType> moods = new HashSet<>();
        playUntilResults(driver, 80000, moods);
        assertTrue("the AI attacked: " + moods, sawAttack(moods));
        HashSet<BuildingType> aiTypes = new HashSet<>();
        // Reads from the layer captured at the start, which still holds the final buildings.
        for (Building building : layer.factionsWorker.getBuildings(aiFaction)) {
            aiTypes.add(building.type);
        }
        assertTrue(aiTypes.toString(), aiTypes.contains(BuildingType.house));
        // At least one converter of any of the three kinds is enough.
        assertTrue(aiTypes.toString(), aiTypes.contains(BuildingType.converter_rock)
                || aiTypes.contains(BuildingType.converter_paper) || aiTypes.contains(BuildingType.converter_scissors));
        assertEquals(LanguagesManager.getInstance().getString("defeat"), FinishManagerTest.waitForResultMessage(driver));

        driver.tap(driver.element(StatisticsButtonElement.class));
        assertTrue(Scenes.statistics.isCurrentlyVisible());
        String created = LanguagesManager.getInstance().getString("units_created");
        boolean found = false;
        for (RenderableTextYio line : driver.element(AnnounceViewElement.class).textLines) {
            // Only a line of the form "<units created>: n" is checked. The last such line decides,
            // and it counts only when n is not 0.
            if (line.string.startsWith(created + ": ")) found = !line.string.endsWith(": 0");
        }
        assertTrue("units created are counted", found);
        driver.pressKey(Input.Keys.BACK);
        assertFalse(Scenes.statistics.isCurrentlyVisible());

        // Next leads from the results back to skirmish setup.
        driver.tapButton("next");
        assertTrue(Scenes.setupSkirmish.isCurrentlyVisible());
    }


    @Test
    public void aiBattlePlaysOutToAResult() throws InterruptedException {
        GameDriver driver = startSmallHardSkirmish(true);
        ObjectsLayer layer = driver.objectsLayer();
        // An AI battle has no human faction; both sides are AI.
        assertNull(layer.factionsWorker.humanFaction);
        assertEquals(2, layer.aiManager.aiList.size());

        HashSet<MoodType> moods = new HashSet<>();
        playUntilResults(driver, 80000, moods);
        assertTrue("an AI attacked: " + moods, sawAttack(moods));
        int brains = 0;
        // Counts cyber brains across the whole field; exactly one must remain when the match ends.
        for (Building building : layer.buildingsManager.buildings) {
            if (building.type == BuildingType.cyber_brain) brains++;
        }
        assertEquals(1, brains);
        assertEquals(LanguagesManager.getInstance().getString("ai_won"), FinishManagerTest.waitForResultMessage(driver));
    }
}
