/*
 * Starts a quick game, lets it run, then restarts it from the pause menu. Answering no to the
 * confirmation must keep the same objects layer. Answering yes must build a new level from fresh
 * parameters with the same seed and human faction. The layout helper joins the cell field and
 * building encodings so that the two levels can be compared by content.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

import static org.junit.Assert.*;

public class RestartLevelTest {

    static String layout(ObjectsLayer layer) {
        return layer.cellField.encode() + "|" + layer.buildingsManager.encode();
    }


    @Test
    public void confirmedRestartRelaunchesTheSameLevel() {
        GameDriver driver = GameDriver.startQuickGame();
        ObjectsLayer first = driver.objectsLayer();
        String firstLayout = layout(first);
        LoadingParameters firstParameters = driver.game.loadingManager.launchParameters;
        // 400 frames let play time build up, so the secondsPlayed check at the end shows that the
        // restart reset it.
        driver.frames(400);

        driver.pressKey(Input.Keys.BACK);
        driver.tapButton("restart");
        assertTrue(Scenes.confirmRestart.isCurrentlyVisible());
        driver.tapButton("no");
        assertFalse(Scenes.confirmRestart.isCurrentlyVisible());
        // Same instance: refusing did not rebuild anything.
        assertSame(first, driver.objectsLayer());

        driver.tapButton("restart");
        driver.tapButton("yes");
        // Waits up to 600 frames for a layer that differs from the first one and is running.
        driver.framesUntil("the level is built again", 600, () -> driver.objectsLayer() != first && driver.isLevelRunning());
        assertEquals(LoadingType.skirmish, driver.game.loadingManager.previousType);
        LoadingParameters parameters = driver.game.loadingManager.launchParameters;
        // The parameters are a new object, yet they carry the same seed and faction, which is why
        // the layouts must match.
        assertNotSame(firstParameters, parameters);
        assertEquals(firstParameters.seed, parameters.seed);
        assertEquals(firstParameters.humanFaction, parameters.humanFaction);
        assertEquals(firstLayout, layout(driver.objectsLayer()));
        assertTrue(driver.objectsLayer().statisticsData.secondsPlayed < 2);
    }
}
