/*
 * Plain holder for one statement entry: amounts, charges and balance are nullable Doubles, and
 * each instance has its own formatter for compact timestamps.
 */
package app.sdk.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionRecord {

  public static final String[] DC_FLAGS = {"D", "C", ""};
  public static final String[] STATUS_LABELS = {"PENDING", "COMPLETE", ""};

  /**
   * The pattern gives 14 digits, from year down to seconds, with no separators.
   */
  public final DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
  public String transactionId;
  public String description;
  public Double amount;
  public Double charges;
  public Date date;
  public Double balance;
  public String channel;
  public String reference;
  public String status;
  public String type;
  public String operationType;
  public String currency;
  public Boolean reversed;
  public String reason;

  @Override
  public String toString() {
    // Only the id, the bracketed description and the amount are printed; a null amount prints as
    // "null".
    return String.format("transactionId=%s description=[%s] amount=%s",
        transactionId, description, amount);
  }
}
