/*
 * Modal scene showing one full-screen first-aid-post element. setParentBuilding only stores the
 * building, and onAppear passes it to the element, so the setter must be called before the scene
 * appears for the element to receive the right building.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneFirstAidPostUI extends ModalSceneYio {

    private FirstAidPostUiElement firstAidPostUiElement;
    Building parentBuilding;


    @Override
    protected void initialize() {
        firstAidPostUiElement = uiFactory.getFirstAidPostUiElement().setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        firstAidPostUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
