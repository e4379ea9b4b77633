/*
 * Script for campaign ID 18. It allows only houses, first aid posts and intelligence services,
 * pauses and shows a greeting. It then kills every unit, spawns 100 green bazooka units, unpauses
 * and waits until the player opens the first aid post UI.
 */
package yio.tro.psina.game.general.scripts;

import java.util.ArrayList;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

public class SmContainer18 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{BuildingType.house, BuildingType.first_aid_post, BuildingType.intelligence_service});

        addPauseAction(true);
        addMessage("t18_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                killEveryone();
                spawnArmy();
            }
        });
        addPauseAction(false);
        addCondition("tap_building", HveIconType.first_aid_post, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.firstAidPostUI.isCurrentlyVisible();
            }
        });
    }


    /**
     * Always kills index 0 and loops until the list is empty, so it relies on kill removing the
     * unit from units; a fresh point and null are passed as the other arguments.
     */
    private void killEveryone() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        while (units.size() > 0) {
            objectsLayer.unitsManager.kill(units.get(0), new PointYio(), null);
        }
    }


    /**
     * All 100 units spawn on the same cell, (10, 14).
     */
    private void spawnArmy() {
        for (int i = 0; i < 100; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(getCell(10, 14), Faction.green, WeaponType.bazooka);
        }
    }
}
