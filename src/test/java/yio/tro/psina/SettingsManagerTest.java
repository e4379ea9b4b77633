package yio.tro.psina;

import org.junit.Test;

import static org.junit.Assert.*;

public class SettingsManagerTest {

    @Test
    public void newUserDefaultsAndSavedValuesSurviveRestart() {
        GameDriver driver = GameDriver.start(true);
        SettingsManager s = SettingsManager.getInstance();
        assertTrue(s.soundEnabled && s.blood && s.sidePanel && s.autosave && s.coach && s.adaptiveDifficulty);
        assertFalse(s.fullScreenMode || s.thinBezels || s.lefty);
        assertEquals(1, s.graphicsQuality);

        s.soundEnabled = false;
        s.fullScreenMode = true;
        s.thinBezels = true;
        s.graphicsQuality = 0;
        s.blood = false;
        s.sidePanel = false;
        s.lefty = true;
        s.autosave = false;
        s.coach = false;
        s.adaptiveDifficulty = false;
        s.saveValues();
        s.lefty = false; // changed after the save: not stored

        driver.restartProgram();
        s = SettingsManager.getInstance();
        assertFalse(s.soundEnabled || s.blood || s.sidePanel || s.autosave || s.coach || s.adaptiveDifficulty);
        assertTrue(s.fullScreenMode && s.thinBezels && s.lefty);
        assertEquals(0, s.graphicsQuality);
    }
}
