/*
 * Keeps one ArtificialIntelligence for each computer-controlled faction and passes the game tick
 * and game events to it. The list is filled by onAdvancedStuffCreated. Each per-faction event goes
 * only to the AI with the matching faction, so events for factions without an AI are dropped. A
 * destroyed cyber brain is announced to every AI.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;

public class AiManager {

    public ArrayList<ArtificialIntelligence> aiList;
    ObjectsLayer objectsLayer;
    public Difficulty difficulty;
    public int buildingsLimit;
    public int peacefulTime;


    public AiManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        aiList = new ArrayList<>();
        buildingsLimit = 0;
        peacefulTime = 0;
    }


    /**
     * Two numbers separated by a space; for example, limit 5 and peaceful time 300 give "5 300",
     * and the defaults give "0 0".
     */
    public String encodeLimits() {
        return buildingsLimit + " " + peacefulTime;
    }


    /**
     * Linear search returning the first match; null means the faction is not controlled by an AI.
     */
    public ArtificialIntelligence getAi(Faction faction) {
        for (ArtificialIntelligence ai : aiList) {
            if (ai.faction == faction) return ai;
        }
        return null;
    }


    public boolean isAi(Faction faction) {
        return getAi(faction) != null;
    }


    public void move() {
        for (ArtificialIntelligence ai : aiList) {
            ai.move();
        }
    }


    public void onAdvancedStuffCreated() {
        // Difficulty is only set here, so getDifficulty on any AI returns null before this call.
        difficulty = objectsLayer.gameController.yioGdxGame.loadingManager.launchParameters.difficulty;

        for (Faction faction : Faction.values()) {
            // Human, barbarian and absent factions get no AI; each new AI runs its landscape
            // analysis in its constructor.
            if (faction == objectsLayer.factionsWorker.humanFaction) continue;
            if (faction == objectsLayer.barbariansManager.faction) continue;

            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;

            ArtificialIntelligence ai = new ArtificialIntelligence(objectsLayer, faction);
            aiList.add(ai);
        }
    }


    public void onBuildingAdded(Building building) {
        ArtificialIntelligence ai = getAi(building.faction);
        if (ai == null) return;

        ai.onBuildingAdded(building);
    }


    public void onBuildingDestroyed(Building building) {
        ArtificialIntelligence ai = getAi(building.faction);
        if (ai == null) return;

        ai.onBuildingDestroyed(building);
    }


    /**
     * Sent to every AI, because the owner must stop and the others update their army and
     * last-effort mode.
     */
    public void onCyberBrainDestroyed(Faction faction) {
        for (ArtificialIntelligence ai : aiList) {
            ai.onCyberBrainDestroyed(faction);
        }
    }


    public void onPlanRemoved(ConstructionPlan constructionPlan) {
        ArtificialIntelligence ai = getAi(constructionPlan.faction);
        if (ai == null) return;

        ai.onPlanRemoved(constructionPlan);
    }


    public void onUnitDied(Unit unit) {
        ArtificialIntelligence ai = getAi(unit.faction);
        if (ai == null) return;

        ai.onUnitDied(unit);
    }


    public void showListInConsole() {
        StringBuilder sb = new StringBuilder();

        for (ArtificialIntelligence ai : aiList) {
            sb.append(ai.faction);
            sb.append(" ");
        }

        System.out.println("AiManager.showListInConsole: " + sb);
    }
}
