package module.bean;

import java.io.Serializable;

/**
 * What the beans share: ResponseData implements it, and they are serializable.
 */
public interface DataInterface extends Serializable {
}
