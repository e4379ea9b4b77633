/*
 * Modal dialog that shows a text message on a single silent white button acting as the message
 * panel. Callers fill it through updateText, either by localisation key or by a list of lines. The
 * lines are fitted to 91% of the panel width to count the rows they need, and that count sets the
 * panel height before the text is applied.
 */
package yio.tro.psina.menu.scenes.gameplay;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneMessageDialog extends ModalSceneYio {

    private ButtonYio messagePanel;


    /**
     * Height is 0.038 per line plus 0.05, never below 0.2. For example, 3 lines give 0.164 and are
     * raised to 0.2, while 10 lines give 0.43. The panel is centred on getCenterY() but its bottom
     * never drops below 0.05.
     */
    private void updateLabelHeight(int linesCount) {
        double h = linesCount * 0.038 + 0.05;
        h = Math.max(h, 0.2);

        messagePanel.setSize(getPanelWidth(), h);
        messagePanel.alignBottom(Math.max(0.05, getCenterY() - h / 2));
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Closing only destroys the dialog; this override triggers no other reaction.
                destroy();
            }
        };
    }


    @Override
    protected void initialize() {
        messagePanel = uiFactory.getButton().setSize(getPanelWidth(), 0.3)
                .centerHorizontal().alignBottom(0.1)
                .setSilent(true)
                .setBackground(BackgroundYio.white)
                .setAppearParameters(MovementType.soft_big_rubber_band, 3);
        messagePanel.setFont(Fonts.miniFont);
        messagePanel.setAnimation(AnimationYio.def);

        createCloseButton();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        forceElementsToTop();
    }


    public void updateText(String key) {
        updateText(convertStringToArray(languagesManager.getString(key)));
    }


    public void updateText(ArrayList<String> lines) {
        TextFitParser textFitParser = TextFitParser.getInstance();
        // The fitted lines are used only to count rows for the height. The width comes from the
        // panel's current position, so it reflects the size set before this call.
        ArrayList<String> newLines = textFitParser.parseText(lines, Fonts.miniFont, 0.91f * messagePanel.getPosition().width, false);
        updateLabelHeight(newLines.size());
        messagePanel.applyManyTextLines(lines);
    }
}
