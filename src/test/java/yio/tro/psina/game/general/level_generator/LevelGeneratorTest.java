/*
 * Checks that calendar levels depend only on their date. level loads a level at once and reduces
 * it to a fingerprint string: the encoded cells and buildings, the mineral types, and each unit's
 * cell and faction. Two fingerprints are then compared.
 */
package yio.tro.psina.game.general.level_generator;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

import static org.junit.Assert.*;

public class LevelGeneratorTest {

    static String level(GameDriver driver, LoadingType type, LoadingParameters parameters) {
        driver.game.loadingManager.startInstantly(type, parameters);
        ObjectsLayer layer = driver.objectsLayer();
        // a mineral's spot (and so where magnets pull it) comes from YioGdxGame.random, not from the seed
        StringBuilder builder = new StringBuilder(layer.cellField.encode() + "|" + layer.buildingsManager.encode());
        for (Mineral mineral : layer.mineralsManager.minerals) {
            builder.append(" ").append(mineral.type);
        }
        for (Unit unit : layer.unitsManager.units) {
            builder.append(" ").append(unit.cell.x).append(",").append(unit.cell.y).append(unit.faction);
        }
        return builder.toString();
    }


    static LoadingParameters day(int year, int month, int day) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setYear(year);
        parameters.setMonth(month);
        parameters.setDay(day);
        return parameters;
    }


    @Test
    public void sameDateGivesSameCalendarLevel() {
        GameDriver driver = GameDriver.start(true);
        String level = level(driver, LoadingType.calendar, day(2024, 3, 5));
        // Loading the next day must give a different level. Loading the first date again on the
        // same driver must rebuild the same fingerprint.
        assertNotEquals(level, level(driver, LoadingType.calendar, day(2024, 3, 6)));
        assertEquals(level, level(driver, LoadingType.calendar, day(2024, 3, 5)));
    }
}
