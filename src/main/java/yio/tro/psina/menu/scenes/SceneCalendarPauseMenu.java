/*
 * Supplies the four pause menu entries for calendar levels, with resume first because the base
 * class binds BACK to the first button.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

/**
 * Pause menu of a calendar level, with the background of the calendar and a way back to it.
 */
public class SceneCalendarPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.yellow;
    }


    @Override
    protected TempButtonData[] getData() {
        // Array order is the top-to-bottom order on screen.
        return new TempButtonData[] {
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("calendar", ColorYio.brown, getOpenSceneReaction(Scenes.calendar)),
                new TempButtonData("main_menu", ColorYio.red, getOpenSceneReaction(Scenes.mainMenu)),
        };
    }

}
