/*
 * Holds the settings for layout generation: the random source every step draws from, and a
 * barbarian mode switch that starts off.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

public class LayoutParameters {

    public Random random;
    public boolean barbarianMode;


    public LayoutParameters(Random random) {
        this.random = random;
        barbarianMode = false;
    }


    public void setBarbarianMode(boolean barbarianMode) {
        this.barbarianMode = barbarianMode;
    }


    public void setBy(LayoutParameters lp) {
        this.random = lp.random;
    }
}
