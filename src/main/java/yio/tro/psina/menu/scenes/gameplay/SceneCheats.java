/*
 * Shows a modal menu of four buttons, each flipping one global cheat flag in DebugFlags and
 * announcing the new value in a notification. The reactions leave the scene open, so several
 * cheats can be toggled in one visit.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneCheats extends ModalSceneYio{

    /**
     * Copies the layout of previousElement and puts the new button 0.01 below it, so buttons stack
     * in call order after the first button made in createInternals.
     */
    private void addInternalButton(String text, Reaction reaction) {
        uiFactory.getButton().clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(text)
                .setReaction(reaction);
    }


    /**
     * Four 0.055 buttons with three 0.01 gaps and a 0.02 top margin need 4 × 0.055 + 3 × 0.01 +
     * 0.02 = 0.27, which fits in the 0.3 panel from initialize.
     */
    private void createInternals() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("Quick houses")
                .setReaction(getQuickHousesReaction());

        addInternalButton("Infinite rockets", getInfiniteRocketsReaction());
        addInternalButton("Cheap prices", getCheapPricesReaction());
        addInternalButton("Super damage", getSuperDamageReaction());
    }


    private Reaction getCheapPricesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Each press flips the flag, so pressing twice returns it to its former value.
                DebugFlags.cheatCheapPrices = !DebugFlags.cheatCheapPrices;
                Scenes.notification.show("Cheap prices: " + DebugFlags.cheatCheapPrices);
            }
        };
    }


    private Reaction getInfiniteRocketsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatInfiniteRockets = !DebugFlags.cheatInfiniteRockets;
                Scenes.notification.show("Infinite rockets: " + DebugFlags.cheatInfiniteRockets);
            }
        };
    }


    private Reaction getQuickHousesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatQuickHouses = !DebugFlags.cheatQuickHouses;
                Scenes.notification.show("Quick houses: " + DebugFlags.cheatQuickHouses);
            }
        };
    }


    private Reaction getSuperDamageReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.cheatDamage = !DebugFlags.cheatDamage;
                Scenes.notification.show("Super damage: " + DebugFlags.cheatDamage);
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.3);

        createInternals();
    }
}
