/*
 * Carries generation settings: the Random, the layout parameters, the factions (green and red by
 * default) and barbarian mode (off by default). layoutParameters starts null, so
 * setLayoutParameters must come before setBarbarianMode or setBy, since both forward to it.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

import yio.tro.psina.game.general.factions.Faction;

public class GenParameters {

    public Faction[] factions;
    public LayoutParameters layoutParameters;
    public Random random;
    public boolean barbarianMode;


    public GenParameters(Random random) {
        this.random = random;
        layoutParameters = null;
        factions = new Faction[]{Faction.green, Faction.red};
        barbarianMode = false;
    }


    public void setBarbarianMode(boolean barbarianMode) {
        this.barbarianMode = barbarianMode;
        layoutParameters.setBarbarianMode(barbarianMode);
    }


    /**
     * Random and the factions array are shared by reference with source, while the layout
     * parameters are copied through their own setBy.
     */
    public void setBy(GenParameters source) {
        random = source.random;
        layoutParameters.setBy(source.layoutParameters);
        factions = source.factions;
        barbarianMode = source.barbarianMode;
    }


    public void setFactions(Faction[] factions) {
        this.factions = factions;
    }


    public void setLayoutParameters(LayoutParameters layoutParameters) {
        this.layoutParameters = layoutParameters;
    }

}
