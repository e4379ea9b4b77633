/*
 * Modal screen that darkens what lies beneath, offers a close button and shows one text panel
 * about import progress.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneAboutImportProgress extends ModalSceneYio {

    private void createPanel() {
        uiFactory.getButton()
                .setSize(0.9, 0.33)
                .centerHorizontal().alignBottom(0.28500000000000003)
                .setSilent(true)
                .setFont(Fonts.miniFont)
                .applyManyTextLines("about_import_progress")
                .setAppearParameters(MovementType.soft_big_rubber_band, 3);
    }

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createPanel();
    }
}
