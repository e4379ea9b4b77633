/*
 * Hosts a full-size construction menu element that appears with an approach movement, inside a
 * modal scene with a close button, and lets other code ask about or reset that element's hidden
 * buttons. Both of those methods tolerate calls made before initialize has created the element.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.menu.elements.gameplay.construction.ConstructionMenuElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneConstructionMenu extends ModalSceneYio{

    public ConstructionMenuElement constructionMenuElement;


    private void createConstructionMenu() {
        constructionMenuElement = uiFactory.getConstructionMenuElement()
                .setSize(1)
                .setAppearParameters(MovementType.approach, 3.5);
    }


    @Override
    protected void initialize() {
        createCloseButton();
        createConstructionMenu();
    }


    /**
     * Returns false while the element has not been created yet.
     */
    public boolean isAtLeastOneButtonHidden() {
        if (constructionMenuElement == null) return false;
        return constructionMenuElement.isAtLeastOneButtonHidden();
    }


    /**
     * Does nothing until the element exists.
     */
    public void resetHidden() {
        if (constructionMenuElement == null) return;
        constructionMenuElement.resetHiddenStates();
    }
}
