/*
 * Drives the camera of a quick game through the driver's wheel scrolling, drags and frame
 * stepping. One test checks that decode brings back the position and zoom that encode recorded,
 * including the zoom of the underlying orthographic camera. The other test checks two things: a
 * drag keeps the touched world point under the finger, and wheel zooming stops exactly at
 * zoomMinimum and zoomMaximum.
 */
package yio.tro.psina.game.general;

import org.junit.Test;
import yio.tro.psina.GameDriver;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.PointYio;

import static org.junit.Assert.*;

public class CameraControllerTest {

    @Test
    public void decodeRestoresWhatEncodeWrote() {
        GameDriver driver = GameDriver.startQuickGame();
        CameraController camera = driver.game.gameController.cameraController;
        driver.game.scrolled(0, 2);
        driver.drag(300, 500, 420, 700, 6);
        // Frames pass before the state is read, so the scroll and drag have been applied when the
        // code and values are recorded.
        driver.frames(120);
        String code = camera.encode();
        PointYio position = new PointYio();
        position.setBy(camera.position);
        float zoom = camera.viewZoomLevel;

        driver.game.scrolled(0, -3);
        driver.drag(400, 400, 200, 300, 6);
        driver.frames(120);
        // The second move must change the encoded state, or restoring it would prove nothing.
        assertNotEquals(code, camera.encode());

        camera.decode(code);
        driver.frames(5);
        assertEquals(code, camera.encode());
        // Position may differ by up to half a percent of the UI frame width, and zoom by 0.005.
        assertEquals(0, position.distanceTo(camera.position), 0.005 * Yio.uiFrame.width);
        assertEquals(zoom, camera.viewZoomLevel, 0.005);
        // The view zoom and the orthographic camera's zoom must be exactly equal after decoding.
        assertEquals(camera.viewZoomLevel, camera.orthoCam.zoom, 0);
    }


    @Test
    public void dragKeepsTheTouchedPointUnderTheFingerAndWheelZoomStaysInLimits() {
        GameDriver driver = GameDriver.startQuickGame();
        GameController gameController = driver.game.gameController;
        CameraController camera = gameController.cameraController;
        int h = driver.game.h;
        // away from the level bounds, which stop the camera
        PointYio center = new PointYio();
        center.set(gameController.sizeManager.boundWidth / 2, gameController.sizeManager.boundHeight / 2);
        camera.focusOnPoint(center);
        driver.frames(120);

        // Touch events take y counted from the top of the screen, hence h - 640.
        driver.game.touchDown(360, h - 640, 0, 0);
        PointYio touched = new PointYio();
        touched.setBy(gameController.currentTouchConverted);
        for (int i = 1; i <= 5; i++) {
            driver.game.touchDragged(360 - 20 * i, h - 640 - 10 * i, 0);
            driver.frames(1);
        }
        // Five drag steps of (-20, -10) end at (260, h - 690). updateTouchPoints gets the same
        // point with y counted the other way, 690, and converts it to world space again.
        gameController.updateTouchPoints(260, 690);
        // The world point under the finger may move by at most one world unit.
        assertEquals(0, touched.distanceTo(gameController.currentTouchConverted), 1);
        driver.game.touchUp(260, h - 690, 0, 0);

        // Forty wheel steps are taken, and the exact equality then shows the zoom is clamped at
        // its maximum.
        for (int i = 0; i < 40; i++) {
            driver.game.scrolled(0, 1);
        }
        driver.frames(120);
        assertEquals(camera.zoomMaximum, camera.viewZoomLevel, 0);
        assertTrue(camera.zoomMaximum > 1);
        for (int i = 0; i < 40; i++) {
            driver.game.scrolled(0, -1);
        }
        driver.frames(120);
        assertEquals(camera.zoomMinimum, camera.viewZoomLevel, 0);
    }
}
