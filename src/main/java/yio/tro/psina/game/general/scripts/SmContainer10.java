/*
 * Script for campaign ID 10: it queues the "t10_prison" message and, once that is dismissed, gives
 * every bunker four increaseRocketsQuantity calls.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;

public class SmContainer10 extends AbstractScriptsContainer {
    @Override
    protected void create() {
        addMessage("t10_prison");
        addAction(new SmAction() {
            @Override
            public void apply() {
                prepareBunkers();
            }
        });
    }


    /**
     * The isNot check ensures that only bunker buildings reach the BbBunker cast.
     */
    private void prepareBunkers() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;

            BbBunker behavior = (BbBunker) building.behavior;
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
        }
    }
}
