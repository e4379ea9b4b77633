/*
 * Lists touch modes as buttons in a modal menu; pressing one makes it the game controller's
 * current touch mode and closes the menu. The first button gets explicit layout and a fixed label,
 * and each later one is cloned below the previous button with its label taken from the touch mode
 * object's class.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneChooseTouchModeManually extends ModalSceneYio{

    /**
     * The label is the simple name of the touch mode object's runtime class, not a stored title.
     */
    private void addInternalButton(TouchMode touchMode) {
        uiFactory.getButton().clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(touchMode.getClass().getSimpleName())
                .setReaction(getSwitchTmReaction(touchMode));
    }


    private void createInternals() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("TmDebugInspect")
                .setReaction(getSwitchTmReaction(TouchMode.tmDebugInspect));

        addInternalButton(TouchMode.tmSpawnBarbarianWave);
        addInternalButton(TouchMode.tmDebugSpawnDecoration);
        addInternalButton(TouchMode.tmExplode);
        addInternalButton(TouchMode.tmTestPathFinding);
        addInternalButton(TouchMode.tmTestVisibilityCache);
        addInternalButton(TouchMode.tmAddBuilding);
        addInternalButton(TouchMode.tmSpawnSmallHumanArmy);
    }


    private Reaction getSwitchTmReaction(TouchMode touchMode) {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.setTouchMode(touchMode);
                destroy();
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // Eight buttons take 8 × 0.055 + 7 × 0.01 + 0.02 = 0.53 of this 0.56 panel.
        createDefaultPanel(0.56);

        createInternals();
    }
}
