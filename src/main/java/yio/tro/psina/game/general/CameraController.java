/*
 * Each frame move() applies drag inertia, eases the position toward targetPosition and the zoom
 * toward targetZoomLevel, clamps the centre to the level bounds, then writes both into the shared
 * OrthographicCamera and tells the game view. Touch handlers move the position directly and leave
 * the last drag step in speed, so a released drag keeps sliding. The level rectangle from the size
 * manager bounds the centre and sets the farthest zoom. The frame rectangle is rebuilt from
 * position and zoom on every camera update, and the in-view tests read it. encode and decode store
 * the centre and zoom in level codes.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.OrthographicCamera;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Moves the game camera: drags with inertia, wheel zoom and scripted focusing. The zoom level is
 * the orthographic camera's zoom, 1 meaning one world unit per screen pixel. Touch points come in
 * screen coordinates with y measured from the bottom.
 */
public class CameraController implements Encodeable {

    GameController gameController;
    public OrthographicCamera orthoCam;
    /**
     * Shown zoom, which eases toward targetZoomLevel; it also converts screen pixels to world
     * units in drags and in the frame size.
     */
    public float viewZoomLevel;
    /**
     * World-space rectangle currently on screen, rebuilt by updateFrame.
     */
    public RectangleYio frame;
    public PointYio position;
    /**
     * Set only through setTargetZoomLevel or defaultValues, so it stays inside the zoom limits
     * that were current when it was set.
     */
    float targetZoomLevel;
    float zoomMinimum;
    float zoomMaximum;
    PointYio targetPosition;
    boolean focusing;
    /**
     * Share of the remaining gap closed per frame while focusing: 0.1 normally, 0.03 for
     * focusSlowly.
     */
    double focusRate;
    /**
     * World displacement per frame left over from the last drag step; moveInertia applies it and
     * lets it decay.
     */
    PointYio speed;
    /**
     * Screen point of the previous touch event, from which drag deltas are measured.
     */
    PointYio lastTouch;
    /**
     * Set between an accepted touch down and touch up; inertia waits while it is set.
     */
    boolean touched;
    boolean locked;
    boolean boundsEnabled;
    /**
     * Set when a level code restored the camera, so onAdvancedStuffCreated leaves it where it was.
     */
    boolean decoded;
    /**
     * Reused scratch point for computed focus targets, so no object is allocated per call.
     */
    PointYio tempPoint;


    public CameraController(GameController gameController) {
        this.gameController = gameController;
        // Stays null until createCamera; updateOrthoCam checks for null, so the frame is still
        // kept current before then.
        orthoCam = null;
        frame = new RectangleYio();
        position = new PointYio();
        targetPosition = new PointYio();
        speed = new PointYio();
        lastTouch = new PointYio();
        tempPoint = new PointYio();
        defaultValues();
    }


    private RectangleYio getBounds() {
        return gameController.sizeManager.position;
    }


    private GameView getGameView() {
        return gameController.yioGdxGame.gameView;
    }


    /**
     * Starts from the human cyber brain when there is one, otherwise the level centre stays.
     */
    private void lookAtHumanBase() {
        ObjectsLayer objectsLayer = gameController.objectsLayer;
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        if (humanFaction == null) return;
        Building building = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, humanFaction);
        if (building == null) return;
        position.setBy(building.position.center);
        // targetPosition follows the jump, so a later snapToTarget has nothing stale to pull back
        // to.
        targetPosition.setBy(position);
    }


    private void moveFocus() {
        if (!focusing) return;
        // Exponential easing: at rate 0.1 a 100-unit gap becomes 90, then 81, and so on.
        position.x += (float) (focusRate * (targetPosition.x - position.x));
        position.y += (float) (focusRate * (targetPosition.y - position.y));
        // The gap never reaches zero on its own, so the position snaps once it is within 0.2% of
        // the UI frame width.
        if (position.distanceTo(targetPosition) > 0.002f * Yio.uiFrame.width) return;
        position.setBy(targetPosition);
        focusing = false;
    }


    private void moveInertia() {
        if (touched) return;
        if (speed.x == 0 && speed.y == 0) return;
        position.add(speed);
        // Each frame keeps 90% of the speed, e.g. 10 units becomes 9, then 8.1.
        speed.multiply(0.9);
        if (speed.getDistance() > 0.0005f * Yio.uiFrame.width) return;
        // Zeroing the small remainder lets isMoving report a stop instead of drifting forever.
        speed.reset();
    }


    private void moveZoom() {
        if (viewZoomLevel == targetZoomLevel) return;
        // Closes 15% of the gap per frame, e.g. from 1 toward 2: 1.15, then 1.2775.
        viewZoomLevel += 0.15f * (targetZoomLevel - viewZoomLevel);
        if (Math.abs(targetZoomLevel - viewZoomLevel) > 0.001f) return;
        // This snap is what lets the equality check at the top end the easing.
        viewZoomLevel = targetZoomLevel;
    }


    /**
     * Ends every running motion in one call and then does the same clamp and updates as one move()
     * frame.
     */
    private void snapToTarget() {
        if (focusing) {
            position.setBy(targetPosition);
            focusing = false;
        }
        viewZoomLevel = targetZoomLevel;
        speed.reset();
        applyBoundsToPosition();
        updateOrthoCam();
        updateView();
    }


    private void updateFrame() {
        // The screen size scaled by the zoom, e.g. a 1000×600 screen at zoom 0.5 sees 500×300
        // world units.
        frame.width = viewZoomLevel * gameController.w;
        frame.height = viewZoomLevel * gameController.h;
        frame.x = position.x - frame.width / 2;
        frame.y = position.y - frame.height / 2;
    }


    private void updateOrthoCam() {
        updateFrame();
        if (orthoCam == null) return;
        orthoCam.position.set(position.x, position.y, 0);
        orthoCam.zoom = viewZoomLevel;
    }


    /**
     * The view is told after every change: its batch projection and its zoom quality.
     */
    private void updateView() {
        GameView gameView = getGameView();
        gameView.updateCam();
        gameView.updateZoomQuality();
    }


    /**
     * The closest zoom is fixed. The farthest one shows the whole level on the screen.
     */
    private void updateZoomLimits() {
        RectangleYio bounds = getBounds();
        zoomMinimum = 0.5f;
        // Zoom at which the level's relatively larger side just fills the screen, e.g. a 3000×1500
        // level on a 1000×600 screen gives max(3, 2.5) = 3.
        zoomMaximum = Math.max(bounds.width / gameController.w, bounds.height / gameController.h);
        // A tiny level still gets a range of at least 0.5 to 0.75, so the wheel has room and
        // getRelativeZoomValue never divides by zero.
        zoomMaximum = Math.max(zoomMaximum, 1.5f * zoomMinimum);
    }


    /**
     * Keeps the camera centre inside the level bounds, unless the bounds were turned off.
     */
    public void applyBoundsToPosition() {
        if (!boundsEnabled) return;
        RectangleYio bounds = getBounds();
        // Only the centre is clamped, so at the border up to half the frame can lie outside the
        // level.
        position.x = Math.max(bounds.x, Math.min(bounds.x + bounds.width, position.x));
        position.y = Math.max(bounds.y, Math.min(bounds.y + bounds.height, position.y));
    }


    public void createCamera() {
        // Needs the view's OrthographicCamera to exist; from then on position and zoom are written
        // into that shared object every frame.
        orthoCam = getGameView().orthoCam;
        updateOrthoCam();
    }


    /**
     * Format "x y zoom", where x and y are in UI frame widths, e.g. "1.33 0.54 0.97".
     */
    public void decode(String source) {
        String[] split = source.split(" ");
        // Input with fewer than three pieces is ignored and the camera stays as it was.
        if (split.length < 3) return;

        float width = Yio.uiFrame.width;
        // Coordinates are in UI frame widths, e.g. 1.33 on a 720-pixel-wide frame gives x = 957.6.
        position.set(Float.valueOf(split[0]) * width, Float.valueOf(split[1]) * width);
        targetPosition.setBy(position);
        focusing = false;
        speed.reset();
        setTargetZoomLevel(Float.valueOf(split[2]));
        // The restored zoom is shown at once instead of easing in.
        viewZoomLevel = targetZoomLevel;
        decoded = true;
    }


    public void defaultValues() {
        position.reset();
        targetPosition.reset();
        speed.reset();
        viewZoomLevel = 1;
        targetZoomLevel = 1;
        zoomMinimum = 0.5f;
        // These limits hold until onBasicStuffCreated computes them from the level.
        zoomMaximum = 2;
        focusing = false;
        focusRate = 0.1;
        touched = false;
        locked = false;
        boundsEnabled = true;
        decoded = false;
        updateFrame();
    }


    @Override
    public String encode() {
        float width = Yio.uiFrame.width;
        // The shown zoom is written, not the target, so a save made during a zoom change keeps
        // what is on screen.
        return Yio.roundUp(position.x / width) + " " + Yio.roundUp(position.y / width) + " " + Yio.roundUp(viewZoomLevel);
    }


    /**
     * Zooms out to the whole level, around its centre.
     */
    public void flyUp(boolean instantly) {
        RectangleYio bounds = getBounds();
        tempPoint.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        focusOnPoint(tempPoint);
        setTargetZoomLevel(zoomMaximum);
        // Without instantly the move eases through later move() calls; with it, snapToTarget
        // finishes everything in this call.
        if (!instantly) return;
        snapToTarget();
    }


    public void focusOnPoint(PointYio point) {
        targetPosition.setBy(point);
        // Restores the normal rate that focusSlowly may have lowered, and drops inertia so it does
        // not fight the focus.
        focusRate = 0.1;
        focusing = true;
        speed.reset();
    }


    /**
     * The argument has the same format as encode().
     */
    public void focusSlowly(String source) {
        String[] split = source.split(" ");
        float width = Yio.uiFrame.width;
        tempPoint.set(Float.valueOf(split[0]) * width, Float.valueOf(split[1]) * width);
        focusOnPoint(tempPoint);
        // Set after focusOnPoint, which would otherwise reset it to 0.1.
        focusRate = 0.03;
        setTargetZoomLevel(Float.valueOf(split[2]));
    }


    /**
     * The camera remembers no taps: double clicks are off whenever it takes touches.
     */
    public void forgetAboutLastTap() {
    }


    /**
     * 2 is the sharpest textures, used up close; 0 is used far away.
     */
    public int getCurrentZoomQuality() {
        // E.g. zoom 1.0 gives 2, 1.5 gives 1, 2.5 gives 0.
        if (viewZoomLevel <= 1.1f) return 2;
        if (viewZoomLevel <= 2) return 1;
        return 0;
    }


    /**
     * The zoom level between the closest (0) and the farthest (1) zoom.
     */
    public double getRelativeZoomValue() {
        // E.g. limits 0.5 to 3 and zoom 1.75 give 0.5; the clamp keeps the result in 0 to 1 even
        // if the shown zoom lies outside the limits.
        double value = (viewZoomLevel - zoomMinimum) / (zoomMaximum - zoomMinimum);
        return Math.max(0, Math.min(1, value));
    }


    public boolean isCircleInViewFrame(CircleYio circle) {
        // Tests the circle's bounding square, so a circle just off a frame corner can still count
        // as visible.
        if (circle.center.x + circle.radius < frame.x) return false;
        if (circle.center.x - circle.radius > frame.x + frame.width) return false;
        if (circle.center.y + circle.radius < frame.y) return false;
        if (circle.center.y - circle.radius > frame.y + frame.height) return false;
        return true;
    }


    /**
     * True while scripted focusing, inertia or a zoom change is still running.
     */
    public boolean isMoving() {
        if (focusing) return true;
        if (speed.x != 0 || speed.y != 0) return true;
        return viewZoomLevel != targetZoomLevel;
    }


    public boolean isPointInViewFrame(PointYio point, double offset) {
        return frame.isPointInside(point, offset);
    }


    public void move() {
        // Inertia and focus move the position before the clamp, and the camera and view are
        // updated last from the clamped values; none of this checks locked.
        moveInertia();
        moveFocus();
        moveZoom();
        applyBoundsToPosition();
        updateOrthoCam();
        updateView();
    }


    /**
     * The level exists now, so the zoom limits are known. The camera starts at the level centre.
     */
    public void onBasicStuffCreated() {
        // The limits must exist before setTargetZoomLevel, which clamps to them.
        updateZoomLimits();
        RectangleYio bounds = getBounds();
        position.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        targetPosition.setBy(position);
        setTargetZoomLevel(1);
        viewZoomLevel = targetZoomLevel;
        updateOrthoCam();
    }


    /**
     * A saved level has already restored its camera by now. Others start at the human base.
     */
    public void onAdvancedStuffCreated() {
        if (decoded) return;
        lookAtHumanBase();
    }


    /**
     * The transition snapshot is taken right after this, so the camera jumps to its target.
     */
    public void onEndCreation() {
        snapToTarget();
    }


    /**
     * Positive amounts zoom out, negative ones zoom in.
     */
    public void onMouseWheelScrolled(int amount) {
        if (locked) return;
        // Steps multiply the target: one notch out from 1 gives 1.15, two give about 1.32, one in
        // gives about 0.87, each clamped to the limits.
        setTargetZoomLevel((float) (targetZoomLevel * Math.pow(1.15, amount)));
    }


    public void onTouchDown(PointYio touchPoint) {
        if (locked) return;
        touched = true;
        // Grabbing the screen cancels a running focus and any inertia.
        focusing = false;
        speed.reset();
        lastTouch.setBy(touchPoint);
    }


    /**
     * The camera follows the finger, so it moves the other way by the drag distance in world
     * units. The last step is kept as the inertia speed.
     */
    public void onTouchDrag(PointYio touchPoint) {
        if (locked) return;
        // A drag whose touch down was refused (locked) or never came is ignored.
        if (!touched) return;
        // Pixels become world units through the zoom, e.g. a 10-pixel drag to the right at zoom 2
        // moves the centre 20 units left.
        speed.x = -viewZoomLevel * (touchPoint.x - lastTouch.x);
        speed.y = -viewZoomLevel * (touchPoint.y - lastTouch.y);
        position.add(speed);
        // Clamped here too, so the centre cannot pass the bounds between frames.
        applyBoundsToPosition();
        lastTouch.setBy(touchPoint);
    }


    public void onTouchUp(PointYio touchPoint) {
        if (locked) return;
        // With touched cleared, moveInertia uses the last drag step as the fling speed.
        touched = false;
    }


    public void setBoundsEnabled(boolean boundsEnabled) {
        this.boundsEnabled = boundsEnabled;
    }


    /**
     * While locked, user input does not move the camera; scripted focusing still does.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
        if (!locked) return;
        // A held touch and any inertia are dropped, so the camera stops at once.
        touched = false;
        speed.reset();
    }


    public void setTargetZoomLevel(float targetZoomLevel) {
        this.targetZoomLevel = Math.max(zoomMinimum, Math.min(zoomMaximum, targetZoomLevel));
    }


    @Override
    public String toString() {
        return encode();
    }
}
