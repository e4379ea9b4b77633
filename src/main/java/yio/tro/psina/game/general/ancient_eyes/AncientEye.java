/*
 * Marks one cell as an ancient eye and drives a glow factor that fades in while a non-mimicking
 * human-faction unit stands on that cell and fades out otherwise. The manager calls move each
 * step, which advances both the periodic glow check and the glow animation. setCell must be called
 * before move or encode, because both read the cell.
 */
package yio.tro.psina.game.general.ancient_eyes;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class AncientEye implements Encodeable{

    public Cell cell;
    /**
     * Runs syncGlow from move on the schedule of a repeat built with 60.
     */
    RepeatYio<AncientEye> repeatSyncGlow;
    public ArrayList<Cell> visibleArea;
    public FactorYio glowFactor;


    public AncientEye() {
        this.cell = null;
        visibleArea = new ArrayList<>();
        glowFactor = new FactorYio();
        initRepeats();
    }


    private void initRepeats() {
        repeatSyncGlow = new RepeatYio<AncientEye>(this, 60) {
            @Override
            public void performAction() {
                parent.syncGlow();
            }
        };
    }


    public boolean containsUnit(Faction faction) {
        if (cell.localUnits.size() == 0) return false;

        for (Unit unit : cell.localUnits) {
            // Units with an enabled mimic component are skipped, so a disguised unit does not
            // count as present.
            if (unit.mimicComponent.enabled) continue;

            if (unit.faction == faction) return true;
        }

        return false;
    }


    @Override
    public String encode() {
        return cell.x + " " + cell.y;
    }


    void move() {
        repeatSyncGlow.move();
        glowFactor.move();
    }


    public void setCell(Cell cell) {
        this.cell = cell;
    }


    void syncGlow() {
        boolean hasHumanUnit = containsUnit(cell.cellField.objectsLayer.factionsWorker.humanFaction);
        // The state checks keep an appear or destroy that is already running from being restarted
        // on every periodic check.
        if (hasHumanUnit && !glowFactor.isInAppearState()) {
            glowFactor.appear(MovementType.approach, 1);
        }

        if (!hasHumanUnit && !glowFactor.isInDestroyState()) {
            glowFactor.destroy(MovementType.lighty, 1);
        }
    }
}
