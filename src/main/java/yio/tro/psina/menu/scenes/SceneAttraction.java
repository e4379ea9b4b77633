/*
 * Builds the attraction overlay in a fixed order: darken, close button, then the announce view.
 * The view lies above the close button, so tapping the text does not close the scene.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * One-time announcement that the main menu opens over itself (see SceneMainMenu).
 */
public class SceneAttraction extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
    }


    private void createAnnounceView() {
        String string = languagesManager.getString("attraction");

        // Spans 0.25 to 0.65 of the screen height and appears with the down animation and an
        // inertia movement.
        uiFactory.getAnnounceViewElement()
                .setSize(0.95, 0.4)
                .centerHorizontal().alignBottom(0.25)
                .setAnimation(AnimationYio.down)
                .setAppearParameters(MovementType.inertia, 2.2)
                .setTitle("attraction_title")
                .setText(string);
    }
}
