/*
 * Builds one button per MoodType constant, stacked in declaration order, and sizes the panel from
 * the number of constants so the list always fits. Pressing a button sets that mood on the aiArmy
 * of every entry in aiManager.aiList and then closes the dialog.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.MoodType;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

/**
 * Debug panel: one button per AI mood. The chosen mood is forced on the army of every AI.
 */
public class SceneChangeAiMoodManually extends ModalSceneYio {

    /**
     * The label is the enum name, shown as is.
     */
    private void createInternals() {
        MoodType[] moodTypes = MoodType.values();
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("" + moodTypes[0])
                .setReaction(getMoodReaction(moodTypes[0]));

        // Starts at 1 because button 0 was built above; each clone copies the button before it and
        // sits 0.01 below.
        for (int i = 1; i < moodTypes.length; i++) {
            uiFactory.getButton().clone(previousElement)
                    .alignUnder(previousElement, 0.01)
                    .applyText("" + moodTypes[i])
                    .setReaction(getMoodReaction(moodTypes[i]));
        }
    }


    private Reaction getMoodReaction(final MoodType moodType) {
        return new Reaction() {
            @Override
            protected void apply() {
                // An empty aiList changes nothing, but the dialog still closes.
                for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
                    ai.aiArmy.setMood(moodType);
                }
                destroy();
            }
        };
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        // One 0.055 button plus a 0.01 gap per mood, and margins at the top and bottom.
        createDefaultPanel(0.04 + MoodType.values().length * 0.065);

        createInternals();
    }
}
