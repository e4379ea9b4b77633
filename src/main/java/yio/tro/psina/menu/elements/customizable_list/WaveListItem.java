/*
 * Builds a fixed title for a barbarian wave row once, in the constructor, from this wave and the
 * one before it. After that the row behaves like any ScrollListItem.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.menu.LanguagesManager;

/**
 * Row of one barbarian wave: the gap since the previous wave, the quantity and the weapon. It is
 * drawn as a plain ScrollListItem.
 */
public class WaveListItem extends ScrollListItem {

    public BarbarianWaveData waveData;
    public BarbarianWaveData prevData;


    public WaveListItem(BarbarianWaveData waveData, BarbarianWaveData prevData) {
        this.waveData = waveData;
        this.prevData = prevData;
        updateTitle();
    }


    private void updateTitle() {
        // Wave times are absolute seconds. The first wave counts from the start of the game.
        int delay = waveData.time;
        if (prevData != null) {
            delay -= prevData.time;
        }
        // Seconds become milliseconds, then frames, then a time string. With waves at 120 and 90
        // the delay is 30 seconds, passed on as 30000 ms.
        String timeString = Yio.convertTime(Yio.convertMillisIntoFrames(1000L * delay));
        // The name of the weapon type serves as the language key.
        String weaponString = LanguagesManager.getInstance().getString("" + waveData.weaponType);
        setTitle("+" + timeString + "   " + waveData.quantity + " " + weaponString);
    }
}
