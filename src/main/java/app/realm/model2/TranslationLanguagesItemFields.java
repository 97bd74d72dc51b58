/*
 * Declares a getter and a setter for each of five strings: en, sw, pt, st and fr. The Realm proxy
 * in this package implements these against its table columns.
 */
package app.realm.model2;

public interface TranslationLanguagesItemFields {
  public String getSt();

  public void setEn(String value);

  public void setSw(String value);

  public String getSw();

  public void setSt(String value);

  public void setFr(String value);

  public String getEn();

  public void setPt(String value);

  public String getPt();

  public String getFr();
}
