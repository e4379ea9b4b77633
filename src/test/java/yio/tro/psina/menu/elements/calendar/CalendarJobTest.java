/*
 * Plays today's calendar level from the calendar menu. openCalendar starts the game with or
 * without cleared storage and opens the calendar. todayButton finds today's day button, tapDay
 * taps it, and launchToday waits for the level. One test wins the level and checks that the day
 * shows as completed, also after a restart that keeps storage; the other loses and checks that the
 * day stays unlocked.
 */
package yio.tro.psina.menu.elements.calendar;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.OneTimeInfo;
import yio.tro.psina.game.general.FinishManagerTest;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ProgressDataStorage;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.DateYio;

import static org.junit.Assert.*;

public class CalendarJobTest {

    /**
     * clearStorage true starts from a wiped save; false keeps saved progress, which is how the
     * restart check sees earlier wins.
     */
    static GameDriver openCalendar(boolean clearStorage) {
        GameDriver driver = GameDriver.start(clearStorage);
        OneTimeInfo.getInstance().tutorial = true;
        driver.tap(Scenes.mainMenu.playButton);
        driver.tapButton("calendar");
        assertTrue(Scenes.calendar.isCurrentlyVisible());
        // 60 frames let the calendar appear before any tap.
        driver.frames(60);
        return driver;
    }


    static CveDayButton todayButton(GameDriver driver) {
        DateYio today = new DateYio();
        today.applyCurrentDay();
        // Tabs are indexed by month - 1 and day buttons by day - 1, so 5 March is tab 2, button 4.
        // The tab must belong to the current year.
        CveTab tab = driver.element(CalendarViewElement.class).tabsList.get(today.month - 1);
        assertEquals(today.year, tab.year);
        return tab.dayButtons.get(today.day - 1);
    }


    static void tapDay(GameDriver driver, CveDayButton dayButton) {
        driver.tap(dayButton.position.center.x, dayButton.position.center.y);
    }


    static void launchToday(GameDriver driver) {
        tapDay(driver, todayButton(driver));
        driver.waitForLevel();
        // The level must run in calendar mode and have been loaded as a calendar level.
        assertEquals(GameMode.calendar, driver.game.gameController.gameMode);
        assertEquals(LoadingType.calendar, driver.game.loadingManager.previousType);
    }


    @Test
    public void wonDayIsShownCompletedAlsoAfterRestart() {
        GameDriver driver = openCalendar(true);
        CveDayButton dayButton = todayButton(driver);
        assertEquals(CveDayState.unlocked, dayButton.state);

        launchToday(driver);
        ObjectsLayer layer = driver.objectsLayer();
        ProgressDataStorage date = layer.progressDataStorage;
        DateYio today = new DateYio();
        today.applyCurrentDay();
        assertEquals(today.year, date.year);
        assertEquals(today.month, date.month);
        assertEquals(today.day, date.day);

        FinishManagerTest.destroyEnemies(layer);
        String message = FinishManagerTest.waitForResultMessage(driver);
        String name = today.toString();
        // The win message is the level_completed text with [name] replaced by the date's string
        // form.
        assertEquals(LanguagesManager.getInstance().getString("level_completed").replace("[name]", name), message);

        driver.tapButton("next");
        assertTrue(Scenes.calendar.isCurrentlyVisible());
        assertEquals(CveDayState.completed, todayButton(driver).state);

        // a completed day is not launched again
        tapDay(driver, todayButton(driver));
        assertTrue(Scenes.calendar.isCurrentlyVisible());
        assertFalse(Scenes.loading.isCurrentlyVisible());

        // A fresh start that keeps storage must still show the day as completed.
        driver = openCalendar(false);
        assertEquals(CveDayState.completed, todayButton(driver).state);
    }


    @Test
    public void lostDayStaysOpen() {
        GameDriver driver = openCalendar(true);
        launchToday(driver);
        ObjectsLayer layer = driver.objectsLayer();
        // Destroying the human faction's buildings loses the level.
        FinishManagerTest.killBuildings(layer, layer.factionsWorker.humanFaction);
        assertEquals(LanguagesManager.getInstance().getString("defeat"), FinishManagerTest.waitForResultMessage(driver));

        driver.tapButton("next");
        assertTrue(Scenes.calendar.isCurrentlyVisible());
        assertEquals(CveDayState.unlocked, todayButton(driver).state);
    }
}
