/*
 * Loads images from one folder, all with the same antialias setting, by passing each request to
 * GraphicsYio.loadTextureRegion.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Gives the images of one folder by file name. Each image is a plain file in the folder, loaded
 * when it is asked for, so a missing name throws.
 */
public class AtlasLoader {

    String folder;
    boolean antialias;


    public AtlasLoader(String folder, boolean antialias) {
        this.folder = folder;
        this.antialias = antialias;
    }


    public TextureRegion getTexture(String fileName) {
        // The folder is joined to the name with no separator, so it must end with one, e.g.
        // "menu/" + "back.png". Every call loads a new texture.
        return GraphicsYio.loadTextureRegion(folder + fileName, antialias);
    }
}
