package ptr.header;

/**
 * Stages of a pull-to-refresh header.
 */
public enum LOAD_TYPE {
    READY,
    CAN_LOAD,
    LOADING,
    SUCCESS,
    FAIL
}
