package yio.tro.psina.stuff;

import org.junit.BeforeClass;
import org.junit.Test;
import yio.tro.psina.HeadlessGdx;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;
import yio.tro.psina.stuff.scroll_engine.SegmentYio;

import static org.junit.Assert.*;

/**
 * Rules of the core helpers that the menu and the game build on: animation factors, touch
 * geometry and kinetic scrolling.
 */
public class CoreRulesTest {

    @BeforeClass
    public static void startGdx() {
        // FactorYio reads the refresh rate through Gdx.graphics
        HeadlessGdx.start();
    }


    private static void moveUntilStill(FactorYio factor) {
        for (int i = 0; i < 600 && factor.move(); i++) ;
    }


    @Test
    public void factorReachesItsTargetWithEveryMovementTypeAndStaysThere() {
        for (MovementType type : MovementType.values()) {
            FactorYio factor = new FactorYio();
            factor.appear(type, 1.5);
            moveUntilStill(factor);
            assertEquals(type + " appear", 1, factor.getValue(), 0);
            assertFalse(type + " keeps moving after appear", factor.move());
            assertEquals(1, factor.getValue(), 0);

            factor.destroy(type, 2);
            moveUntilStill(factor);
            assertEquals(type + " destroy", 0, factor.getValue(), 0);
            assertFalse(factor.move());

            // turning around half way: a destroy that interrupts an appear still ends at 0
            factor.appear(type, 1);
            for (int i = 0; i < 20; i++) factor.move();
            assertTrue(factor.getValue() > 0);
            factor.destroy(type, 1);
            moveUntilStill(factor);
            assertEquals(type + " destroy after a half appear", 0, factor.getValue(), 0);
        }
    }


    @Test
    public void touchGeometry() {
        RectangleYio rectangle = new RectangleYio();
        rectangle.set(100, 200, 50, 20);
        PointYio point = new PointYio();
        point.set(155, 210); // 5 pixels right of the right edge
        assertFalse(rectangle.isPointInside(point));
        assertTrue(rectangle.isPointInside(point, 6));
        assertFalse(rectangle.isPointInside(point, 4));
        point.set(125, 196); // 4 pixels under the bottom edge
        assertTrue(rectangle.isPointInside(point, 4));
        assertFalse(rectangle.isPointInside(point, 3));

        PointYio center = new PointYio();
        center.set(10, 10);
        PointYio moved = new PointYio();
        for (double angle : new double[]{0, 1, 2.5, 4, 5.5}) {
            moved.setBy(center);
            moved.relocateRadial(30, angle);
            assertEquals(30, center.distanceTo(moved), 1e-4);
            assertEquals(angle, center.angleTo(moved), 1e-5);
        }

        CircleYio circle = new CircleYio();
        circle.center.set(40, 60);
        circle.radius = 10;
        rectangle.setBy(circle);
        point.set(49, 69);
        assertTrue(rectangle.isPointInside(point));
        point.set(51, 60);
        assertFalse(rectangle.isPointInside(point));
    }


    @Test
    public void scrollEngineKeepsTheSliderInsideItsLimits() {
        ScrollEngineYio engine = new ScrollEngineYio();
        engine.setFriction(0.05);
        engine.setLimits(0, 1000);
        engine.setSlider(0, 300);
        engine.setSoftLimitOffset(30);
        SegmentYio slider = engine.getSlider();

        // dragging past the start: only the soft offset is allowed while touched
        engine.onTouchDown();
        for (int i = 0; i < 10; i++) {
            engine.setSpeed(-50);
            engine.move();
        }
        assertEquals(-30, slider.a, 1e-6);
        engine.onTouchUp();
        for (int i = 0; i < 120; i++) engine.move();
        assertEquals(0, slider.a, 0.01);

        // a fling towards the end stops at the end, and the window keeps its length
        engine.onTouchDown();
        engine.setSpeed(400);
        engine.move();
        engine.onTouchUp();
        for (int i = 0; i < 300; i++) engine.move();
        assertEquals(1000, slider.b, 0.01);
        assertEquals(300, slider.getLength(), 1e-6);
    }
}
