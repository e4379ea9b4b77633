/*
 * Static conversions between the CreType choices, the converter building types and the weapon
 * types. Rock matches converter_rock and bazooka, paper matches converter_paper and cigarette, and
 * scissors matches converter_scissors and laser. Values without a match give null, except where
 * noted.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;

public class WeaponsConversionWorker {


    public static WeaponType convertToWeaponType(CreType creType) {
        // Chains the two lookups. For example rock goes to converter_rock and then bazooka, while
        // build has no building, gives null, and ends as WeaponType.none.
        return convertToWeaponType(convertToBuildingType(creType));
    }


    public static BuildingType convertToBuildingType(CreType creType) {
        switch (creType) {
            default:
                return null;
            case rock:
                return BuildingType.converter_rock;
            case paper:
                return BuildingType.converter_paper;
            case scissors:
                return BuildingType.converter_scissors;
        }
    }


    /**
     * Any building that is not a converter maps to null.
     */
    public static CreType convertToCreType(BuildingType buildingType) {
        switch (buildingType) {
            default:
                return null;
            case converter_rock:
                return CreType.rock;
            case converter_paper:
                return CreType.paper;
            case converter_scissors:
                return CreType.scissors;
        }
    }


    public static CreType convertToCreType(WeaponType weaponType) {
        switch (weaponType) {
            default:
                return null;
            case none:
                // WeaponType.none maps to build, which is the reverse of build converting to none
                // above; weapon types not listed give null.
                return CreType.build;
            case cigarette:
                return CreType.paper;
            case laser:
                return CreType.scissors;
            case bazooka:
                return CreType.rock;
        }
    }


    public static WeaponType convertToWeaponType(BuildingType buildingType) {
        // A null building is handled before the switch, because switching on a null enum throws
        // NullPointerException; non-converter buildings give null, not none.
        if (buildingType == null) return WeaponType.none;
        switch (buildingType) {
            default:
                return null;
            case converter_rock:
                return WeaponType.bazooka;
            case converter_paper:
                return WeaponType.cigarette;
            case converter_scissors:
                return WeaponType.laser;
        }
    }
}
