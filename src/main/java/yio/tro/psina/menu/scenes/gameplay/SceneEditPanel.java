/*
 * Modal panel of map-editing tools: a Clear button at the top and a column of buttons below it.
 * Each button either clears units, switches the game controller into the wall, hole or lighting
 * edit touch mode, or randomizes lighting. Every reaction except Clear destroys the panel first.
 * Because onDestroy resets the touch mode, setTouchMode has to run after destroy(), or the chosen
 * mode would be wiped by that reset.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneEditPanel extends ModalSceneYio {


    /**
     * Clones previousElement and aligns under it with a 0.01 gap. Each call makes the new button
     * the next previousElement, so the buttons stack downward in call order, starting under Clear.
     */
    private void addInternalButton(String text, Reaction reaction) {
        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignUnder(previousElement, 0.01)
                .applyText(text)
                .setReaction(reaction);
    }


    private void createInternals() {
        ButtonYio clearButton = uiFactory.getButton().setParent(defaultPanel)
                .setSize(0.8, 0.06).centerHorizontal()
                .setBackground(BackgroundYio.gray)
                .alignTop(0.03);
        clearButton.applyText("Clear")
                .setReaction(getClearReaction());

        addInternalButton("Edit walls", getEditWallsReaction());
        addInternalButton("Edit holes", getEditHolesReaction());
        addInternalButton("Edit lighting", getEditLightingReaction());
        addInternalButton("Randomize lighting", getRandomizeLightingReaction());
    }


    private Reaction getClearReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Unlike the other reactions, this one leaves the panel open, so the panel is
                // still there after the units are cleared.
                getObjectsLayer().unitsManager.clear();
            }
        };
    }


    private Reaction getEditHolesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.setTouchMode(TouchMode.tmEditHoles);
            }
        };
    }


    private Reaction getEditLightingReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.setTouchMode(TouchMode.tmEditLighting);
            }
        };
    }


    private Reaction getEditWallsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.setTouchMode(TouchMode.tmEditWalls);
            }
        };
    }


    private Reaction getRandomizeLightingReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                // The randomizer draws from the shared YioGdxGame.random generator, not from a
                // generator of its own.
                getObjectsLayer().lightingManager.randomizer.apply(YioGdxGame.random);
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // The panel must be built before createInternals, because the Clear button is parented to
        // defaultPanel; 0.5 is its height.
        createDefaultPanel(0.5);
        createInternals();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reset on every close, so leaving without picking a tool drops any edit mode that was
        // active.
        getGameController().resetTouchMode();
    }
}
