/*
 * Full-screen modal pairing a spy requests element with a demolish element, both bound to one
 * building. setParentBuilding only records the building, and onAppear passes it to both elements,
 * so the pair is refreshed on every appearance.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneSpyRequests extends ModalSceneYio {

    /**
     * Remains set after the scene closes, until setParentBuilding is called again.
     */
    Building parentBuilding;
    private SpyRequestsElement spyRequestsElement;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        // Full-screen size and no appear animation for both elements.
        spyRequestsElement = uiFactory.getSpyRequestsElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    /**
     * Both elements read the building when they appear, so setParentBuilding must be called
     * before the scene appears.
     */
    @Override
    protected void onAppear() {
        super.onAppear();
        spyRequestsElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    /**
     * Only stores the building; the elements are updated in onAppear.
     */
    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
