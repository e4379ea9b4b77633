/*
 * Debug modal that reads and writes two static fields: the difficulty forced onto adventure
 * generation and the flag that turns forcing on. onAppear copies the current values into the
 * switch and the check button. Apply writes them back and closes the modal; closing any other way
 * discards the edits.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Debug modal that forces the difficulty of generated campaign levels, or stops forcing it.
 */
public class SceneForceDifficulty extends ModalSceneYio {

    private SwitchUiElement switchDifficulty;
    private CheckButtonYio chkEnabled;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.3);
        defaultPanel.setAccentColor(ColorYio.purple).setTitle("Force difficulty");
        createInternals();
    }


    private void createInternals() {
        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class);

        chkEnabled = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setName("Enabled");

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * The switch values come from Difficulty, so the index is the ordinal.
     */
    private void onApplyButtonPressed() {
        destroy();
        // The difficulty is stored even when the check button is off, so it shows again in the
        // switch next time and is kept for when forcing is enabled.
        AdventureGenerationWorker.forcedDifficulty = Difficulty.values()[switchDifficulty.getValueIndex()];
        DebugFlags.forceAdventureDifficulty = chkEnabled.isChecked();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // forcedDifficulty must be non-null here, since its ordinal selects the switch position.
        switchDifficulty.setValueIndex(AdventureGenerationWorker.forcedDifficulty.ordinal());
        chkEnabled.setChecked(DebugFlags.forceAdventureDifficulty);
    }
}
