/*
 * Keeps one atlas region, loaded when the object is built, and hands it out for every zoom quality
 * and every level getter.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One image in three levels of detail, picked by the zoom quality (0 = lowest, 2 = normal). The
 * atlas folders hold a single file per name, so every level is that image. Throws when the image
 * can't be loaded.
 */
public class Storage3xTexture {

    TextureRegion normal;


    public Storage3xTexture(AtlasLoader atlasLoader, String fileName) {
        normal = atlasLoader.getTexture(fileName);
    }


    /**
     * The zoom quality is never read, so any number, even one outside 0 to 2, returns the same
     * region.
     */
    public TextureRegion getTexture(int zoomQuality) {
        return normal;
    }


    public TextureRegion getNormal() {
        return normal;
    }


    public TextureRegion getLow() {
        return normal;
    }
}
