package module.bean;

import java.io.Serializable;

/**
 * Marks the beans that are passed around whole, between screens or in bundles.
 */
public interface DataInterface extends Serializable {
}
