package slide.ptr;

/**
 * The refresh type handed to PtrViewInterface.setViewType; no view of the app names a type yet.
 */
public enum PTR_VIEW_TYPE {
}
