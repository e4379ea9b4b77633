/*
 * Checks that a running skirmish level exports to the same level code after it is loaded back
 * through IwLaunchImmediately. The code is split on '#' into sections, and every section except
 * the minerals must match exactly. Minerals are compared per cell through mineralsByCell, which
 * maps each mineral's coordinates to a cell of the level's CellField. A wounded laser unit is
 * added first, so the unit data written out includes a non-full hp.
 */
package yio.tro.psina.game.export;

import com.badlogic.gdx.Input;
import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.scenes.saves.SavesJobTest;
import yio.tro.psina.stuff.PointYio;

import java.util.TreeMap;

import static org.junit.Assert.*;

public class ExportRoundTripTest {

    /**
     * Returns the text between "#name:" and the next '#'. start is the index of the '#', so start
     * + name.length() + 2 points just past the colon. The named section must be present and must
     * be followed by another '#'.
     */
    static String section(String levelCode, String name) {
        int start = levelCode.indexOf("#" + name + ":");
        return levelCode.substring(start + name.length() + 2, levelCode.indexOf("#", start + 1));
    }


    /**
     * A loaded mineral gets a new random spot inside its cell, and a mimic is written as the mineral
     * it poses as, so minerals are compared as the count of each type in each cell.
     */
    static TreeMap<String, Integer> mineralsByCell(String levelCode, CellField cellField) {
        TreeMap<String, Integer> map = new TreeMap<>();
        // Each stored coordinate is multiplied by half a cell size before the cell is looked up.
        float r = cellField.cellSize / 2;
        PointYio point = new PointYio();
        for (String part : section(levelCode, "minerals").split(",")) {
            // Skips pieces too short to hold two coordinates and a type, such as an empty section
            // or an empty piece after a trailing comma.
            if (part.length() < 3) continue;
            String[] cs = part.split(" ");
            point.set(Float.valueOf(cs[0]) * r, Float.valueOf(cs[1]) * r);
            Cell cell = cellField.getCellByPoint(point);
            String key = cell.x + " " + cell.y + " " + cs[2];
            // A part with a fourth field adds that number to its cell's tally, and a part with
            // three fields adds 1.
            int count = cs.length > 3 ? Integer.valueOf(cs[3]) : 1;
            map.put(key, map.getOrDefault(key, 0) + count);
        }
        return map;
    }


    @Test
    public void runningLevelSurvivesExportAndImport() throws InterruptedException {
        GameDriver driver = SavesJobTest.startSkirmish();
        // construction plans turn into buildings only after 1.5 s of real time
        driver.frames(700);
        Thread.sleep(1600);
        driver.frames(800);
        driver.pressKey(Input.Keys.BACK);
        GameController gameController = driver.game.gameController;
        // a wounded warrior: the AI has none this early
        Unit worker = gameController.objectsLayer.unitsManager.units.get(0);
        // An hp of 0.5 means the export holds a value that only survives the round trip if it is
        // written and read back exactly.
        gameController.objectsLayer.unitsManager.spawnCombatUnit(worker.cell, worker.faction, WeaponType.laser).setHp(0.5);
        String before = SavesJobTest.export(driver);

        // The imported level replaces the one in the same gameController, so the second export
        // reads the loaded state.
        new IwLaunchImmediately(gameController).perform(before);
        String after = SavesJobTest.export(driver);

        String[] a = before.split("#"), b = after.split("#");
        // Sections are compared by position, so both exports must hold the same sections in the
        // same order.
        assertEquals(a.length, b.length);
        for (int i = 0; i < a.length; i++) {
            if (a[i].startsWith("minerals:")) continue;
            assertEquals(a[i], b[i]);
        }
        CellField cellField = gameController.objectsLayer.cellField;
        assertEquals(mineralsByCell(before, cellField), mineralsByCell(after, cellField));
    }
}
