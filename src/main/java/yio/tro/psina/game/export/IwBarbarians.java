/*
 * Restores barbarian settings from one '>'-separated section. Field 0 is the behavior. Indices 1
 * to 7 hold army size, faction, weapon type, hiding spots, spawns, waves and an optional
 * initial-spawn flag.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;

public class IwBarbarians extends AbstractImportWorker {

    public IwBarbarians(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;
        PassiveBarbariansWorker passiveBarbariansWorker = barbariansManager.passiveBarbariansWorker;
        String[] split = source.split(">");
        barbariansManager.setBehavior(BarbarianBehavior.valueOf(split[0]));
        // Passive reads indices 1 to 4 and, when present, 7; active reads only 2, 5 and 6; any
        // other behavior stops after being set.
        switch (barbariansManager.behavior) {
            case passive:
                passiveBarbariansWorker.setOverallArmySize(Integer.valueOf(split[1]));
                barbariansManager.setFaction(Faction.valueOf(split[2]));
                passiveBarbariansWorker.setWeaponType(WeaponType.valueOf(split[3]));
                barbariansManager.decodeHidingSpots(split[4]);
                passiveBarbariansWorker.updateAverageGroupSize();

                // Index 7 is optional, so shorter codes keep the worker's current flag;
                // Boolean.valueOf yields true only for "true", in any letter case.
                if (split.length > 7) {
                    passiveBarbariansWorker.setInitialSpawnPerformed(Boolean.valueOf(split[7]));
                }
                break;
            case active:
                barbariansManager.setFaction(Faction.valueOf(split[2]));
                barbariansManager.decodeSpawns(split[5]);
                barbariansManager.decodeWaves(split[6]);
                break;
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "barbarians";
    }


}
