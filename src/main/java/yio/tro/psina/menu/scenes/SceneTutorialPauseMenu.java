/*
 * Pause menu for the tutorial: green background and three buttons to resume, restart after a
 * confirmation scene, or return to the main menu.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneTutorialPauseMenu extends AbstractPauseMenu{

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    /**
     * Restart opens confirmRestart instead of restarting directly.
     */
    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[]{
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("main_menu", ColorYio.red, getOpenSceneReaction(Scenes.mainMenu))
        };
    }

}
