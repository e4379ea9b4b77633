/*
 * Keeps a fullscreen text file in step with the settings on the Steam platform, and pans the game
 * camera while direction flags are held. The constructor clears every flag and writes the file
 * once; `activate` and `deactivate` toggle flags by `Direction` ordinal. On each `move` call the
 * camera steps once per active direction, and `onAppPaused` clears all flags so panning stops.
 */
package yio.tro.psina.game.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class SteamSpecificsManager {

    GameController gameController;
    /**
     * One flag per `Direction`, indexed by ordinal; true means the camera pans that way on every
     * `move`.
     */
    boolean[] directions;


    public SteamSpecificsManager(GameController gameController) {
        this.gameController = gameController;
        directions = new boolean[Direction.values().length];
        Arrays.fill(directions, false);
        updateFullscreenFile();
    }


    public void updateFullscreenFile() {
        // Other platforms neither create nor touch the file.
        if (YioGdxGame.platformType != PlatformType.steam) return;

        BufferedWriter bw = createFile();
        // A null writer means the file could not be opened, so nothing is written.
        if (bw == null) return;

        try {
            bw.write("" + SettingsManager.getInstance().fullScreenMode);
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private BufferedWriter createFile() {
        // A relative path, so the file resolves against the process working directory; `false`
        // makes `FileWriter` truncate earlier content.
        String externalStoragePath = "fullscreen.txt";
        File file = new File(externalStoragePath);
        try {
            return new BufferedWriter(new FileWriter(file, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    void move() {
        checkToMoveCamera();
    }


    private void checkToMoveCamera() {
        for (int i = 0; i < directions.length; i++) {
            if (!directions[i]) continue; // not active, skip
            CameraController cameraController = gameController.cameraController;
            // Step is 0.05 of the UI width, scaled by `sqrt(zoom)` but never below 1; for example,
            // zoom 4 gives 0.1 × width, and zoom 0.5 keeps 0.05 × width.
            float inc = (float) (0.05f * Yio.uiFrame.width * Math.max(1, Math.sqrt(cameraController.viewZoomLevel)));
            cameraController.position.relocateRadial(inc, DirectionWorker.getAngle(Direction.values()[i]));
            // Clamped after each step, so two active directions still end inside the bounds.
            cameraController.applyBoundsToPosition();
        }
    }


    public void activate(Direction direction) {
        directions[direction.ordinal()] = true;
    }


    public void deactivate(Direction direction) {
        directions[direction.ordinal()] = false;
    }


    public void onAppPaused() {
        Arrays.fill(directions, false);
    }
}
