/*
 * Editor pause menu with three buttons in array order: resume, launch the level being edited
 * through the editor manager, and return to the main menu. It uses the same magenta background as
 * the editor lobby.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.AbstractPauseMenu;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.TempButtonData;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditorPauseMenu extends AbstractPauseMenu{

    private Reaction getLaunchReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                getGameController().editorManager.launch();
            }
        };
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected TempButtonData[] getData() {
        return new TempButtonData[] {
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("launch", ColorYio.brown, getLaunchReaction()),
                new TempButtonData("main_menu", ColorYio.purple, getOpenSceneReaction(Scenes.mainMenu))
        };
    }
}
