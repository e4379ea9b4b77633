/*
 * Shows a converter building's requests element and demolish element, both full-size and with no
 * animation. Callers set the building with setParentBuilding before the scene appears, and
 * onAppear passes that building to both elements.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneConverterRequests extends ModalSceneYio{

    /**
     * Written by setParentBuilding but only read in onAppear, so a change while the scene is shown
     * reaches the elements only at the next appearance.
     */
    Building parentBuilding;
    private ConverterRequestsElement converterRequestsElement;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        converterRequestsElement = uiFactory.getConverterRequestsElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        // The building is passed on at every appearance, so one set before reopening the scene
        // replaces the building shown last time.
        super.onAppear();
        converterRequestsElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
