/*
 * Holds only a population view element, placed near the top left and sized from its row count and
 * row height. No darken layer or close button is created, so the element itself is the only thing
 * on the scene.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

/**
 * Population panel opened from the limit view. It has no close button: the element closes the
 * scene itself after a touch.
 */
public class ScenePopulation extends ModalSceneYio {

    @Override
    protected void initialize() {
        // As wide as the limit view and placed just under it; one row of rh per group.
        uiFactory.getPopulationViewElement()
                .setSize(0.5, PopulationViewElement.quantity * PopulationViewElement.rh)
                .alignTop(0.07)
                .alignLeft(0.02)
                .setAnimation(AnimationYio.up);
    }
}
