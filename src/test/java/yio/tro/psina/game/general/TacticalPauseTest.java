/*
 * Taps the tactical pause element to toggle the pause and snapshots all unit centers as strings.
 * The snapshots must be unchanged after 200 frames while paused, and must differ after 200 more
 * frames once the pause is off.
 */
package yio.tro.psina.game.general;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.elements.gameplay.TacticalPauseElement;

import java.util.ArrayList;

import static org.junit.Assert.*;

public class TacticalPauseTest {

    /**
     * Centers are recorded as text, so the snapshot does not follow later changes to the same
     * point objects.
     */
    private ArrayList<String> unitPositions(ObjectsLayer layer) {
        ArrayList<String> list = new ArrayList<>();
        for (Unit unit : layer.unitsManager.units) {
            list.add(unit.position.center.toString());
        }
        return list;
    }


    @Test
    public void pauseFreezesUnits() {
        GameDriver driver = GameDriver.startQuickGame();
        ObjectsLayer layer = driver.objectsLayer();
        driver.frames(300);

        driver.tap(driver.element(TacticalPauseElement.class));
        assertTrue(layer.tacticalPause);
        ArrayList<String> before = unitPositions(layer);
        driver.frames(200);
        assertEquals(before, unitPositions(layer));

        driver.tap(driver.element(TacticalPauseElement.class));
        assertFalse(layer.tacticalPause);
        driver.frames(200);
        // This only holds if at least one unit moves within the 200 unpaused frames.
        assertNotEquals(before, unitPositions(layer));
    }
}
