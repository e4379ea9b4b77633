/*
 * The constant names form part of the icon file paths.
 */
package yio.tro.psina.menu.elements.gameplay;

/**
 * Icon shown beside a tutorial hint, loaded from "menu/icons/hve_<name>.png".
 */
public enum HveIconType {

    build,

    apply,

    first_aid_post,

}
