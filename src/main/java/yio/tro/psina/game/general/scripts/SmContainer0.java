/*
 * Script for campaign ID 0. It limits building to houses, pauses, shows a greeting, then loads the
 * bunkers, places a green flag and sends a blue army toward a cell before unpausing. Once blue is
 * gone, it removes the green flags, spawns 20 green bazooka units, sends them to another cell and
 * moves the camera there. Next it waits for the player to place a first and then a second flag,
 * shows closing messages and spawns 50 green laser units.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;

public class SmContainer0 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        // Applied while the script is built, not as a queued step.
        setAllowedBuildings(new BuildingType[]{BuildingType.house});

        addPauseAction(true);
        addMessage("t0_hi");
        // Runs only after the greeting dialog is closed, since the manager waits while a message
        // is visible.
        addAction(new SmAction() {
            @Override
            public void apply() {
                prepareBunkers();
                objectsLayer.flagsManager.addFlag(getCell(13, 16), Faction.green);
                spawnBlueArmy();
            }
        });
        addPauseAction(false);
        // Waits until the blue faction is no longer present.
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                return !objectsLayer.factionsWorker.isPresent(Faction.blue);
            }
        });
        // Four empty steps give a short pause before the next message.
        addBlankAction(4);
        addMessage("t0_ouch");
        addMessage("t0_go_down");
        // The green flags are removed first, so the flag counts below start from zero. The 20
        // units share one field through sendArmyToCell, and the focus is followed by a wait for
        // the camera to stop.
        addAction(new SmAction() {
            @Override
            public void apply() {
                removeGreenFlags();
                for (int i = 0; i < 20; i++) {
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(13, 16), Faction.green, WeaponType.bazooka);
                }
                sendArmyToCell(Faction.green, getCell(13, 9));
                getCameraController().focusSlowly("1.33 0.54 0.97");
            }
        });
        addIsCameraMovingCondition();
        addMessage("t0_place_flag");
        addCondition("tap_floor", new SmCondition() {
            @Override
            public boolean isReady() {
                return countFlags(Faction.green) > 0;
            }
        });
        addBlankAction(6);
        addMessage("t0_second_flag");
        addCondition("tap_floor", new SmCondition() {
            @Override
            public boolean isReady() {
                // Needs a second green flag, so the first one alone does not satisfy it.
                return countFlags(Faction.green) > 1;
            }
        });
        addBlankAction(12);
        addMessage("t0_relocate_unite");
        addMessage("t0_bye");
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (int i = 0; i < 50; i++) {
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(13, 9), Faction.green, WeaponType.laser);
                }
            }
        });
    }


    /**
     * Every bunker gets four increaseRocketsQuantity calls; the isNot check keeps other buildings
     * away from the cast.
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


    private void removeGreenFlags() {
        FlagsManager flagsManager = objectsLayer.flagsManager;
        // Walks from the end, so removing a flag from this list cannot shift entries that are
        // still to be visited.
        for (int i = flagsManager.flags.size() - 1; i >= 0; i--) {
            Flag flag = flagsManager.flags.get(i);
            if (flag.faction != Faction.green) continue;

            flagsManager.removeFlagManually(flag);
        }
    }


    /**
     * A single field at cell (13, 9) is shared by the whole army. The outer loop repeats the row
     * 12 times, placing 12 units at each cell from (10, 28) to (15, 28), 72 in all.
     */
    private void spawnBlueArmy() {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(getCell(13, 9));
        GravitationalField field = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(field);
        for (int i = 0; i < 12; i++) {
            for (int j = 10; j < 16; j++) {
                spawnBlueUnit(field, j, 28);
            }
        }
    }


    private void spawnBlueUnit(GravitationalField field, int i, int j) {
        Unit unit = objectsLayer.unitsManager.spawnCombatUnit(getCell(i, j), Faction.blue, WeaponType.laser);
        unit.walkingComponent.ball.setGravitationalField(field);
    }


    /**
     * Counts flags of the faction by a linear pass; 0 when it has none.
     */
    int countFlags(Faction faction) {
        int counter = 0;
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction != faction) continue;

            counter++;
        }
        return counter;
    }
}
