/*
 * Wraps a FactorYio as a highlight that fades by itself. applySelection jumps it to 1 and starts a
 * lighty destroy, and each move() steps it down until the value reaches 0.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Short "pressed" highlight: applySelection() shows it at full alpha, and move() fades it out by
 * itself.
 */
public class SelectionEngineYio {

    public FactorYio factorYio;


    public SelectionEngineYio() {
        factorYio = new FactorYio();
    }


    public void applySelection() {
        factorYio.setValue(1);
        // At a refresh multiplier of 1, speed 1.5 lowers the progress by 0.025 a frame, so the
        // fade lasts 40 frames.
        factorYio.destroy(MovementType.lighty, 1.5);
    }


    public void move() {
        factorYio.move();
    }


    public void reset() {
        factorYio.reset();
    }


    public boolean isSelected() {
        return factorYio.getValue() > 0;
    }


    public float getAlpha() {
        return factorYio.getValue();
    }
}
