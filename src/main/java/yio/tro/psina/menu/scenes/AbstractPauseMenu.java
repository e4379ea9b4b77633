/*
 * Builds a pause menu from the button data that subclasses supply. initialize places one button
 * per entry down a centred column and binds BACK to the first. getResumeReaction gives subclasses
 * the reaction for that first entry, so they choose only the data and its order.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;

import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * A column of buttons, one per TempButtonData, top to bottom in array order. The first entry is
 * the resume button, which the BACK key presses as well.
 */
public abstract class AbstractPauseMenu extends SceneYio {


    protected abstract TempButtonData[] getData();


    @Override
    protected void initialize() {
        TempButtonData[] data = getData();
        double bWidth = 0.7;
        double bHeight = 0.07;
        // The step minus the button height leaves a gap of 0.02 between buttons.
        double step = 0.09;
        // The column is centred vertically: four buttons sit at 0.59, 0.5, 0.41 and 0.32.
        double y = 0.5 + step * data.length / 2 - step;
        // With three entries the bottoms are at 0.545, 0.455 and 0.365; y drops by one step after
        // each button.
        for (int i = 0; i < data.length; i++) {
            TempButtonData tempButtonData = data[i];
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(bWidth, bHeight)
                    .centerHorizontal()
                    .alignBottom(y)
                    .applyText(tempButtonData.key)
                    .setAccentColor(tempButtonData.color)
                    .setReaction(tempButtonData.reaction);
            if (i == 0) {
                // Only the first button answers BACK, so subclasses must put resume first.
                buttonYio.setHotkeyKeycode(Input.Keys.BACK);
            }
            y -= step;
        }
    }


    /**
     * Brings the game view back (which also clears the menu), then the game overlay, and lets the
     * game run again.
     */
    protected Reaction getResumeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                yioGdxGame.gameView.appear();
                MenuSwitcher.getInstance().createMenuOverlay();
                yioGdxGame.setGamePaused(false);
            }
        };
    }
}
