/*
 * Carries the inputs for one export. Callers set the layer and, optionally, the camera, then hand
 * the object to ExportManager.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.ObjectsLayer;

/**
 * What ExportManager reads from. A null camera controller leaves the camera section out.
 */
public class ExportParameters {

    public ObjectsLayer objectsLayer;
    public CameraController cameraController;


    public ExportParameters() {
        // Both fields start null, so the camera section stays omitted unless setCameraController
        // is called.
        objectsLayer = null;
        cameraController = null;
    }


    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }
}
