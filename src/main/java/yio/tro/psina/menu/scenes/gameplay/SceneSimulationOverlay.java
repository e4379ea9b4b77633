/*
 * Gameplay overlay with a pause button in the top-right corner, a touch-mode indicator strip along
 * the top and a full-screen hint view. A tap or the BACK key opens the pause menu after a full UI
 * transition, and a long tap opens the debug panel only when super-user mode is on. Other code
 * forwards touch-mode changes and hint conditions through the public methods. Those methods ignore
 * calls made before initialize has created the elements.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneSimulationOverlay extends ModalSceneYio {

    public ViewTouchModeElement viewTouchModeElement;
    private HintViewElement hintViewElement;


    public SceneSimulationOverlay() {
        // Starts null so onTouchModeSet can ignore mode changes that arrive before initialize has
        // created the element.
        viewTouchModeElement = null;
    }


    private void createHintView() {
        hintViewElement = uiFactory.getHintViewElement().setSize(1, 1);
    }


    private Reaction getLongTapReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Without super-user mode the long tap does nothing, so regular players cannot
                // reach the debug panel.
                if (!DebugFlags.superUserEnabled) return;
                Scenes.debugPanel.create();
            }
        };
    }


    private Reaction getPauseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.applyFullTransitionToUI();
                MenuSwitcher.getInstance().createPauseMenu();
            }
        };
    }


    @Override
    public void initialize() {
        ButtonYio pauseButton = uiFactory.getButton().setSize(GraphicsYio.convertToWidth(0.05))
                .alignRight(0).alignTop(0).setTouchOffset(0.05)
                .setCustomTexture(getTextureFromAtlas("pause_menu"))
                .setIgnoreResumePause(true)
                .setReaction(getPauseReaction())
                .setKey("pause_menu")
                .setAnimation(AnimationYio.up);
        pauseButton.setLongTapReaction(getLongTapReaction())
                .setHotkeyKeycode(Input.Keys.BACK)
                .setSelectionTexture(getSelectionTexture());

        viewTouchModeElement = uiFactory.getViewTouchModeElement().setSize(1, 0.06)
                .centerHorizontal().alignTop(0);

        createHintView();
    }


    public boolean isHintCurrentlyVisible() {
        // Returns false before initialize; after that, it returns true while the hint's life
        // factor is in its appear state.
        if (hintViewElement == null) return false;
        return hintViewElement.lifeFactor.isInAppearState();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // Pushes the current touch mode into the indicator on every appearance, so it matches even
        // if the mode changed while the overlay was hidden. A null mode is skipped.
        TouchMode touchMode = yioGdxGame.gameController.touchMode;
        if (touchMode != null) {
            onTouchModeSet(touchMode);
        }
    }


    public void onSmConditionSatisfied() {
        if (hintViewElement == null) return;
        hintViewElement.onSmConditionSatisfied();
    }


    public void onTouchModeSet(TouchMode touchMode) {
        if (viewTouchModeElement == null) return;
        viewTouchModeElement.onTouchModeSet(touchMode);
    }
}
