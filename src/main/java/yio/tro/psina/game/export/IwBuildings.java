/*
 * Replaces all buildings with those in the buildings section. apply clears the manager and adds
 * one building per comma-separated code. decodeBehavior then restores each building's behavior
 * state. Finally, minerals lying on building cells are attached to those buildings.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class IwBuildings extends AbstractImportWorker{

    /**
     * Scratch point shared by apply and decodeBehavior; it is created in apply, so decodeBehavior
     * relies on apply having run first.
     */
    private PointYio tempPoint;

    public IwBuildings(GameController gameController) {
        super(gameController);
    }


    /**
     * For each mineral whose current cell holds a building, calls onDroppedTo on that building;
     * this must run after every building is added.
     */
    private void limitMineralsByCollisionBounds() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            Building building = mineral.currentCell.building;
            if (building == null) continue;
            mineral.onDroppedTo(building);
        }
    }


    @Override
    protected void apply() {
        // Coordinates are in half-cell units: with a cellSize of 40, padding is 20, so a code
        // starting "3 5" places the building at (60, 100).
        float padding = getObjectsLayer().cellField.cellSize / 2f;
        tempPoint = new PointYio();
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        buildingsManager.clear();

        String[] split;
        float x, y;
        for (String buildingCode : source.split(",")) {
            if (buildingCode.length() < 3) continue;
            // Fields are x, y, building type, faction, direction and a behavior part; pieces under
            // three characters, such as an empty section, were skipped above.
            split = buildingCode.split(" ");
            x = Float.valueOf(split[0]);
            y = Float.valueOf(split[1]);
            tempPoint.set(x * padding, y * padding);
            BuildingType type = BuildingType.valueOf(split[2]);
            Faction faction = Faction.valueOf(split[3]);
            Direction direction = Direction.valueOf(split[4]);
            int size = Building.getSize(type);
            buildingsManager.addBuilding(tempPoint, size, type, direction, faction);
            Building lastAddedBuilding = buildingsManager.getLastAddedBuilding();
            decodeBehavior(lastAddedBuilding, split[5]);
            lastAddedBuilding.forceAppearance();
        }

        limitMineralsByCollisionBounds();
    }


    /**
     * A "-" part restores nothing. House and intelligence service parts are one integer and a
     * bunker part is a rocket count. Storage takes an "x@y" center in half-cell units, and
     * converters take '@'-separated "type>amount" pairs. Other types are ignored.
     */
    void decodeBehavior(Building building, String part) {
        if (part.equals("-")) return;
        String[] split = part.split("@");
        float padding = getObjectsLayer().cellField.cellSize / 2f;
        float x, y;
        int rocketsAmount;
        BbBunker bbBunker;
        switch (building.type) {
            case house:
                BbHouse bbHouse = (BbHouse) building.behavior;
                bbHouse.unitsSpawned = Integer.valueOf(part);
                break;
            case storage:
                x = Float.valueOf(split[0]);
                y = Float.valueOf(split[1]);
                tempPoint.set(x * padding, y * padding);
                BbStorage bbStorage = (BbStorage) building.behavior;
                bbStorage.setCenter(tempPoint);
                break;
            case bunker:
                rocketsAmount = Integer.valueOf(part);
                bbBunker = (BbBunker) building.behavior;
                // Adds rockets one at a time through increaseRocketsQuantity, so a count of 0
                // leaves the bunker as created.
                for (int i = 0; i < rocketsAmount; i++) {
                    bbBunker.increaseRocketsQuantity();
                }
                break;
            case converter_scissors:
            case converter_paper:
            case converter_rock:
                BbConverter bbConverter = (BbConverter) building.behavior;
                // Each pair maps its type to its amount in mapRequests; a type repeated later in
                // the list overwrites the earlier amount.
                for (String string : split) {
                    CreType creType = CreType.valueOf(string.split(">")[0]);
                    int amount = Integer.valueOf(string.split(">")[1]);
                    bbConverter.mapRequests.put(creType, amount);
                }
                break;
            case intelligence_service:
                BbIntelligenceService bbIntelligenceService = (BbIntelligenceService) building.behavior;
                bbIntelligenceService.request = Integer.valueOf(part);
                break;
        }
    }


    @Override
    protected String getDefaultSectionName() {
        return "buildings";
    }


}
