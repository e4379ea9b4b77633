/*
 * Checks the main menu after a fresh start: it must show play, settings and exit, and no resume
 * button while there is no save; settings must open and BACK must return. A second test taps exit
 * and waits for the libGDX application to dispose, which a lifecycle listener signals through a
 * latch.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import org.junit.Test;
import yio.tro.psina.GameDriver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class MainMenuJobTest {

    @Test
    public void newUserSeesMainMenu() {
        GameDriver driver = GameDriver.start(true);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        assertTrue(driver.visibleElements().contains(Scenes.mainMenu.playButton));
        assertTrue(driver.visibleElements().contains(Scenes.mainMenu.settingsButton));
        assertTrue(driver.visibleElements().contains(Scenes.mainMenu.exitButton));
        assertFalse("no save yet, so no resume", driver.isButtonVisible("resume"));

        driver.tap(Scenes.mainMenu.settingsButton);
        assertTrue(Scenes.settings.isCurrentlyVisible());
        driver.pressKey(Input.Keys.BACK);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
    }


    @Test
    public void exitButtonEndsTheApplication() throws InterruptedException {
        GameDriver driver = GameDriver.start(true);
        // Counted down once by dispose. await returns false if that does not happen within five
        // seconds, so the test fails instead of blocking.
        final CountDownLatch disposed = new CountDownLatch(1);
        // The listener is registered before the tap so that the dispose call cannot be missed.
        Gdx.app.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }


            @Override
            public void resume() {
            }


            @Override
            public void dispose() {
                disposed.countDown();
            }
        });
        driver.tap(Scenes.mainMenu.exitButton);
        assertTrue("the application loop ends", disposed.await(5, TimeUnit.SECONDS));
    }
}
