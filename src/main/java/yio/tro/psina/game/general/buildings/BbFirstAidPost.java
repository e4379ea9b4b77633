/*
 * Runs a first aid post that sends healer views to wounded units of its own faction. The
 * constructor ray casts out to three cell sizes from the building center and stores the cells it
 * reaches in scanArea. A periodic scan fills up to five target slots from those cells, and a
 * periodic check drops targets that are no longer valid. One healing repeat per slot launches a
 * pooled healer view at the unit in its slot and brightens a glow, which fades 2.5 seconds after
 * the last launch. updateFrequencies shortens every timer period as the faction's upgrade level
 * rises.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BbFirstAidPost extends AbstractBuildingBehavior{

    /**
     * Caps the target list and also fixes how many healing repeats are created, one per slot
     * index.
     */
    public static final int TARGETS_LIMIT = 5;
    /**
     * Cells the ray caster reaches within reachRadius of the center, with no duplicates.
     * findWoundUnit searches them in this order.
     */
    public ArrayList<Cell> scanArea;
    public ArrayList<LocalHealerView> healerViews;
    public CircleYio glowPosition;
    public FactorYio glowFactor;
    public CircleYio indicatorPosition;
    RayCaster rayCaster;
    /**
     * Three cell sizes. Targets are dropped beyond 1.1 times this, so a cell size of 10 gives a
     * reach of 30 and a drop distance of 33.
     */
    float reachRadius;
    /**
     * doHeal reads this list by index, so removing a target shifts each later target to the repeat
     * of the slot before it.
     */
    ArrayList<Unit> targets;
    RepeatYio<BbFirstAidPost> repeatScan;
    RepeatYio<BbFirstAidPost> repeatRemove;
    ArrayList<RepeatYio<BbFirstAidPost>> healingRepeatsList;
    ObjectPoolYio<LocalHealerView> poolHealerViews;
    /**
     * Wall clock time in milliseconds after which the glow starts to fade. Every doHeal moves it
     * forward.
     */
    private long timeToHideGlow;


    public BbFirstAidPost(Building building) {
        super(building);
        scanArea = new ArrayList<>();
        reachRadius = getCellField().cellSize * 3;
        targets = new ArrayList<>();
        healingRepeatsList = new ArrayList<>();
        healerViews = new ArrayList<>();
        glowPosition = new CircleYio();
        glowFactor = new FactorYio();
        indicatorPosition = new CircleYio();
        // The ray caster must exist before updateScanArea, because its onCellReached callback is
        // what fills scanArea.
        initRayCaster();
        updateScanArea();
        updateIndicatorPosition();
        initRepeats();
        initPools();
    }


    private void initPools() {
        // The pool keeps its objects in healerViews, so the views it hands out are the ones that
        // moveHealers and the visibility check iterate.
        poolHealerViews = new ObjectPoolYio<LocalHealerView>(healerViews) {
            @Override
            public LocalHealerView createObject() {
                return new LocalHealerView(BbFirstAidPost.this);
            }
        };
    }


    private void initRepeats() {
        // Default periods are 30 for scanning and 60 for pruning and for each healing slot.
        // updateFrequencies lowers them by upgrade level.
        repeatScan = new RepeatYio<BbFirstAidPost>(this, 30) {
            @Override
            public void performAction() {
                parent.applyScan();
            }
        };

        repeatRemove = new RepeatYio<BbFirstAidPost>(this, 60) {
            @Override
            public void performAction() {
                parent.removeInvalidTargets();
            }
        };

        for (int i = 0; i < TARGETS_LIMIT; i++) {
            // The final copy of i lets each anonymous repeat keep its own slot index.
            final int index = i;
            healingRepeatsList.add(new RepeatYio<BbFirstAidPost>(this, 60) {
                @Override
                public void performAction() {
                    parent.doHeal(index);
                }
            });
        }
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell currentCell, Cell next) {
                // A ray keeps going only while its current cell is active.
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Rays overlap near the center, so cells already collected are skipped here.
                if (scanArea.contains(cell)) return;
                scanArea.add(cell);
            }
        };
    }


    void applyScan() {
        // k is the number of free slots. With 3 targets, up to 2 units are searched for, and the
        // loop stops early once no candidate is left.
        int k = TARGETS_LIMIT - targets.size();
        if (k <= 0) return;
        for (int i = 0; i < k; i++) {
            Unit candidate = findWoundUnit();
            if (candidate == null) return;
            targets.add(candidate);
        }
    }


    private CellField getCellField() {
        return building.buildingsManager.objectsLayer.cellField;
    }


    /**
     * Returns the first match in scanArea order, or null. A match is alive, belongs to the
     * building's faction or shows it as a fake faction, does not have hp equal to 1, and is not
     * already a target.
     */
    Unit findWoundUnit() {
        for (Cell cell : scanArea) {
            for (Unit unit : cell.localUnits) {
                if (!unit.alive) continue;
                if (unit.faction != building.faction && unit.getFakeFaction() != building.faction) continue;
                if (unit.hp == 1) continue;
                if (targets.contains(unit)) continue;
                return unit;
            }
        }
        return null;
    }


    void removeInvalidTargets() {
        if (targets.size() == 0) return;

        // Iterating backward keeps the indices that are still to be visited valid while entries
        // are removed.
        for (int i = targets.size() - 1; i >= 0; i--) {
            Unit unit = targets.get(i);
            if (!isTargetValid(unit)) {
                targets.remove(unit);
            }
        }
    }


    private boolean isTargetValid(Unit unit) {
        if (!unit.alive) return false;
        if (unit.hp == 1) return false;
        // Distance is measured center to center, with a 10 percent margin over reachRadius.
        if (unit.position.center.distanceTo(building.position.center) > reachRadius * 1.1f) return false;
        return true;
    }


    @Override
    public void onDeath() {

    }


    @Override
    public void move() {
        // The healing repeats run before checkToHideGlow, so a launch this frame pushes the
        // deadline back first. The glow radius is updated last, after glowFactor has moved.
        repeatScan.move();
        repeatRemove.move();
        glowFactor.move();
        moveHealingRepeats();
        moveHealers();
        checkToHideGlow();
        updateGlowPosition();
    }


    private void moveHealers() {
        for (LocalHealerView healerView : healerViews) {
            healerView.move();
        }
    }


    private void updateGlowPosition() {
        glowPosition.setBy(building.position);
        // The glow radius is 1.8 times the building radius scaled by the factor: a radius of 20 at
        // factor 0.5 gives 18.
        glowPosition.radius *= 1.8f;
        glowPosition.radius *= glowFactor.getValue();
    }


    private void checkToHideGlow() {
        // Fades the glow only while it is appearing and its deadline has passed.
        if (!glowFactor.isInAppearState()) return;
        if (System.currentTimeMillis() < timeToHideGlow) return;

        glowFactor.destroy(MovementType.lighty, 0.5);
    }


    private void moveHealingRepeats() {
        for (RepeatYio<BbFirstAidPost> repeat : healingRepeatsList) {
            repeat.move();
        }
    }


    /**
     * Does nothing if the slot is empty (index at or beyond the list size), or if the unit is dead
     * or has hp 0. Otherwise it takes a view from the pool, launches it at the unit, brightens the
     * glow and sets the fade deadline 2500 ms ahead.
     */
    void doHeal(int index) {
        if (index >= targets.size()) return;
        Unit unit = targets.get(index);
        if (!unit.alive) return;
        if (unit.hp == 0) return;

        poolHealerViews.getFreshObject().launch(unit);
        glowFactor.appear(MovementType.approach, 0.25);
        timeToHideGlow = System.currentTimeMillis() + 2500;
    }


    @Override
    public boolean isCurrentlyVisible() {
        // Both conditions are required: the building or one of its healer views must be in the
        // camera frame, and at least one occupied cell must be visible through the fog.
        if (!isBuildingOrHealersVisible()) return false;

        for (Cell cell : building.occupiedCells) {
            if (cell.visibility == VisibilityState.visible) return true;
        }

        return false;
    }


    private boolean isBuildingOrHealersVisible() {
        if (building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(building.position)) return true;

        for (LocalHealerView healerView : healerViews) {
            if (healerView.isCurrentlyVisible()) return true;
        }

        return false;
    }


    @Override
    public void onClick() {
        Scenes.firstAidPostUI.setParentBuilding(building);
        Scenes.firstAidPostUI.create();
    }


    @Override
    public String encode() {
        // This behavior keeps no saved state and encodes a single dash.
        return "-";
    }


    int getCurrentLevel() {
        // Looks up this faction's first aid post upgrade level and truncates it to an int.
        return (int) building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction).levels.get(UpgradeType.first_aid_post);
    }


    /**
     * At level 2 the healing period is 60 - 20 = 40, the scan period is 30 + (-5) × 2 = 20 (since
     * -10 / 2 is integer -5), and the prune period is 60 - 20 = 40.
     */
    public void updateFrequencies() {
        int baseFrequency = 60;
        int windupPerLevel = -10;
        int frequency = baseFrequency + windupPerLevel * getCurrentLevel();
        for (RepeatYio<BbFirstAidPost> repeat : healingRepeatsList) {
            repeat.setFrequency(frequency);
        }

        repeatScan.setFrequency(30 + windupPerLevel / 2 * getCurrentLevel());
        repeatRemove.setFrequency(60 + windupPerLevel * getCurrentLevel());
    }


    private void updateIndicatorPosition() {
        indicatorPosition.setBy(building.position);
        // Same center as the building, half its radius.
        indicatorPosition.radius /= 2;
    }


    private void updateScanArea() {
        // The list is cleared first so a rebuild does not keep stale cells.
        scanArea.clear();
        rayCaster.apply(building.position.center, reachRadius);
    }
}
