/*
 * Holds a single full-screen upgrades element without animation. The building stored by
 * setParentBuilding is handed to it on each appearance.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

/**
 * Full-screen modal showing the upgrades panel of a cyber brain.
 */
public class SceneUpgrades extends ModalSceneYio {

    /**
     * Stays set after the scene closes and is reused until replaced.
     */
    Building parentBuilding;
    private UpgradesUiElement upgradesUiElement;


    @Override
    protected void initialize() {
        // Covers the whole screen, with no appear animation.
        upgradesUiElement = uiFactory.getUpgradesUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    /**
     * The building is passed on every appearance, so setParentBuilding must be called before the
     * scene appears.
     */
    @Override
    protected void onAppear() {
        super.onAppear();
        upgradesUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
