/*
 * Shows a five-row summary of the human faction's living units: workers, laser, bazooka and
 * cigarette weapon holders, and spider-enabled units. updateValues recounts the groups and
 * rewrites each row's value text; it runs on appear and again through repeatUpdate. The worker row
 * shows busy over total, using a count of idle tasks. The three weapon rows add the production
 * queue length of their matching converter buildings. checkToPerformAction closes the scene only
 * once the panel has been shown for at least 2000 ms and touchDown has been received since it
 * appeared.
 */
package yio.tro.psina.menu.elements.gameplay.population;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class PopulationViewElement extends InterfaceElement<PopulationViewElement> {

    public ArrayList <PveRow> rows;
    float rowHeight;
    /**
     * Row height as a fraction of the UI frame height.
     */
    public static final double rh = 0.05;
    /**
     * The number of rows and of group counters; indexes 0 to 4 must match getValueString and
     * PveRow.getNameKey.
     */
    public static final int quantity = 5;
    /**
     * Set in onAppear; it is the start point of the 2000 ms minimum display time.
     */
    long appearTime;
    // group indices: 0 workers, 1 laser, 2 bazooka, 3 cigarette, 4 spiders
    int[] groupQuantities;
    RepeatYio<PopulationViewElement> repeatUpdate;
    /**
     * Set by touchDown and reset in onAppear and onDestroy.
     */
    boolean touchDetected;


    public PopulationViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        rowHeight = (float) (rh * Yio.uiFrame.height);
        groupQuantities = new int[quantity];
        initRows();
        initRepeats();
    }


    private int getLifeDuration() {
        return 2000;
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<PopulationViewElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateValues();
            }
        };
    }


    private void initRows() {
        rows = new ArrayList<>();
        PveRow pveRow;
        for (int i = 0; i < quantity; i++) {
            pveRow = new PveRow(this, i);
            // Divider lines go above rows 1 to 4, so the top row gets none.
            pveRow.setHasLine(i > 0);
            rows.add(pveRow);
        }
    }


    private boolean isReadyForDestroy() {
        // If the exit is already running, this returns false so destroy is not requested again.
        if (appearFactor.isInDestroyState()) return false;
        if (System.currentTimeMillis() < appearTime + getLifeDuration()) return false;
        // The flag persists, so a touch during the first 2000 ms still allows closing once that
        // time has passed.
        if (!touchDetected) return false;
        return true;
    }


    private void moveRows() {
        for (PveRow row : rows) {
            row.move();
        }
    }


    private void updateGroupQuantities() {
        // Counters are zeroed before each recount so the values reflect the current units and do
        // not accumulate.
        Arrays.fill(groupQuantities, 0);
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (humanFaction == null) return;
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(humanFaction)) {
            if (!unit.alive) continue;
            // The spider check comes first, so a spider-enabled unit is counted in group 4 even if
            // it carries a weapon.
            if (unit.spiderComponent.enabled) {
                groupQuantities[4]++;
                continue;
            }
            // Living units with no weapon and no spider component enabled count as workers.
            if (!unit.hasWeapon()) {
                groupQuantities[0]++;
                continue;
            }
            WeaponType weaponType = unit.weaponComponent.weaponType;
            switch (weaponType) {
                // Weapon types other than these three are counted in no group.
                default:
                    break;
                case laser:
                    groupQuantities[1]++;
                    break;
                case bazooka:
                    groupQuantities[2]++;
                    break;
                case cigarette:
                    groupQuantities[3]++;
                    break;
            }
        }
    }


    @Override
    public boolean checkToPerformAction() {
        if (isReadyForDestroy()) {
            Scenes.population.destroy();
            return true;
        }
        return false;
    }


    int countIdlers() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (humanFaction == null) return 0;

        int counter = 0;
        AbstractTask task;
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(humanFaction)) {
            if (!unit.alive) continue;
            task = unit.brainComponent.currentTask;
            if (task == null) continue;
            if (task instanceof TaskIdle) {
                counter++;
            }
        }
        return counter;
    }


    int countQueues(BuildingType buildingType) {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (humanFaction == null) return 0;
        int counter = 0;
        for (Building building : getObjectsLayer().factionsWorker.getBuildings(humanFaction)) {
            if (building.isNot(buildingType)) continue;
            // The cast assumes every building of the requested type has a BbConverter behavior.
            BbConverter converter = (BbConverter) building.behavior;
            counter += converter.queue.size();
        }
        return counter;
    }


    String getQueuesString(BuildingType buildingType) {
        int count = countQueues(buildingType);
        // No suffix when nothing is queued; with 3 queued items the suffix is " (+3)".
        if (count == 0) return "";
        return " (+" + count + ")";
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderPopulationViewElement;
    }


    @Override
    protected PopulationViewElement getThis() {
        return this;
    }


    String getValueString(int i) {
        switch (i) {
            default:
                return "not specified";
            case 0:
                return getWorkersString();
            case 1:
                // Laser counts the scissors converter queues, bazooka counts rock, and cigarette
                // counts paper.
                return groupQuantities[1] + getQueuesString(BuildingType.converter_scissors);
            case 2:
                return groupQuantities[2] + getQueuesString(BuildingType.converter_rock);
            case 3:
                return groupQuantities[3] + getQueuesString(BuildingType.converter_paper);
            case 4:
                // The spider row has no queue suffix.
                return "" + groupQuantities[4];
        }
    }


    String getWorkersString() {
        int idlers = countIdlers();
        int totalWorkers = groupQuantities[0];
        // countIdlers counts every living unit whose current task is TaskIdle, armed or not.
        // Example: 7 workers and 2 idlers give "5 / 7".
        return (totalWorkers - idlers) + " / " + totalWorkers;
    }


    @Override
    public void onAppear() {
        appearTime = System.currentTimeMillis();
        // Clearing the flag means a touch from an earlier showing cannot close this one.
        touchDetected = false;
        updateValues();
    }


    @Override
    public void onDestroy() {
        touchDetected = false;
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        moveRows();
    }


    @Override
    public boolean touchDown() {
        touchDetected = true;
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    void updateValues() {
        updateGroupQuantities();
        RenderableTextYio value;
        for (int i = 0; i < rows.size(); i++) {
            value = rows.get(i).value;
            // Row i shows group i, so row order and group indexes must stay aligned.
            value.setString(getValueString(i));
            value.updateMetrics();
        }
    }

}
