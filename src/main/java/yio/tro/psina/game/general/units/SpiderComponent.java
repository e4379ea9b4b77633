/*
 * Drives the spider form of a unit: four legs that step in alternating pairs while the unit walks,
 * a touch circle for selection, a glow that grows with processing, and a disguise that can hide
 * the spider look. Nothing runs until activate sets enabled; activate records a fake faction and
 * snaps all legs onto the unit through onConverted. Each move call advances the legs, runs the
 * jump repeat only while walking, then refreshes the touch circle before the selection engine and
 * the glow. shouldBeRenderedAsSpider combines enabled, disguised and the human faction to decide
 * whether the spider look is shown.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SpiderComponent {

    public boolean enabled;
    public boolean disguised;
    public Faction fakeFaction;
    Unit unit;
    public SpiderLeg[] legs;
    RepeatYio<SpiderComponent> repeatJump;
    PointYio tempPoint;
    /**
     * Picks which leg pair steps next; applyJump flips it on every jump.
     */
    boolean leftSide;
    public CircleYio touchPosition;
    public SelectionEngineYio selectionEngineYio;
    public FactorYio processingFactor;
    public CircleYio glowPosition;

    public SpiderComponent(Unit unit) {
        this.unit = unit;
        enabled = false;
        disguised = false;
        fakeFaction = null;
        tempPoint = new PointYio();
        leftSide = false;
        touchPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        processingFactor = new FactorYio();
        glowPosition = new CircleYio();
        initLegs();
        initRepeats();
    }


    /**
     * Each leg target is the body center pushed forward along the motion angle, then sideways by
     * 1.6 view radii along the motion angle plus or minus 45 degrees; the second leg uses the
     * negated spread, so the pair lands on opposite sides. With a speed limit of 0.5 and a refresh
     * multiplier of 1, the forward push is 22 * 0.5 = 11.
     */
    private void applyJump() {
        // legs jump in pairs, alternating between sides
        Leg leg1, leg2;
        double correctionAngle;
        if (leftSide) {
            leg1 = legs[0];
            leg2 = legs[1];
            correctionAngle = Math.PI / 4;
        } else {
            leg1 = legs[2];
            leg2 = legs[3];
            correctionAngle = -Math.PI / 4;
        }
        leftSide = !leftSide;
        WalkingComponent walkingComponent = unit.walkingComponent;
        CircleYio viewPosition = unit.viewPosition;
        double a = walkingComponent.currentMotionAngle;
        float direction = 22 * walkingComponent.currentSpeedLimit / RefreshRateDetector.getInstance().multiplier;
        float spread = 1.6f * viewPosition.radius;
        tempPoint.setBy(viewPosition.center);
        tempPoint.relocateRadial(direction, a);
        tempPoint.relocateRadial(spread, a + correctionAngle);
        // Targets over inactive cells are pulled back toward the body before the leg jumps.
        limitTempPointByInactiveCell();
        leg1.jumpTo(tempPoint);
        tempPoint.setBy(viewPosition.center);
        tempPoint.relocateRadial(direction, a);
        tempPoint.relocateRadial(-spread, a + correctionAngle);
        limitTempPointByInactiveCell();
        leg2.jumpTo(tempPoint);
    }


    private void initLegs() {
        legs = new SpiderLeg[4];
        for (int i = 0; i < 4; i++) {
            legs[i] = new SpiderLeg(unit);
        }
    }


    private void initRepeats() {
        repeatJump = new RepeatYio<SpiderComponent>(this, 12) {
            @Override
            public void performAction() {
                parent.applyJump();
            }
        };
    }


    /**
     * Nudges tempPoint toward the unit's center in steps of 0.2 cell radius while it lies over an
     * inactive cell, for at most 10 steps, so a target moves at most 2 cell radii inward; it stops
     * at once on an active cell or when the point is off the field.
     */
    private void limitTempPointByInactiveCell() {
        CellField cellField = unit.unitsManager.objectsLayer.cellField;
        int tries = 10;
        while (tries > 0) {
            tries--;
            Cell cellByPoint = cellField.getCellByPoint(tempPoint);
            if (cellByPoint == null) break;
            if (cellByPoint.active) break;

            tempPoint.relocateRadial(
                    0.2 * cellByPoint.position.radius,
                    tempPoint.angleTo(unit.viewPosition.center)
            );
        }
    }


    private void moveLegs() {
        for (SpiderLeg leg : legs) {
            leg.move();
        }
    }


    private void moveSelection() {
        // The selection animation is frozen while the default touch mode reports a touch in
        // progress.
        if (TouchMode.tmDefault.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private boolean shouldBeJumping() {
        return unit.walkingComponent.inMotion;
    }


    private void updateGlowPosition() {
        glowPosition.setBy(unit.bodyPosition);
        // A processing factor value of 1 makes the glow 1.5 times the body radius; a value of 0
        // leaves it equal to the body.
        glowPosition.radius *= 1 + processingFactor.getValue() * 0.5f;
    }


    private void updateTouchPosition() {
        touchPosition.setBy(unit.viewPosition);
        // The touch area is five times the visible radius, so taps near the spider still select
        // it.
        touchPosition.radius *= 5;
    }


    public void activate(Faction fakeFaction) {
        // Repeated activation is ignored, so the first fake faction is kept.
        if (enabled) return;
        this.fakeFaction = fakeFaction;
        enabled = true;
        disguised = true;
        onConverted();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchPoint.distanceTo(touchPosition.center) < touchPosition.radius;
    }


    void move() {
        if (!enabled) return;
        moveLegs();
        if (shouldBeJumping()) {
            // The jump timer advances only while walking, so the legs stop stepping when the unit
            // stands still.
            repeatJump.move();
        }
        updateTouchPosition();
        moveSelection();
        processingFactor.move();
        updateGlowPosition();
    }


    /**
     * Collapses every leg's target, view and previous positions onto the unit's center and resets
     * its movement factor, so no leg animates from a stale spot after conversion or spawning.
     */
    public void onConverted() {
        for (Leg leg : legs) {
            leg.targetPosition.setBy(unit.viewPosition.center);
            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            leg.movementFactor.reset();
        }
    }


    void onDeath() {
        if (!enabled) return;
        for (SpiderLeg leg : legs) {
            leg.onDeath();
        }
    }


    public void onSpawned() {
        onConverted();
    }


    public boolean shouldBeRenderedAsSpider() {
        if (!enabled) return false;
        // An undisguised spider always shows as a spider; a disguised one does so only when no
        // human faction exists or the unit belongs to it, so other sides see the disguise.
        if (!disguised) return true;
        Faction humanFaction = unit.unitsManager.objectsLayer.factionsWorker.humanFaction;
        if (humanFaction == null) return true;
        return unit.faction == humanFaction;
    }


    public void startProcessing() {
        // The reset makes the glow restart from zero on each new processing job.
        processingFactor.reset();
        processingFactor.appear(MovementType.approach, 0.2);
        if(unit.mineral.type == MType.bone) {
            processingFactor.appear(MovementType.approach, 0.5);
        }
    }
}
