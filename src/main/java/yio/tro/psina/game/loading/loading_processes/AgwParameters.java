/*
 * Holds the choices for one AdventureGenerationWorker run. The defaults give a classic level for
 * the green faction, and the setters let a caller change either before passing it to apply().
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.factions.Faction;

public class AgwParameters {

    public AgwTemplateType template;
    public Faction humanFaction;


    public AgwParameters() {
        template = AgwTemplateType.classic;
        humanFaction = Faction.green;
    }


    public void setHumanFaction(Faction humanFaction) {
        this.humanFaction = humanFaction;
    }


    public void setTemplate(AgwTemplateType template) {
        this.template = template;
    }
}
