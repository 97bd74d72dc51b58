package app.config.entity;

import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

/**
 * A contact that can be picked, adding an id and a display name to PickableEntity.
 */
public interface PickableContact extends PickableEntity {
    /**
     * Retrieve the value associated to the contact
     *
     * @return value associated to the contact
     */
    String getId();

    /**
     * Retrieve the name associated to the contact
     *
     * @return name of the contact
     */
    String getName();
}
