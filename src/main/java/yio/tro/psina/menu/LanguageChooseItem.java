/*
 * Plain holder for one language entry's name, title and author.
 */
package yio.tro.psina.menu;

public class LanguageChooseItem {

    public String name;
    public String title;
    public String author;

}
