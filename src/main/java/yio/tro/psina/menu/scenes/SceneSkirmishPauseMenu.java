/*
 * Skirmish pause menu on a cyan background. It supplies four button entries to AbstractPauseMenu,
 * each pairing a text key and accent colour with a reaction.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneSkirmishPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        // Resume uses the inherited resume reaction. Restart opens a confirmation scene rather
        // than restarting directly, and save and main menu each open their own scene.
        return new TempButtonData[] {
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("save", ColorYio.blue, getOpenSceneReaction(Scenes.saveToSlot)),
                new TempButtonData("main_menu", ColorYio.red, getOpenSceneReaction(Scenes.mainMenu)),
        };
    }

}
