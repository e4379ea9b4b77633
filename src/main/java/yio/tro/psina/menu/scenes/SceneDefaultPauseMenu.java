/*
 * Pause menu on a magenta background: resume, a restart that asks first, save to a slot and main
 * menu, handed to AbstractPauseMenu in that order.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

/**
 * Pause menu of every mode that has no menu of its own, e.g. loaded or custom levels. The save
 * scene returns here.
 */
public class SceneDefaultPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[] {
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, getOpenSceneReaction(Scenes.confirmRestart)),
                new TempButtonData("save", ColorYio.blue, getOpenSceneReaction(Scenes.saveToSlot)),
                new TempButtonData("main_menu", ColorYio.red, getOpenSceneReaction(Scenes.mainMenu)),
        };
    }

}
