package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One image in three levels of detail, picked by the zoom quality (0 = lowest, 2 = normal). The
 * atlas folders hold a single file per name, so all three levels share that image. Throws when
 * the image can't be loaded.
 */
public class Storage3xTexture {

    TextureRegion normal;
    TextureRegion low;
    TextureRegion lowest;


    public Storage3xTexture(AtlasLoader atlasLoader, String fileName) {
        normal = atlasLoader.getTexture(fileName);
        low = normal;
        lowest = normal;
    }


    public TextureRegion getTexture(int zoomQuality) {
        switch (zoomQuality) {
            case 0:
                return lowest;
            case 1:
                return low;
            default:
                return normal;
        }
    }


    public TextureRegion getNormal() {
        return normal;
    }


    public TextureRegion getLow() {
        return low;
    }
}
