/*
 * Builds a modal scene with a darkened backdrop, a close button and an animated text panel showing
 * localized text. It has no buttons, and the panel is not kept in a field because nothing else in
 * the scene refers to it.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneSpreadTheWord extends ModalSceneYio {


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        String string = languagesManager.getString("spread_the_word");

        uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal().alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 2.2)
                .setTitle("Drevepsina")
                .setText(string + "# ");
    }
}
