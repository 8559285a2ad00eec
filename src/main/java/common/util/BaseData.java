package common.util;

/**
 * Base of the plain data classes that are read from JSON.
 */
public abstract class BaseData {
}
