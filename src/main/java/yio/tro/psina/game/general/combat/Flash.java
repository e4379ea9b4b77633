/*
 * Animates one pooled muzzle flash. onSpawned starts appearFactor at 1 and fades it toward 0. Each
 * move advances the fade, sometimes re-randomizes a jitter offset and the radius, and places the
 * circle just ahead of the unit's muzzle. The flash is ready for removal once the fade reaches 0,
 * and reset clears it for reuse.
 */
package yio.tro.psina.game.general.combat;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Flash implements ReusableYio {

    MuzzleFlashesManager muzzleFlashesManager;
    Unit unit;
    public CircleYio position;
    public FactorYio appearFactor;
    RepeatYio<Flash> repeatRandomize;        // artificially lower fps
    private PointYio randomizedJump;
    float defRadius;


    public Flash(MuzzleFlashesManager muzzleFlashesManager) {
        this.muzzleFlashesManager = muzzleFlashesManager;
        position = new CircleYio();
        appearFactor = new FactorYio();
        randomizedJump = new PointYio();

        initRepeats();
    }


    private void initRepeats() {
        // Jitter and radius are refreshed only when this repeat fires, not on every move.
        repeatRandomize = new RepeatYio<Flash>(this, 3) {
            @Override
            public void performAction() {
                parent.updateRandomizedJump();
                parent.updateDefRadius();
            }
        };
    }


    private void updateDefRadius() {
        // Picks a random size between 0.75 and 1.25 of the unit's radius.
        defRadius = (0.75f + 0.5f * YioGdxGame.random.nextFloat()) * unit.position.radius;
    }


    private void updatePosition() {
        // Position stops updating once the flash has faded out.
        if (appearFactor.getValue() == 0) return;
        PointYio muzzle = unit.combatComponent.muzzle;

        // The radius shrinks from full defRadius toward half as the fade runs. The muzzle is
        // re-read on each move so the flash follows it, while the angle stays as set at spawn.
        position.radius = (0.5f + 0.5f * appearFactor.getValue()) * defRadius;
        position.center.setBy(muzzle);
        position.center.relocateRadial(unit.position.radius * 0.25f, position.angle);

        position.center.add(randomizedJump);
    }


    private void updateRandomizedJump() {
        randomizedJump.relocateRadial(0.07f * unit.position.radius, Yio.getRandomAngle());
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        repeatRandomize.move();
        updatePosition();
    }


    void onSpawned() {
        appearFactor.setValue(1);
        appearFactor.destroy(MovementType.lighty, 1.8);
        // unit must be set before this call, because every step here reads it.
        position.angle = unit.viewPosition.angle;
        updateRandomizedJump();
        updatePosition();
        updateDefRadius();
    }


    @Override
    public void reset() {
        // Dropping the unit means a pooled flash holds no unit between uses.
        unit = null;
        position.reset();
        appearFactor.reset();
        randomizedJump.reset();
        defRadius = 0;
    }
}
