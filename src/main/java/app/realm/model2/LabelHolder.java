/*
 * Declares getter and setter pairs for a label string and a name string.
 */
package app.realm.model2;

public interface LabelHolder {

  public String getLabel();

  public void setLabel(String value);

  public String getName();

  public void setName(String value);
}
