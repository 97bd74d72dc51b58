/*
 * Declares getter and setter pairs for a title string and a description string.
 */
package app.realm.model2;

public interface NameHolder {

  public void setTitle(String value);

  public String getTitle();

  public void setDescription(String value);

  public String getDescription();
}
