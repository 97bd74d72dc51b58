/*
 * Subclass of Business with no members of its own; it parses and behaves exactly as Business does.
 */
package app.json.business;

import app.config.entity.PickableContact;

public class BusinessItem extends Business implements PickableContact {
}
