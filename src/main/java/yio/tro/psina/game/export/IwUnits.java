/*
 * Clears all units and respawns them from the "units" section. Each comma-separated entry lists x,
 * y, faction, weapon type, spy flag, spy faction and hp. An entry becomes a spy, a plain unit or a
 * combat unit depending on its spy flag and weapon type.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;

public class IwUnits extends AbstractImportWorker {

    /**
     * Cached from the objects layer at the start of apply.
     */
    private CellField cellField;
    private UnitsManager unitsManager;


    public IwUnits(GameController gameController) {
        super(gameController);
    }


    @Override
    protected void apply() {
        cellField = getObjectsLayer().cellField;
        unitsManager = getObjectsLayer().unitsManager;
        unitsManager.clear();

        String parts[] = source.split(",");

        for (String part : parts) {
            if (part.length() < 3) return;

            String cs[] = part.split(" ");
            // x  y  faction weaponType isWithSpy spyFaction hp
            int x = Integer.valueOf(cs[0]);
            int y = Integer.valueOf(cs[1]);
            // Entries whose cell lies outside the field are skipped.
            if (x < 0 || x >= cellField.array.length) continue;
            if (y < 0 || y >= cellField.array[x].length) continue;
            Cell cell = cellField.array[x][y];
            Faction faction = Faction.valueOf(cs[2]);
            WeaponType weaponType = WeaponType.valueOf(cs[3]);
            boolean isWithSpy = Boolean.valueOf(cs[4]);
            // This is read for every entry, so all seven tokens must be present even for peasants.
            // Values are raised to at least 0.01, so 0 becomes 0.01.
            double weaponStrength = Double.valueOf(cs[6]);
            weaponStrength = Math.max(0.01, weaponStrength);

            if (isWithSpy) {
                // A spy entry with "null" as its spy faction spawns nothing. Otherwise the unit
                // spawns for its own faction, its spider component takes the spy faction, and
                // weapon and hp are ignored.
                if (cs[5].equals("null")) continue;
                Faction spyFaction = Faction.valueOf(cs[5]);

                Unit spy = unitsManager.spawnUnit(cell, faction);
                spy.spiderComponent.activate(spyFaction);
                spy.brainComponent.setTask(TaskType.spy);

                continue;
            }

            if (weaponType == WeaponType.none) {
                // just peasant
                unitsManager.spawnUnit(cell, faction);
            } else {
                // warrior
                Unit warrior = unitsManager.spawnCombatUnit(cell, faction, weaponType);
                warrior.setHp(weaponStrength);
            }

        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "units";
    }


}
