/*
 * Builds a modal debug panel whose check buttons, faction slider and buttons write straight into
 * DebugFlags and the game's objects layer. initialize lays the widgets out once, and onAppear
 * copies the current speed flag, fog state and human faction into them, so the panel reflects live
 * state each time it shows. Each reaction writes one widget's value back, and the navigation
 * buttons destroy this scene before creating another. On destroy the touch mode is reset and any
 * AI registered for the currently chosen human faction is removed from the AI list.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneDebugPanel extends ModalSceneYio {

    /**
     * Kept as fields so loadValues can set their state on appear and the reactions can read it
     * back when toggled.
     */
    private CheckButtonYio chkSpeed;
    private CheckButtonYio chkFog;
    private SliderElement factionSlider;


    /**
     * Looks up the AI registered for whichever faction is now the human one and removes it from
     * the manager's list, so that faction is not also driven by AI. When no AI is found for it,
     * the method returns without changing the list.
     */
    private void checkToDisableAI() {
        AiManager aiManager = getObjectsLayer().aiManager;
        ArtificialIntelligence ai = aiManager.getAi(getObjectsLayer().factionsWorker.humanFaction);
        if (ai == null) return;
        aiManager.aiList.remove(ai);
    }


    /**
     * Stacks three buttons upward from the panel bottom. Only the first sets parent, size and
     * background; each later one clones previousElement and aligns above it with a 0.01 gap. This
     * leaves "Something" lowest, "Touch Mode" above it and "Cheats" on top.
     */
    private void createButtons() {
        ButtonYio buttonSomething = uiFactory.getButton().setParent(defaultPanel)
                .setSize(0.8, 0.06).centerHorizontal()
                .setBackground(BackgroundYio.gray)
                .alignBottom(0.03);
        buttonSomething.applyText("Something");
        buttonSomething.setReaction(getOpenSceneReaction(Scenes.changeAiMoodManually));

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignAbove(previousElement, 0.01)
                .applyText("Touch Mode")
                .setReaction(getChooseTouchModeReaction());

        uiFactory.getButton().clone(previousElement)
                .centerHorizontal().alignAbove(previousElement, 0.01)
                .applyText("Cheats")
                .setReaction(getCheatsReaction());
    }


    /**
     * Ultra speed is pinned near the panel top, and Fog sits directly under it with no gap, which
     * leaves chkFog as previousElement for the slider.
     */
    private void createCheckButtons() {
        chkSpeed = uiFactory.getCheckButton().setParent(defaultPanel)
                .setName("Ultra speed")
                .alignTop(0.02)
                .setReaction(getChkSpeedReaction());

        chkFog = uiFactory.getCheckButton().setParent(defaultPanel)
                .setName("Fog")
                .alignUnder(previousElement, 0)
                .setReaction(getChkFogReaction());
    }


    /**
     * Order matters because createSlider aligns under previousElement, which must be the Fog check
     * button. The buttons are anchored to the panel bottom, so they do not depend on the slider's
     * position.
     */
    private void createInternals() {
        createCheckButtons();
        createSlider();
        createButtons();
    }


    /**
     * The slider's values are the Faction enum constants, so a value index equals the constant's
     * ordinal. loadValues and the slider reaction both rely on that mapping.
     */
    private void createSlider() {
        factionSlider = uiFactory.getSlider().setParent(defaultPanel)
                .alignUnder(previousElement, 0.02)
                .centerHorizontal()
                .setTitle("Faction")
                .setPossibleValues(Faction.class)
                .setValueChangeReaction(getFactionSliderReaction());
    }


    private Reaction getCheatsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Destroying first means this panel's onDestroy steps (touch mode reset and AI
                // check) run before the cheats scene is created.
                destroy();
                Scenes.cheats.create();
            }
        };
    }


    private Reaction getChkFogReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                getObjectsLayer().fogManager.enabled = chkFog.isChecked();
            }
        };
    }


    private Reaction getChkSpeedReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.ultraSpeed = chkSpeed.isChecked();
            }
        };
    }


    private Reaction getChooseTouchModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.chooseTouchModeManually.create();
            }
        };
    }


    private Reaction getEditButtonReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkEditButtonPressed();
            }
        };
    }


    private Reaction getFactionSliderReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Turns the slider index back into a faction by ordinal; index 0, for example,
                // selects Faction.values()[0].
                getObjectsLayer().factionsWorker.humanFaction =
                        Faction.values()[factionSlider.getValueIndex()];
            }
        };
    }


    private Reaction getShowOwnedCellsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkOwnedCellsPressed();
            }
        };
    }


    /**
     * Pulls current state into the widgets; it runs from onAppear, so the values are refreshed on
     * every show and not only on the first.
     */
    private void loadValues() {
        chkSpeed.setChecked(DebugFlags.ultraSpeed);
        chkFog.setChecked(getObjectsLayer().fogManager.enabled);
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        // A null human faction, which the mechanics overlay treats as an AI battle, only moves the
        // slider to green. The stored faction stays null until the slider is moved.
        if (humanFaction == null) humanFaction = Faction.green;
        factionSlider.setValueIndex(humanFaction.ordinal());
    }


    private void onChkEditButtonPressed() {
        DebugFlags.editButtonEnabled = chkFog.isChecked();
    }


    private void onChkOwnedCellsPressed() {
        DebugFlags.showCellConnections = chkSpeed.isChecked();
        getGameController().resetTouchMode();
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // The panel must exist before createInternals, because every widget there is parented to
        // defaultPanel; 0.54 is its height.
        createDefaultPanel(0.54);
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        getGameController().resetTouchMode();
        // Runs after the touch mode reset, so the AI tied to the faction picked on the slider is
        // dropped as the panel closes.
        checkToDisableAI();
    }
}
