/*
 * Base for info screens that show a back button and one bordered, non-touchable text panel filled
 * from a text key. Subclasses call createInfoMenu and may override getWidth and getHeight to
 * resize the panel.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;

public abstract class AbstractInfoScene extends SceneYio {

    protected CircleButtonYio backButton;
    protected ButtonYio infoPanel;


    protected void createInfoMenu(String textLines, Reaction backReaction) {
        backButton = spawnBackButton(backReaction);
        // The bottom offset keeps the panel centred at 0.45 whatever its height: with the default
        // 0.7 it is 0.45 - 0.35 = 0.10, so the panel spans 0.10 to 0.80.
        infoPanel = (ButtonYio) uiFactory.getButton()
                .setSize(getWidth(), getHeight())
                .centerHorizontal().alignBottom(0.45 - getHeight() / 2)
                .setTouchable(false)
                .setFont(Fonts.miniFont)
                .setBorderEnabled(true)
                .applyManyTextLines(textLines);
    }


    protected double getHeight() {
        return 0.7;
    }


    protected double getWidth() {
        return 0.9;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.green;
    }


    @Override
    public BackgroundYio getButtonBackground() {
        return BackgroundYio.white;
    }
}
