/*
 * Modal scene showing one full-screen house element. The building set through setParentBuilding is
 * passed to the element only in onAppear, so it must be set before the scene appears.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneHouseUI extends ModalSceneYio {

    HouseUiElement houseUiElement;
    Building parentBuilding;


    @Override
    protected void initialize() {
        houseUiElement = uiFactory.getHouseUiElement().setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        houseUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
