/*
 * A pooled background particle that falls by its speed on each move, scaled by the refresh-rate
 * multiplier. The manager sets its position, speed and alpha when it spawns, draws it only while
 * it overlaps the screen, and returns it to the pool after it falls out of view. Reset clears all
 * three fields so the particle can be reused.
 */
package yio.tro.psina.menu.background;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class UiParticle implements ReusableYio{

    RectangleYio position;
    PointYio speed;
    UiParticlesManager particlesManager;
    float alpha;


    public UiParticle(UiParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        position = new RectangleYio();
        speed = new PointYio();
    }


    private void applySpeed() {
        position.x += speed.x * RefreshRateDetector.getInstance().multiplier;
        position.y += speed.y * RefreshRateDetector.getInstance().multiplier;
    }


    float getAlpha() {
        return alpha;
    }


    boolean isCurrentlyVisible() {
        return GraphicsYio.screenPosition.intersects(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // A particle is removable only once its top edge is below zero, so the whole rectangle is
        // off-screen. For example, y=-50 with height 40 gives -10 < 0.
        return (position.y + position.height < 0);
    }


    void move() {
        applySpeed();
    }


    @Override
    public void reset() {
        position.reset();
        speed.reset();
        alpha = 0;
    }
}
